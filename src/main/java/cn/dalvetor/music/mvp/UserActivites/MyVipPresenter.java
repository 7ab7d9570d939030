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
 * The user's VIP state and the VIP products (user/vip).
 */
public class MyVipPresenter extends BasePresenter<IMyVipView> {
    public MyVipPresenter(IMyVipView view) {
        attachView(view);
    }

    public void getMyVipInfo(String uid) {
        request(createApi(UserApi.class).userMyVipInfo(TokenTools.getToken(), uid), new Consumer<VipInfoModel>() {
            @Override
            public void accept(VipInfoModel model) throws Exception {
                mvpView.setVipInfo(model);
            }
        });
    }

    /** Runs the request when online and hands the answer to the view; offline, nothing happens. */
    private <T> void request(Observable<T> call, Consumer<T> onAnswer) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            return;
        }
        subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
