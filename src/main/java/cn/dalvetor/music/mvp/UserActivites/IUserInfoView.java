/*
 * Callbacks that deliver the completed profile, the WeiXin-bound user and an image TokenModel.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.IBaseView;

public interface IUserInfoView extends IBaseView {
    void perfectUserInfo(UserModel userModel);
    void bindWeiXin(UserModel userModel);
    void getImageToken(TokenModel model);
}
