/*
 * Callbacks for a screen listing more recommended stations and reservation results.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IRecommdFmView extends IBaseView {
    void setMoreRecomdFm(FmRecomdAllModel fmRecomdAllModel);
    void userOrderFm(DelResultModel resultModel);
}
