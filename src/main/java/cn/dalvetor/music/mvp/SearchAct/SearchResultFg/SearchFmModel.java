package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

/** Stations found. */
public class SearchFmModel {

    public static class Data {

        public static class DataBean implements java.io.Serializable { // the per-type result pages take them as a Serializable list

            private String id;
            private String name;
            private String image;
            private int play_count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public int getPlay_count() {
                return play_count;
            }
        }
    }
}
