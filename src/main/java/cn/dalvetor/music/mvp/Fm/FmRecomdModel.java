package cn.dalvetor.music.mvp.Fm;

import java.util.List;

/** Recommended programmes. */
public class FmRecomdModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String art;
        private String radio_id;

        public String getTitle() {
            return title;
        }

        public String getArt() {
            return art;
        }

        public String getRadio_id() {
            return radio_id;
        }
    }
}
