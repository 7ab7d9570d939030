package cn.dalvetor.music.data.DB;

import java.util.List;

import cn.dalvetor.music.mvp.SongListAct.SongListModel;

/**
 * The alternate screens' name for the stored play queue (DbHelper).
 */
public class PlayQueueDao {

    public static List<SongListModel.DataBean> getAll() {
        return DbHelper.selectSongList();
    }

    public static List<SongListModel.DataBean> getPlayList() {
        return DbHelper.selectSongList();
    }
}
