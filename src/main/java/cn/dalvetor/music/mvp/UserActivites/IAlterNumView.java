/*
 * Callback a view implements to receive the phone-verification response.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.IBaseView;

public interface IAlterNumView extends IBaseView {
    void userVerfiedNum(VerfiyNumModel model);
}
