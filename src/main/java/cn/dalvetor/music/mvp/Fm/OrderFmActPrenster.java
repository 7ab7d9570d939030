/*
 * Backs the reserved-stations screen: it pages through all reserved stations and lets the user
 * reserve one. Both methods check the network first, calling noData and returning when it is down,
 * then run an FmApi request on an IO thread and deliver the reply on the main thread. Failures
 * also end in noData, and neither method shows progress. Each call replaces the shared
 * subscription handle.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.FmApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderFmActPrenster extends BasePresenter<IOrderFmActView> {
    public OrderFmActPrenster(IOrderFmActView iOrderFmActView) {
        attachView(iOrderFmActView);
    }

    //获取全部预约的电台
    public void getAllOrderFm(String uid,String page){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        subscription=createApi(FmApi.class).getOrderFmAll(TokenTools.getToken(),uid,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmOrderAllModel>() {
                    @Override
                    public void accept(FmOrderAllModel fmOrderAllModel) throws Exception {
                        mvpView.setNewOrderFm(fmOrderAllModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }


    //用户预约
    public void userOrderFm(String uid,String rid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // Uses the same FmApi.userOrderFm request as FmDetailActivityPresenter, but the reply goes
        // to userOderFm.
        subscription=createApi(FmApi.class).userOrderFm(TokenTools.getToken(),uid,rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        mvpView.userOderFm(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed reservation and a failed page load both end in noData, so the
                        // view cannot tell which request failed.
                        mvpView.noData();
                    }
                });
    }
}
