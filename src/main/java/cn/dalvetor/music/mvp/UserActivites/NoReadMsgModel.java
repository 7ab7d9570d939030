package cn.dalvetor.music.mvp.UserActivites;

/** How many messages are unread. */
public class NoReadMsgModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
