package cn.dalvetor.music.mvp.HomeAct;

/** The user's points. */
public class UserIntegralModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int integral;
        private String info_url;

        public int getIntegral() {
            return integral;
        }

        public String getInfo_url() {
            return info_url;
        }
    }
}
