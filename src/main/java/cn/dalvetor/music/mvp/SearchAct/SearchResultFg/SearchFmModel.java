package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

import java.util.List;

/** Stations found. */
public class SearchFmModel {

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
