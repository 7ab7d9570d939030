package cn.dalvetor.music.mvp.PlayingAct;

import java.util.List;

/** Hot comments of a song. */
public class CommentModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String author_image;

        public String getAuthor_image() {
            return author_image;
        }
    }
}
