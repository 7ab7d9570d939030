package cn.dalvetor.music.mvp.UserActivites;

/** A top-up order. */
public class ListInfoModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String billNo;
        private String title;
        private String totalFee;

        public String getBillNo() {
            return billNo;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalFee() {
            return totalFee;
        }
    }
}
