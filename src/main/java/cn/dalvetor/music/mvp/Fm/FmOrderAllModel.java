package cn.dalvetor.music.mvp.Fm;

import java.io.Serializable;
import java.util.List;

/** Subscribed stations, or the user's own, paged. */
public class FmOrderAllModel {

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

        public static class DataBean implements Serializable {

            private String id;
            private String name;
            private String image;
            private String description;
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

            public int getSubscribed() {
                return subscribed;
            }

            public void setSubscribed(int subscribed) {
                this.subscribed = subscribed;
            }
        }
    }
}
