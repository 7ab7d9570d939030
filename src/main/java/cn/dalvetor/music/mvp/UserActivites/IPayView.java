/*
 * Receives the server's result after a purchase paid from the balance.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IPayView {
    void userPayByBalance(DelResultModel delResultModel);
}
