/*
 * Handles registration and phone binding against the user API. userRegister submits the number,
 * area code, code and password with the platform tag "android". checkNumHasReigster asks whether a
 * number is already registered, and userBindPhone attaches a phone to an existing uid. All three
 * send the stored token, run on an RxJava IO thread and call the IRegisterView on the main thread,
 * and a request error leads to noData. Only userRegister checks network availability first, and
 * each call replaces the shared subscription.
 */
package cn.dalvetor.music.mvp.UserActivites;

import android.util.Log;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<IRegisterView> {
    public RegisterPresenter(IRegisterView iRegisterView) {
        attachView(iRegisterView);
    }

    /**
     * With no network, the view gets noData at once and nothing is sent.
     */
    public void userRegister(String phoneNum, String areaCode, String code, String password){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            subscription =    createApi(UserApi.class).userReigster(TokenTools.getToken(), phoneNum, areaCode, code, password,"android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserModel>() {
                        @Override
                        public void accept(UserModel userModel) throws Exception {
                            mvpView.userRegister(userModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }else {
            mvpView.noData();
        }
    }

    /**
     * The request is sent whatever the network state; a failure then reaches the error consumer
     * and shows up as noData.
     */
    public void checkNumHasReigster(String phoneNum){
        subscription =    createApi(UserApi.class).userNumHasReigster(TokenTools.getToken(), phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel resultModel) throws Exception {
                        // The result is logged as JSON before the view receives it.
                        Log.e("是否注册",GsonUtil.toJsonString(resultModel));
                        mvpView.numHasRegister(resultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }

    /**
     * Progress is shown before the request. On success the UserModel goes to toBindPhone, and only
     * then is progress hidden.
     */
    public void userBindPhone(String uid, String phone, String area, String verify){
        mvpView.showProgress();
        subscription =    createApi(UserApi.class).userBindPhone(TokenTools.getToken(), uid, phone, area, verify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel resultModel) throws Exception {
                        mvpView.toBindPhone(resultModel);
                        mvpView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });

    }
}
