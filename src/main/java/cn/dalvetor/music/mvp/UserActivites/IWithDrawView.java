/*
 * Callbacks for withdrawing: a DelResultModel through getValue, and two UserModel results about
 * binding.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IWithDrawView {
    void getValue(DelResultModel resultModel);
    void bindWeiXin(UserModel userModel);
    void setUseBind(UserModel model);
}
