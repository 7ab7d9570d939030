/*
 * Loads data for the integral screen through two independent user-API calls: a paged list of
 * integral records and the user's integral summary. Each call is made only when the network is
 * available. Each sends the stored token and user id, runs on an RxJava IO thread and calls the
 * IMyIntegralView on the main thread. A failed request, or no network, produces no view callback.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyIntegralPresenter extends BasePresenter<IMyIntegralView> {
    public MyIntegralPresenter(IMyIntegralView iMyInsetralView) {
        attachView(iMyInsetralView);
    }

    /**
     * The page string goes to userIntegralInfo exactly as given, and the result goes to
     * setMyInteralInfo.
     */
    public void getMyIntegralInfo(String userId, String page){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {

            subscription =  createApi(UserApi.class).userIntegralInfo(TokenTools.getToken(), userId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MyIntegralInfoModel>() {
                        @Override
                        public void accept(MyIntegralInfoModel model) throws Exception {
                            mvpView.setMyInteralInfo(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    /**
     * Calling this after getMyIntegralInfo overwrites subscription with this request's disposable,
     * but the earlier request is not cancelled and still delivers its result.
     */
    public void userIntegral(String userId){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {

            subscription =  createApi(UserApi.class).userIntegral(TokenTools.getToken(), userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserIntegralModel>() {
                        @Override
                        public void accept(UserIntegralModel model) throws Exception {
                            mvpView.setUserintegral(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

}
