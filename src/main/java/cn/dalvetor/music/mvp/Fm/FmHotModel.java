package cn.dalvetor.music.mvp.Fm;

import java.util.List;

/** Hot or subscribed stations. */
public class FmHotModel {

    private int rc;
    private List<DataBean> data;

    public int getRc() {
        return rc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String image;
        private String subscribe_count;
        private String last_program_title;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getSubscribe_count() {
            return subscribe_count;
        }

        public String getLast_program_title() {
            return last_program_title;
        }
    }
}
