/*
 * Callbacks a presenter uses to give the view recently played songs, FM items and videos. They
 * also carry the results of song-list, like, FM-detail and history-removal requests.
 */
package cn.dalvetor.music.mvp.MyFg;

import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IRecentPlaySongView extends IBaseView {

    void setRecentPlaySong(RecentPlaySongModel model);

    void setRecentPlayFmPro(RecentPlayFmProModel model);

    void getMySongList(UserSongModel model);

    void setRecentPlayVideo(RecentPlayVideioModel videioModel);

    void createUserSongList(CreateSongListModel model);

    void addSongToList(DelResultModel model);

    void userLikeFmPro(DelResultModel model);

    void setFmInfo(FmInfoModel fmInfoModel);

    void removePlayHistory(DelResultModel del);
}
