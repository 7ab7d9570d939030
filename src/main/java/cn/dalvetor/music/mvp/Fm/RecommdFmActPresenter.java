/*
 * Loads further pages of recommended stations and subscribes the user to a station, reporting to
 * IRecommdFmView. Both methods first check connectivity through NetworkUtils with the application
 * context, and when offline they call noData instead of sending a request. Requests carry the
 * session token, run on the io scheduler and return on the main thread. Each stores its disposable
 * in the shared subscription field.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.FmApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecommdFmActPresenter extends BasePresenter<IRecommdFmView> {
    public RecommdFmActPresenter(IRecommdFmView iRecommdFmView ) {
        this.attachView(iRecommdFmView);
    }

    public void getMoreRecomdFm(String uid, String page){
        // The check runs before createApi, so when offline no request is built or sent, and
        // subscription keeps its previous value.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            FmApi fmApi = createApi(FmApi.class);
            // page is passed through exactly as the caller gives it; no paging arithmetic happens
            // here.
            subscription = fmApi.getMoreFmRecomd(TokenTools.getToken(),uid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmRecomdAllModel>() {
                        @Override
                        public void accept(FmRecomdAllModel fmRecomdAllModel) throws Exception {
                            mvpView.setMoreRecomdFm(fmRecomdAllModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view cannot tell a failed page load from an offline call, since
                            // both end in noData.
                            mvpView.noData();
                        }
                    });
        }
    }


    /**
     * With no network the view gets noData, and a failed request also ends in noData.
     */
    public void userOrderFm(String userid, String fmid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            FmApi fmApi = createApi(FmApi.class);
            subscription = fmApi.userOrderFm(TokenTools.getToken(),userid, fmid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel delResultModel) throws Exception {
                            // The subscription result arrives as a DelResultModel and goes to the
                            // view unread; the view must interpret it.
                            mvpView.userOrderFm(delResultModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }

}
