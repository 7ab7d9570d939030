/*
 * Pays for an order from the user's balance. The stored token, the user id and the trade bill
 * number go to the user API. The call runs on an RxJava IO thread, and the resulting
 * DelResultModel is passed to an IPayView on the main thread.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserBuyPresenter extends BasePresenter<IPayView> {
    public UserBuyPresenter(IPayView iPayView) {
        attachView(iPayView);
    }

    /**
     * No network check is made before the request is sent. On failure the view receives no
     * callback, because the error consumer does nothing.
     */
    public void userBuy(String uid, String outTradeBillNo){
        subscription =  createApi(UserApi.class).userBuyByBalance(TokenTools.getToken(), uid, outTradeBillNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        mvpView.userPayByBalance(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Without an error consumer a failed request would crash the app
                    }
                });
    }
}
