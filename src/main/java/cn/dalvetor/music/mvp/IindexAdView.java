/*
 * View that receives the banner model loaded by IndexAdPresenter.
 */
package cn.dalvetor.music.mvp;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;

public interface IindexAdView extends IBaseView {

    void getIndexAd(FindBannerModel banner);

}
