package cn.dalvetor.music.mvp.HomeAct.FindRecomdFg;

import java.util.List;

/** Banners of a tag (tag/banners); an item's data is its target: an id or a web address. */
public class FindBannerModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        private String data;
        private String image;
        private String title;

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
