package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

/** Songs found. */
public class SearchSongModel {

    public static class Data {

        public static class DataBean implements java.io.Serializable { // the per-type result pages take them as a Serializable list

            private String id;
            private String title;
            private String singer_name;
            private String price;
            private int is_purchased;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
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
        }
    }
}
