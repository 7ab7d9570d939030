/*
 * Declares the callbacks HomePresenter calls on the main thread, one per request, each taking that
 * request's response model. None is called when its request fails. getNoReadMsgNum and
 * getNewVersion also receive results rather than return them.
 */
package cn.dalvetor.music.mvp.HomeAct;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.NoReadMsgModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyInfoModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;

public interface IHomeView extends IBaseView {
    void setCheckin(DelResultModel checkinModel);
    void setUserintegral(UserIntegralModel userIntegralModel);

    void setUserBanlance(UserMyBanlanceModel userMyBanlanceModel);

    void setUserInfo(UserModel userModel);

    void userBuy(UserBuyInfoModel userBuyInfoModel);

    void getNoReadMsgNum(NoReadMsgModel noReadMsgModel);


    void getNewVersion(DelResultModel delResultModel);
}
