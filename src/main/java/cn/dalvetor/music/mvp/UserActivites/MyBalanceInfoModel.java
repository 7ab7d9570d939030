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

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPaid_at() {
                return paid_at;
            }

            public void setPaid_at(String paid_at) {
                this.paid_at = paid_at;
            }
        }
    }
}
