/*
 * Submits a password reset to the user API with the phone number, new password, verification code
 * and stored token, and hands the ResetPsdModel to an IResetPsdView. The request runs on an RxJava
 * IO thread and returns on the main thread. Both the response and any error are logged. No
 * network, or a request error, leads to noData.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ResetPsdPresenter extends BasePresenter<IResetPsdView> {
    public ResetPsdPresenter(IResetPsdView iResetPsdView) {
        attachView(iResetPsdView);
    }

    /**
     * The parameters come in the order number, password, code, and userResetPsd receives them in
     * that same order after the token.
     */
    public void resetPsd(String phoneNum, String password,String code) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            subscription =  createApi(UserApi.class).userResetPsd(TokenTools.getToken(), phoneNum, password, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResetPsdModel>() {
                        @Override
                        public void accept(ResetPsdModel resetPsdModel) throws Exception {
                            // The view is called before the response is logged, so the logging
                            // does not delay the update.
                            mvpView.userResetPsd(resetPsdModel);
                            LogTools.show("reset psd",GsonUtil.toJsonString(resetPsdModel));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogTools.show("reset psd",throwable.toString());
                            mvpView.noData();
                        }
                    });
        }else {
            mvpView.noData();
        }

    }
}
