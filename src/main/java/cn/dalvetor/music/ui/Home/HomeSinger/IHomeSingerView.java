/*
 * Callbacks a singer screen implements to receive presenter results: song list, albums, MVs and
 * the outcome of a follow request, on top of IBaseView's callbacks.
 */
package cn.dalvetor.music.ui.Home.HomeSinger;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

/***
 * 首页列表
 * **/
public interface IHomeSingerView extends IBaseView {
    void getSingerList(SongListModel list);

    void getSingerAlbum(FindRecomdListModel.DataBeanX mData);

    void getSingerMv(FindRecomdListModel.DataBeanX mData);

    void subscribeSinger(HandleResult delResultModel);
}
