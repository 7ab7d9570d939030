/*
 * Receives the user model produced by a WeiXin login request.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.IBaseView;

public interface IWeiXinView extends IBaseView {
    void weixinLogin(UserModel userModel);
}
