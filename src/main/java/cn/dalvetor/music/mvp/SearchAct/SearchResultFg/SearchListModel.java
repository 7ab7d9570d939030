package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

/** Song lists found. */
public class SearchListModel {

    public static class Data {

        public static class DataBean implements java.io.Serializable { // the per-type result pages take them as a Serializable list

            private String id; // the playlist the row opens
            private String name;
            private Object image;
            private int play_count;

            public String getName() {
                return name;
            }

            public Object getImage() {
                return image;
            }

            public int getPlay_count() {
                return play_count;
            }
        }
    }
}
