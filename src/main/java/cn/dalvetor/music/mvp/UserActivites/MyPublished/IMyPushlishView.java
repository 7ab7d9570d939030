/*
 * Declares the callbacks that MyPublishedPresenter uses to return results on the main thread.
 * myBuy receives purchase pages already reshaped by transBean, and each of the other five receives
 * one typed server reply unchanged; showProgress, hideProgress and noData come in through
 * IBaseView.
 */
package cn.dalvetor.music.mvp.UserActivites.MyPublished;

import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;

public interface IMyPushlishView extends IBaseView {

    void myBuy(FindRecomdListModel.DataBeanX dataBeanX);

    void createUserSongList(CreateSongListModel createSongListModel);

    void addSongToList(DelResultModel delResultModel);

    void getMySongList(UserSongModel userSongModel);

    void userLikeFmPro(DelResultModel delResultModel);

    void setFmDetail(FmInfoModel fmDetailModel);


}
