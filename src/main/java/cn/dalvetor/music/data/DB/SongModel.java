package cn.dalvetor.music.data.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A song of the play queue, kept in the database by DbHelper. The song's id is the column "sid";
 * s_id holds the station id of a programme.
 */
@Table(name = "song_model")
public class SongModel extends Model {

    @Column(name = "title")
    private String title;
    @Column(name = "name")
    private String name;
    @Column(name = "art")
    private String art;
    @Column(name = "singer_name")
    private String singer_name;
    @Column(name = "comment_count")
    private String comment_count;
    @Column(name = "s_name")
    private String s_name;
    @Column(name = "s_image")
    private String s_image;
    @Column(name = "sid")
    private String sid;
    @Column(name = "is_liked")
    private String is_liked;
    @Column(name = "price")
    private String price;
    @Column(name = "is_purchased")
    private int isBuy;
    @Column(name = "s_id")
    private String s_id;
    @Column(name = "album_id")
    private String albumId;
    @Column(name = "artist_id")
    private String artistId;

    /** For the rows the database loads. */
    public SongModel() {
    }

    public SongModel(String title, String name, String art, String singer_name, String comment_count, String s_name,
                     String s_image, String sid, String is_liked, String price, int isBuy) {
        this.title = title;
        this.name = name;
        this.art = art;
        this.singer_name = singer_name;
        this.comment_count = comment_count;
        this.s_name = s_name;
        this.s_image = s_image;
        this.sid = sid;
        this.is_liked = is_liked;
        this.price = price;
        this.isBuy = isBuy;
    }

    public String getid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getArt() {
        return art;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getComment_count() {
        return comment_count;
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

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public String getPrice() {
        return price;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }
}
