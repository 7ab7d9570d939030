/*
 * Callbacks through which PushInfoPresenter delivers song, song-list and program details.
 */
package cn.dalvetor.music.mvp.Push;

public interface IPushView {
    void getSongListInfo(PushListInfoModel model);
    void getSongInfo(SongInfoModel model);
    void getFmProInfo(FmProgramInfoModel model);
}
