package cn.dalvetor.music.mvp.Fm;

import java.util.List;

/** Recommended stations, paged. */
public class FmRecomdAllModel {

    private int rc;
    private Data data;

    public int getRc() {
        return rc;
    }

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
            private String description;
            private int subscribe_count;
            private int subscribed;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public int getSubscribe_count() {
                return subscribe_count;
            }

            public int getSubscribed() {
                return subscribed;
            }

            public void setSubscribed(int subscribed) {
                this.subscribed = subscribed;
            }
        }
    }
}
