/*
 * Callbacks for login: the logged-in user model, and the outcome of sending a code.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface ILoginView extends IBaseView {
    void userLogin(UserModel matchModel);
    void completeSendcode(DelResultModel model);
}
