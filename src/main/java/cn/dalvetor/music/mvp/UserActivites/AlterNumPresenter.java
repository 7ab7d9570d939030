/*
 * Sends a phone number, area code and verification code to the user API and passes the parsed
 * VerfiyNumModel to an IAlterNumView. The request runs on an RxJava IO thread, and its result or
 * failure comes back on the Android main thread, where the view is called. With no network, or on
 * a request error, the view gets noData instead.
 */
package cn.dalvetor.music.mvp.UserActivites;

import android.util.Log;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AlterNumPresenter extends BasePresenter<IAlterNumView> {
    /**
     * Attaches the view when the presenter is built, so mvpView is already set when a request
     * method runs.
     */
    public AlterNumPresenter(IAlterNumView iAlterNumView) {
        attachView(iAlterNumView);
    }


    public void userVerfiedNum(String phoneNum, String areaCode, String code) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            // The current token and the fixed platform string "android" are sent along with the
            // caller's three values. The returned disposable overwrites whatever subscription held
            // before.
            subscription =  createApi(UserApi.class).userVerfiyCode(TokenTools.getToken(), phoneNum, areaCode, code,"android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VerfiyNumModel>() {
                        @Override
                        public void accept(VerfiyNumModel verfiyNumModel) throws Exception {
                            // The whole response is logged as JSON before the view receives it.
                            Log.e("验证手机号码",GsonUtil.toJsonString(verfiyNumModel));
                            mvpView.userVerfiedNum(verfiyNumModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
        else {
            mvpView.noData();
        }
    }
}
