package cn.dalvetor.music.mvp.HomeAct.FindRecomdFg;

import java.io.Serializable;
import java.util.List;

/** Recommended groups (tag/subitems): each DataBeanX is one group of items. */
public class FindRecomdListModel {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBean {
    }

    public static class DataBeanX implements Serializable {

        private String name;
        private int type;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /** One item of a group: a song list, album, singer, station, programme or video. */
        public static class DataBean implements Serializable {

            private int id;
            private String name;
            private String title;
            private String image;
            private String cover;
            private String art;
            private String description;
            private String singer_name;
            private String album_name;
            private String album_author;
            private String author;
            private String owner_name;
            private String file_name;
            private String date;
            private String created_at;
            private String updated_at;
            private String radio_id;
            private String last_program_title;
            private int price;
            private int is_purchased;
            private int is_liked;
            private int likes;
            private int like_count;
            private int views;
            private int play_count;
            private int comment_count;
            private int fans_count;
            private int favorited_count;
            private int songs_count;
            private int subscribe_count;
            private int singnal;
            private boolean collect;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getCover() {
                return cover;
            }

            public String getArt() {
                return art;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getSinger_name() {
                return singer_name;
            }

            public String getAlbum_name() {
                return album_name;
            }

            public String getAlbum_author() {
                return album_author;
            }

            public String getAuthor() {
                return author;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getDate() {
                return date;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getRadio_id() {
                return radio_id;
            }

            public String getLast_program_title() {
                return last_program_title;
            }

            public int getPrice() {
                return price;
            }

            public int getIs_purchased() {
                return is_purchased;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public int getLikes() {
                return likes;
            }

            public int getLike_count() {
                return like_count;
            }

            public int getViews() {
                return views;
            }

            public int getPlay_count() {
                return play_count;
            }

            public int getComment_count() {
                return comment_count;
            }

            public int getFans_count() {
                return fans_count;
            }

            public int getFavorited_count() {
                return favorited_count;
            }

            public int getSongs_count() {
                return songs_count;
            }

            public int getSubscribe_count() {
                return subscribe_count;
            }

            public int getSingnal() {
                return singnal;
            }

            public boolean isCollect() {
                return collect;
            }

            public void setCollect(boolean collect) {
                this.collect = collect;
            }
        }
    }
}
