package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

/** Programmes found. */
public class SearchFmSongModel {

    public static class Data {

        public static class DataBean implements java.io.Serializable { // the per-type result pages take them as a Serializable list

            private String id;
            private String name;
            private String title;
            private String art;
            private int likes;
            private String price;
            private int is_purchased;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getArt() {
                return art;
            }

            public int getLikes() {
                return likes;
            }

            public String getPrice() {
                return price;
            }

            public int getIs_purchased() {
                return is_purchased;
            }
        }
    }
}
