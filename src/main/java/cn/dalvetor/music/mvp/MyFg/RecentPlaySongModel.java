package cn.dalvetor.music.mvp.MyFg;

import java.util.List;

/** Songs played lately. */
public class RecentPlaySongModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String id;
            private String name;
            private String title;
            private String art;
            private String singer_name;
            private String price;
            private int is_purchased;
            private int is_liked;
            private int likes;
            private int views;
            private int comment_count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getArt() {
                return art;
            }

            public String getSinger_name() {
                return singer_name;
            }

            public String getPrice() {
                return price;
            }

            public int getIs_purchased() {
                return is_purchased;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public int getLikes() {
                return likes;
            }

            public int getViews() {
                return views;
            }

            public int getComment_count() {
                return comment_count;
            }
        }
    }
}
