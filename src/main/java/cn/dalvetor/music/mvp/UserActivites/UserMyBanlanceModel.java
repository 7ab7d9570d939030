package cn.dalvetor.music.mvp.UserActivites;

/** The user's balance, in cents. */
public class UserMyBanlanceModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
