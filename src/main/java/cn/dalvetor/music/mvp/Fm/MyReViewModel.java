package cn.dalvetor.music.mvp.Fm;

import java.util.List;

/** The user's programmes. */
public class MyReViewModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String art;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getArt() {
            return art;
        }

        public String getDescription() {
            return description;
        }
    }
}
