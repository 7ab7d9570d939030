/*
 * Loads data for the balance screen through two independent user-API calls: a paged list of
 * balance information and the user's current balance. Each call is made only when the network is
 * available. Each sends the stored token with the user id, runs on an RxJava IO thread and
 * delivers its model to the IMyBalanceView on the main thread. A request error, or no network,
 * leads to no view callback.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyBalancePresenter extends BasePresenter<IMyBalanceView> {
    public MyBalancePresenter(IMyBalanceView iMyBalanceView) {
        attachView(iMyBalanceView);
    }

    /**
     * The page value is passed to the API unchanged as a string, so the caller chooses which page
     * to load. The call replaces the disposable held in subscription.
     */
    public void getBanlanceInfo(String userId, String page){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            subscription =  createApi(UserApi.class).userMyBanlanceInfo(TokenTools.getToken(), userId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MyBalanceInfoModel>() {
                        @Override
                        public void accept(MyBalanceInfoModel model) throws Exception {
                            mvpView.setMyBalanceInfo(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    /**
     * If both methods are called one after the other, subscription keeps only the second request's
     * disposable. Neither request is cancelled, so both results are still delivered.
     */
    public void userBanlance(String userId){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            subscription =  createApi(UserApi.class).userMyBanlance(TokenTools.getToken(), userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserMyBanlanceModel>() {
                        @Override
                        public void accept(UserMyBanlanceModel model) throws Exception {
                            mvpView.setUserBanlance(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }

    }
}
