package cn.dalvetor.music.mvp.UserActivites;

import java.io.Serializable;
import java.util.List;

/** The VIP page: state and the products for sale. */
public class VipInfoModel {

    private int rc;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean is_vip;
        private String expired_date;
        private String image;
        private List<ProductsBean> products;

        public boolean isIs_vip() {
            return is_vip;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public String getImage() {
            return image;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean implements Serializable {

            private String product_id;
            private String title;
            private String totalFee;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }
        }
    }
}
