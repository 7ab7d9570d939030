/*
 * Receives one page of integral records and the user's integral summary.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;

public interface IMyIntegralView {
    void setMyInteralInfo(MyIntegralInfoModel model);
    void setUserintegral(UserIntegralModel model);
}
