/*
 * Receives the user's FM list when MyFmActPrensenter's request succeeds.
 */
package cn.dalvetor.music.mvp.MyFg.MyFm;

import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IMyFmActView extends IBaseView {
    void getUserFm(FmOrderAllModel mFm);
}
