/*
 * Loads the banner for a given id and hands it to the attached IindexAdView. The request runs on
 * the IO scheduler, delivers on the main thread, and is stored so detachView can cancel it.
 */
package cn.dalvetor.music.mvp;

import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.retrofit.FindApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IndexAdPresenter extends BasePresenter<IindexAdView> {

    public IndexAdPresenter(IindexAdView iindexAdView) {
        super();
        attachView(iindexAdView);
    }

    public void getIndexAd(String banel_id) {
        subscription = this.<FindApi>createApi(FindApi.class).getFindBanner(TokenTools.getToken(), banel_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FindBannerModel>() {
                    @Override
                    public void accept(FindBannerModel findBannerModel) throws Exception {
                        mvpView.getIndexAd(findBannerModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view gets no callback, so it keeps whatever
                        // state it had.
                        LogTools.show("--------", throwable.toString());
                    }
                });
    }
}
