package cn.dalvetor.music.mvp.UserActivites;

/** An order just created. */
public class UserBuyInfoModel {

    private int rc;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String billNo;
        private String billTitle;
        private String totalFee;
        // the ordered product, read through JSON as VipInfoModel.DataBean.ProductsBean (WebActivity.userBuy)
        private String product_id;
        private String title;

        public String getBillNo() {
            return billNo;
        }

        public String getBillTitle() {
            return billTitle;
        }

        public String getTotalFee() {
            return totalFee;
        }
    }
}
