/*
 * Runs the home screen's account requests: daily check-in, points, balance, placing an order,
 * unread message count, version check and user profile. Each method builds its API through
 * createApi, sends the token from TokenTools.getToken() plus the user id where needed, works on
 * the io scheduler, and delivers the response to IHomeView on the main thread. Every call
 * overwrites the shared subscription field with its own disposable. Every error handler is empty,
 * so after a failure the view gets no callback and must not wait for one.
 */
package cn.dalvetor.music.mvp.HomeAct;

import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.NoReadMsgModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyInfoModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;
import cn.dalvetor.music.retrofit.SystemApi;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The class holds no state of its own. mvpView and subscription come from BasePresenter, and the
 * constructor attaches the view before any method can run.
 */
public class HomePresenter extends BasePresenter<IHomeView> {
    public HomePresenter(IHomeView iHomeView) {
        this.attachView(iHomeView);
    }

    /**
     用户签到
     @param userid 用户id
     */
    public void userCheckIn(String userid) {
        UserApi userApi = createApi(UserApi.class);
        // The check-in result comes back as the generic DelResultModel and is passed to setCheckin
        // without being inspected.
        subscription = userApi.userCheckIn(TokenTools.getToken(), userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        mvpView.setCheckin(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer, even an empty one, stops RxJava from reporting the
                    // failure as an unhandled OnErrorNotImplementedException. Here it also means a
                    // failed check-in leaves the screen unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     用户获取积分
     @param userid 用户id
     */
    public void userIntegral(String userid) {
        UserApi userApi = createApi(UserApi.class);
        // Points, balance and profile are separate requests, so their results may reach the view
        // in any order.
        subscription = userApi.userIntegral(TokenTools.getToken(),userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserIntegralModel>() {
                    @Override
                    public void accept(UserIntegralModel integralModel) throws Exception {
                        //获取用户积分
                        mvpView.setUserintegral(integralModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     用户查询余额信息
     @param userid 用户id
     */
    public void userBanlance(String userid) {
        UserApi userApi = createApi(UserApi.class);
        // The balance result goes to setUserBanlance as received; no field is read here.
        subscription = userApi.userMyBanlance(TokenTools.getToken(),userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserMyBanlanceModel>() {
                    @Override
                    public void accept(UserMyBanlanceModel userMyBanlanceModel) throws Exception {
                        mvpView.setUserBanlance(userMyBanlanceModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void userBuy(String userid, String protype, String proid) {
        UserApi userApi = createApi(UserApi.class);
        // protype and proid are forwarded as given; the presenter does not check them before
        // placing the order.
        subscription = userApi.userBuy(TokenTools.getToken(),userid,protype,proid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBuyInfoModel>() {
                    @Override
                    public void accept(UserBuyInfoModel userBuyInfoModel) throws Exception {
                        mvpView.userBuy(userBuyInfoModel);
                        // Logging runs after the view callback. If setUserBuy's view callback
                        // throws, RxJava routes that throwable to the empty error handler and this
                        // log line is skipped.
                        LogTools.show("下单信息", GsonUtil.toJsonString(userBuyInfoModel));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void getUserNoReadMsgNum(String userid) {
        UserApi userApi = createApi(UserApi.class);
        // The unread count arrives as NoReadMsgModel and goes unchanged to the view's
        // getNoReadMsgNum callback.
        subscription = userApi.userNoReadMsg(TokenTools.getToken(),userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NoReadMsgModel>() {
                    @Override
                    public void accept(NoReadMsgModel noReadMsgModel) throws Exception {
                        mvpView.getNoReadMsgNum(noReadMsgModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void getNewVersion() {
        SystemApi systemApi = createApi(SystemApi.class);
        // Unlike the other requests, this one sends only the token, with no user id.
        subscription = systemApi.getNewVersion(TokenTools.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        mvpView.getNewVersion(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void getUserInfo(String userid) {
        UserApi userApi = createApi(UserApi.class);
        subscription = userApi.userInfo(TokenTools.getToken(),userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        mvpView.setUserInfo(userModel);
                        // As in userBuy, the profile is logged as JSON only if setUserInfo returns
                        // normally.
                        LogTools.show("upload user info",GsonUtil.toJsonString(userModel));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

}
