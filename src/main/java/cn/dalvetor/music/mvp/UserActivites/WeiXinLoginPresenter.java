package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.retrofit.UserApi;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in with the code of a WeChat authorisation (user/wechatlogin).
 */
public class WeiXinLoginPresenter extends BasePresenter<IWeiXinView> {
    public WeiXinLoginPresenter(IWeiXinView view) {
        attachView(view);
    }

    public void weixinLogin(String code) {
        request(createApi(UserApi.class).userWeiXinLogin(TokenTools.getToken(), code, "android"), new Consumer<UserModel>() {
            @Override
            public void accept(UserModel model) throws Exception {
                mvpView.weixinLogin(model);
            }
        });
    }

    /** Runs the request when online and hands the answer to the view; offline, the view gets noData. */
    private <T> void request(Observable<T> call, Consumer<T> onAnswer) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        }
        subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.hideProgress();
                    }
                });
    }
}
