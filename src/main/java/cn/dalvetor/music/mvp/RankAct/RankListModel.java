package cn.dalvetor.music.mvp.RankAct;

import java.io.Serializable;
import java.util.List;

/** The ranks, each with its songs. */
public class RankListModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String name;
        private String image;
        private String description;
        private String time;
        private List<MusicsBean> musics;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public List<MusicsBean> getMusics() {
            return musics;
        }

        public static class MusicsBean implements Serializable {

            private String id;
            private String name;
            private String title;
            private String art;
            private String description;
            private String singer_name;
            private String record;
            private String download;
            private int likes;
            private int views;
            private int comment_count;
            private String price;
            private int is_purchased;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getArt() {
                return art;
            }

            public String getDescription() {
                return description;
            }

            public String getSinger_name() {
                return singer_name;
            }

            public String getRecord() {
                return record;
            }

            public String getDownload() {
                return download;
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

            public String getPrice() {
                return price;
            }

            public int getIs_purchased() {
                return is_purchased;
            }
        }
    }
}
