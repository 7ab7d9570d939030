/*
 * Receives a page of balance details and the user's current balance summary.
 */
package cn.dalvetor.music.mvp.UserActivites;

public interface IMyBalanceView {
    void setMyBalanceInfo(MyBalanceInfoModel model);
    void setUserBanlance(UserMyBanlanceModel model);
}
