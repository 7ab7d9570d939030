/*
 * Callback through which a view receives VIP information as a VipInfoModel.
 */
package cn.dalvetor.music.mvp.UserActivites;

public interface IMyVipView {
    void setVipInfo(VipInfoModel model);
}
