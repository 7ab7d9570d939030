package cn.dalvetor.music.mvp.MyFg;

import java.util.List;

/** Videos played lately. */
public class RecentPlayVideioModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String cover;
        private String description;
        private String album_name;
        private String album_author;
        private String file_name;
        private String created_at;
        private int play_count;
        private int price;
        private int is_purchased;
        private int is_liked;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getAlbum_name() {
            return album_name;
        }

        public String getAlbum_author() {
            return album_author;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getPlay_count() {
            return play_count;
        }

        public int getPrice() {
            return price;
        }

        public int getIs_purchased() {
            return is_purchased;
        }

        public int getIs_liked() {
            return is_liked;
        }
    }
}
