package cn.dalvetor.music.mvp.UserActivites;

import java.io.Serializable;

/** Result of checking an SMS code: who and the key to reset the password with. */
public class VerfiyNumModel implements Serializable {

    private int rc;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String c_user_id;
        private String reset_key;

        public String getC_user_id() {
            return c_user_id;
        }

        public String getReset_key() {
            return reset_key;
        }
    }
}
