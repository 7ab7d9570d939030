/*
 * Callbacks a station detail screen gets from FmDetailActivityPresenter: station info and list,
 * reservation check and result, liked programs, like result and reviewed stations, plus
 * IBaseView's base callbacks.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmProModel;

public interface IFmDetailActView extends IBaseView {
    void setFmInfo(FmInfoModel detailActModel);
    void setFmList(FmListModel listModel);
    void checkOrderFm(DelResultModel resultModel);
    void orderFm(DelResultModel resultModel);
    void setMyLikeFmPro(MyLikeFmProModel lists);
    void userLikeFmPro(DelResultModel resultModel);
    void setMyReviewFm(MyReViewModel myReviewModel);
}
