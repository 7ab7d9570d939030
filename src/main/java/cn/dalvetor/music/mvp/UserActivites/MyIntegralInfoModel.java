package cn.dalvetor.music.mvp.UserActivites;

import java.util.List;

/** Points changes, paged. */
public class MyIntegralInfoModel {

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

            private String title;
            private String amount;
            private String updated_at;

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getUpdated_at() {
                return updated_at;
            }
        }
    }
}
