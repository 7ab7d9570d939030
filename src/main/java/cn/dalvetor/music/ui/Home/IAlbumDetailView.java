/*
 * View contract for a screen that receives an album's song list from its presenter.
 */
package cn.dalvetor.music.ui.Home;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

public interface IAlbumDetailView extends IBaseView {
    void getAlbumSongList(SongListModel songList);
}
