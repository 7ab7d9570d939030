/*
 * Runs the login screen. sendCode asks the user API to send a code to a phone number, and
 * userLogin submits the number, the area code and that code together with the current token. Each
 * method checks the network first, shows progress, runs the call on an RxJava IO thread and
 * reports back on the main thread. On success the model goes to the ILoginView and progress is
 * hidden. On failure, or with no network, noData is called, and request errors are logged.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<ILoginView> {
    /**
     * Attaches the view when the presenter is built, so mvpView is set before userLogin or
     * sendCode runs.
     */
    public LoginPresenter(ILoginView iLoginView) {
        attachView(iLoginView);

    }

    public void userLogin(String phoneNum, String areaCode, String code){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.showProgress();
            // The token from TokenTools is sent first, ahead of the user's values. The
            // subscription field is overwritten, so it holds the disposable of whichever method
            // ran last, this one or sendCode.
            subscription =  createApi(UserApi.class).userLogin(TokenTools.getToken(), phoneNum, areaCode, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserModel>() {
                        @Override
                        public void accept(UserModel matchModel) throws Exception {
                            // The view receives the user before the progress indicator is hidden.
                            // After that, the response is logged as JSON.
                            mvpView.userLogin(matchModel);
                            mvpView.hideProgress();
                            LogTools.show("--------",GsonUtil.toJsonString(matchModel));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                            LogTools.show("--------",throwable.toString());
                        }
                    });
        }else {
            mvpView.noData();
        }

    }

    public void sendCode(String phoneNum){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.showProgress();
            // Unlike userLogin, this call sends no token; only the phone number goes to the API.
            subscription =   createApi(UserApi.class).sendCode(phoneNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                                // The view is handed the send result first, then progress is
                                // hidden.
                                mvpView.completeSendcode(model);
                                mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                            LogTools.show("--------",throwable.toString());
                        }
                    });
        }else {
            mvpView.noData();
        }

    }

}
