/*
 * Receives the server's response to a password reset by phone and code.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.IBaseView;

public interface IResetPsdView extends IBaseView {
    void userResetPsd(ResetPsdModel model);
}
