/*
 * Fetches the recharge list for a user and an amount from the user API and passes it to an
 * IRechargeView. The call is made only when the network is available and sends the stored token.
 * It runs on an RxJava IO thread and delivers on the main thread; a failure ends without calling
 * the view.
 */
package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReChargePresenter extends BasePresenter<IRechargeView> {
    public ReChargePresenter(IRechargeView iRechargeView) {
        attachView(iRechargeView);
    }

    /**
     * The amount is forwarded exactly as given in the string; nothing is parsed or checked here.
     */
    public void getListInfo(String userId, String amount){
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            subscription =  createApi(UserApi.class).getListInfo(TokenTools.getToken(), userId, amount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ListInfoModel>() {
                        @Override
                        public void accept(ListInfoModel listInfoModel) throws Exception {
                            mvpView.setRechargeListInfo(listInfoModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
}
