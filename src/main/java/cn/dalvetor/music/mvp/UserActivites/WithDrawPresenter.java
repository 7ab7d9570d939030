package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;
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
 * Withdraws from the balance to WeChat (order/withdraw), reads whether WeChat is bound, binds it.
 */
public class WithDrawPresenter extends BasePresenter<IWithDrawView> {
    public WithDrawPresenter(IWithDrawView view) {
        attachView(view);
    }

    public void userWithDraw(String uid, String amount) {
        request(createApi(UserApi.class).userGetValue(TokenTools.getToken(), uid, amount), new Consumer<DelResultModel>() {
            @Override
            public void accept(DelResultModel model) throws Exception {
                mvpView.getValue(model);
            }
        });
    }

    public void getUserInfo(String uid) {
        request(createApi(UserApi.class).userInfo(TokenTools.getToken(), uid), new Consumer<UserModel>() {
            @Override
            public void accept(UserModel model) throws Exception {
                mvpView.setUseBind(model);
            }
        });
    }

    public void bindWeiXin(String uid, String code) {
        request(createApi(UserApi.class).userBindWeiXin(TokenTools.getToken(), uid, code), new Consumer<UserModel>() {
            @Override
            public void accept(UserModel model) throws Exception {
                mvpView.bindWeiXin(model);
            }
        });
    }

    /** Runs the request when online and hands the answer to the view; offline or on an error, the view gets null. */
    private <T> void request(Observable<T> call, final Consumer<T> onAnswer) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            try {
                onAnswer.accept(null);
            } catch (Exception ignored) {
            }
            return;
        }
        subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onAnswer.accept(null);
                    }
                });
    }
}
