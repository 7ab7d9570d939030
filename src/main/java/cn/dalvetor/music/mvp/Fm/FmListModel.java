package cn.dalvetor.music.mvp.Fm;

import java.io.Serializable;
import java.util.List;

/** Programmes of a station. */
public class FmListModel {

    private int rc;
    private List<DataBean> data;

    public int getRc() {
        return rc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String title;
        private String art;
        private String description;
        private String singer_name;
        private String radio_id;
        private String price;
        private int is_purchased;
        private String likes;
        private String views;
        private String comment_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public String getArt() {
            return art;
        }

        public String getDescription() {
            return description;
        }

        public String getSinger_name() {
            return singer_name;
        }

        public String getRadio_id() {
            return radio_id;
        }

        public String getPrice() {
            return price;
        }

        public int getIs_purchased() {
            return is_purchased;
        }

        public String getLikes() {
            return likes;
        }

        public String getViews() {
            return views;
        }

        public String getComment_count() {
            return comment_count;
        }
    }
}
