package cn.dalvetor.music.mvp.SongListAct;

import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.StringTools;
import java.io.Serializable;
import java.util.List;

/** Songs of a list, an album or the likes (music/bylist, album/songs, music/bylike); the track bean of the whole app. */
public class SongListModel {

    private int rc;
    private String message;
    private List<DataBean> data;

    public int getRc() {
        return rc;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One track: a song, a programme or a video. price "-1" means for VIP members, above 0 paid. */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String title;
        private String art;
        private String singer_name;
        private String s_name;
        private String s_image;
        private String album_id;
        private String artist_id;
        private String radio_id;
        private String description;
        private int comment_count;
        private int likes;
        private int views;
        private int playcount;
        private String price;
        private int is_purchased;
        private String is_liked;
        private String time;
        private String download;
        private String record;

        /** Paid and not bought yet. */
        public boolean isPro() {
            return !StringTools.isNull(price) && Integer.valueOf(price) > 0 && is_purchased < 1;
        }

        /** For VIP members only, and the user is not one. */
        public boolean isVip() {
            return !StringTools.isNull(price) && Integer.valueOf(price) < 0 && !AppTools.getUserVipFlag();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getArt() {
            return art;
        }

        public void setArt(String art) {
            this.art = art;
        }

        public String getSinger_name() {
            return singer_name;
        }

        public void setSinger_name(String singer_name) {
            this.singer_name = singer_name;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_image() {
            return s_image;
        }

        public void setS_image(String s_image) {
            this.s_image = s_image;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public String getArtist_id() {
            return artist_id;
        }

        public void setArtist_id(String artist_id) {
            this.artist_id = artist_id;
        }

        public String getRadio_id() {
            return radio_id;
        }

        public void setRadio_id(String radio_id) {
            this.radio_id = radio_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public int getPlaycount() {
            return playcount;
        }

        public void setPlaycount(int playcount) {
            this.playcount = playcount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getIs_purchased() {
            return is_purchased;
        }

        public void setIs_purchased(int is_purchased) {
            this.is_purchased = is_purchased;
        }

        public String getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(String is_liked) {
            this.is_liked = is_liked;
        }

        public String getTime() {
            return time;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}
