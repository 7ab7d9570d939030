/*
 * Callbacks the song-list presenter uses to deliver each server reply to the screen, one per
 * request. Several share DelResultModel, so which method is called, not the type, tells which
 * request answered. Errors arrive through the inherited noData().
 */
package cn.dalvetor.music.mvp.SongListAct;

import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;

public interface ISongListView extends IBaseView {
    void setSongList(SongListModel model);

    void userCollectSongList(DelResultModel delResultModel);

    void userCollectAlbum(HandleResult result);

    void checkIsCollect(DelResultModel model);

    void getMySongList(UserSongModel model);

    void createUserSongList(CreateSongListModel model);

    void addSongToList(DelResultModel model);

    void removeFromList(DelResultModel delResultModel);
}
