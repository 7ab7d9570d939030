/*
 * Callbacks for the liked-songs presenter: the liked list, the user's own song lists, and the
 * results of removing a like, creating a list and adding a song to one.
 */
package cn.dalvetor.music.mvp.MyLikeActivites;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

public interface IMyLikeSongFragmentView extends IBaseView {
    void getMyLikeSongList(SongListModel myrecordListModel);
    void getMySongList(UserSongModel userSongListModel);
    void userCancleLike(DelResultModel delResultModel);
    void createUserSongList(CreateSongListModel createSongListModel);
    void addSongToList(DelResultModel delResultModel);
}
