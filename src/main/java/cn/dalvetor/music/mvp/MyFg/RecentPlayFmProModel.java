package cn.dalvetor.music.mvp.MyFg;

import java.util.List;

/** Programmes played lately. */
public class RecentPlayFmProModel {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int id;
            private String name;
            private String title;
            private int radio_id;
            private int price;
            private int likes;
            private int views;
            private int comment_count;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public int getRadio_id() {
                return radio_id;
            }

            public int getPrice() {
                return price;
            }

            public int getLikes() {
                return likes;
            }

            public int getViews() {
                return views;
            }

            public int getComment_count() {
                return comment_count;
            }
        }
    }
}
