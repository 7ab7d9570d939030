package cn.dalvetor.music.mvp.UserActivites;

/** An upload token. */
public class TokenModel {

    private int rc;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
