/*
 * Receives the recharge list fetched for a given user and amount.
 */
package cn.dalvetor.music.mvp.UserActivites;

public interface IRechargeView {
    void setRechargeListInfo(ListInfoModel model);
}
