/*
 * Copies song beans from SongListModel into the SongModel table and back, using ActiveAndroid
 * query builders. saveSong and addOneSong insert on a new background thread and return before the
 * insert finishes. Both skip any bean whose name already has a row, so the name column acts as the
 * duplicate key. removeSongOne, removeAll, selectSongList and alterLikeStatus run on the caller's
 * thread. selectSongList reverses the field mapping used on insert, for example turning radio_id
 * into s_id and back, with comment_count going through a string.
 */
package cn.dalvetor.music.data.DB;

import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {

    /**
     * Starts one thread for the whole list and returns at once, so a caller that reads the table
     * right after may not see the new rows yet. The list is read from that thread, so it should
     * not be changed until the thread is done.
     */
    public static void saveSong(final ArrayList<SongListModel.DataBean> dataBeanArrayList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                    SongListModel.DataBean dataBean = dataBeanArrayList.get(i);
                    // Beans whose name StringTools.isNull rejects are skipped, because the name is
                    // the key used to find an existing row.
                    if (!StringTools.isNull(dataBean.getName())) {
                        // Looks up a row by name and builds a new one only when none is found, so
                        // saving the same list twice adds nothing the second time.
                        From f = new Select().from(SongModel.class).where("name = ?", dataBean.getName());
                        SongModel songModelExistent = (SongModel) f.executeSingle();
                        if (songModelExistent == null) {
                            // The comment count is stored as a string, e.g. 12 becomes "12", and
                            // selectSongList parses it back.
                            SongModel songModel = new SongModel(dataBean.getTitle(), dataBean.getName()
                                    , dataBean.getArt(), dataBean.getSinger_name(), "" + dataBean.getComment_count(),
                                    dataBean.getS_name(), dataBean.getS_image(), dataBean.getId(), dataBean.getIs_liked()
                                    , dataBean.getPrice(), dataBean.getIs_purchased());
                            songModel.setS_name(dataBean.getS_name());
                            songModel.setS_image(dataBean.getS_image());
                            // radio_id is kept as s_id here, and selectSongList copies s_id back
                            // into radio_id.
                            songModel.setS_id(dataBean.getRadio_id());
                            songModel.setAlbumId(dataBean.getAlbum_id());
                            songModel.setArtistId(dataBean.getArtist_id());
                            songModel.save();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes every row with exactly this name, synchronously on the calling thread.
     */
    public static void removeSongOne(String name) {
        new Delete().from(SongModel.class).where("name = ?", name).execute();
    }

    /**
     * Empties the SongModel table on the calling thread.
     */
    public static void removeAll() {
        new Delete().from(SongModel.class).execute();
    }

    /**
     * Builds a fresh bean for each row in the order the query returns them. With an empty table
     * the result is an empty list rather than null.
     */
    public static ArrayList<SongListModel.DataBean> selectSongList() {
        ArrayList<SongListModel.DataBean> dataBeen = new ArrayList<>();
        Select select = new Select();
        From f = select.from(SongModel.class);
        if (f != null) {
            List<SongModel> songModelList = f.execute();
            for (int i = 0; i < songModelList.size(); i++) {
                SongModel songModel = songModelList.get(i);
                SongListModel.DataBean dataBean = new SongListModel.DataBean();
                dataBean.setId(songModel.getid());
                dataBean.setName(songModel.getName());
                dataBean.setTitle(songModel.getTitle());
                dataBean.setArt(songModel.getArt());
                dataBean.setSinger_name(songModel.getSinger_name());
                // An empty stored count becomes 0, e.g. "" gives 0 and "12" gives 12. A
                // non-numeric string would make Integer.valueOf throw NumberFormatException.
                dataBean.setComment_count(StringTools.isNull(songModel.getComment_count()) ? 0 : Integer.valueOf(songModel.getComment_count()));
                dataBean.setS_name(songModel.getS_name());
                dataBean.setS_image(songModel.getS_image());
                dataBean.setRadio_id(songModel.getS_id());
                dataBean.setIs_liked(songModel.getIs_liked());
                dataBean.setPrice(songModel.getPrice());
                dataBean.setIs_purchased(songModel.getIsBuy());
                dataBean.setAlbum_id(songModel.getAlbumId());
                dataBean.setArtist_id(songModel.getArtistId());
                dataBeen.add(dataBean);
            }
        }
        return dataBeen;
    }

    /**
     * Sets is_liked to the given string on every row whose sid column equals sid, on the calling
     * thread. If no row matches, nothing changes.
     */
    public static void alterLikeStatus(String sid, String like) {
        new Update(SongModel.class).set("is_liked=?", like).where("sid = ?", sid).execute();
    }


    /**
     * Single-bean form of saveSong: the same name check and field mapping, run on its own new
     * thread.
     */
    public static void addOneSong(final SongListModel.DataBean dataBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringTools.isNull(dataBean.getName())) {
                    From f = new Select().from(SongModel.class).where("name = ?", dataBean.getName());
                    SongModel songModelExistent = (SongModel) f.executeSingle();
                    if (songModelExistent == null) {
                        SongModel songModel = new SongModel(dataBean.getTitle(), dataBean.getName()
                                , dataBean.getArt(), dataBean.getSinger_name(), "" + dataBean.getComment_count(),
                                dataBean.getS_name(), dataBean.getS_image(), dataBean.getId(), dataBean.getIs_liked()
                                , dataBean.getPrice(), dataBean.getIs_purchased());
                        songModel.setS_name(dataBean.getS_name());
                        songModel.setS_image(dataBean.getS_image());
                        songModel.setS_id(dataBean.getRadio_id());
                        songModel.setAlbumId(dataBean.getAlbum_id());
                        songModel.setArtistId(dataBean.getArtist_id());
                        songModel.save();
                    }
                }
            }
        }).start();
    }

}
