package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

import java.util.List;

/** Song lists found. */
public class SearchListModel {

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
