package cn.dalvetor.music.mvp.UserActivites;

import java.util.List;

/** Balance changes, paged. */
public class MyBalanceInfoModel {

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
            private String paid_at;

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getPaid_at() {
                return paid_at;
            }
        }
    }
}
