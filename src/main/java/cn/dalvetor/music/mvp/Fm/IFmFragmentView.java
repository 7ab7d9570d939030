/*
 * Callbacks filled by FmFragmentPresenter: recommended, hot, reserved and updated stations, the
 * menu tags, and stations for one tag as a FindRecomdListModel.DataBeanX.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IFmFragmentView extends IBaseView {
    void setFmRecomd(FmRecomdModel recomdModel);
    void setFmHot(FmHotModel hotModel);
    void setMyFm(FmHotModel myFmModel);
    void setUpdateFm(FmNewModel updateModel);
    void setFmMenu(HomeSingerMenuModel menuModel);
    void setFmListByTag(FindRecomdListModel.DataBeanX fmModel);
}
