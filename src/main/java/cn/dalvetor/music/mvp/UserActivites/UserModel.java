package cn.dalvetor.music.mvp.UserActivites;

/** The signed-in user, kept as JSON in PreferManager. */
public class UserModel {

    private int rc;
    private String message;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String idu;
        private String nickname;
        private String avatar;
        private String phone;
        private String gender;
        private String country;
        private String province;
        private String city;
        private int is_vip;
        private int binded_wx;

        public String getIdu() {
            return idu;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getBinded_wx() {
            return binded_wx;
        }
    }
}
