package cn.dalvetor.music.mvp.Comment;

/** The comment just created. */
public class MusicCommentModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
