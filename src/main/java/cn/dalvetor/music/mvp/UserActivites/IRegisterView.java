/*
 * Callbacks for registration, the already-registered check and phone binding; RegisterPresenter
 * reports a binding through toBindPhone.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IRegisterView extends IBaseView {
    void userRegister(UserModel userModel);
    void numHasRegister(DelResultModel resultModel);
    void toBindPhone(UserModel userModel);
    void bindPhone(DelResultModel resultModel);
}
