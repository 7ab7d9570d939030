/*
 * Fetches and updates what a station detail screen shows: its info and list, whether it is
 * reserved, reserving it, liked programs, liking one and the reviewed stations. Every method
 * repeats one pattern: check the network (calling noData and returning when it is down), build the
 * endpoint with createApi, run the request on an IO thread and deliver the reply on the main
 * thread to one matching IFmDetailActView callback. Most requests use FmApi, but liked programs go
 * through UserApi and liking through PlayApi. None of the methods show or hide progress. Each call
 * overwrites the shared subscription field with its own handle.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmProModel;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.PlayApi;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FmDetailActivityPresenter extends BasePresenter<IFmDetailActView> {
    public FmDetailActivityPresenter(IFmDetailActView iFmDetailActView) {
        attachView(iFmDetailActView);
    }

    //获取电台详情
    public void getFmDetail(String uid,String rid){
        // Checked before anything else, so offline never starts a request or touches subscription;
        // noData is the only feedback.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // The success path delivers the station info; an error is reported through noData, so the
        // view can tell a failure from a request still pending.
        subscription=createApi(FmApi.class).getFmDetail(TokenTools.getToken(),uid,rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmInfoModel>() {
                    @Override
                    public void accept(FmInfoModel fmInfoModel) throws Exception {
                        mvpView.setFmInfo(fmInfoModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }

    //获取电台列表
    public void getFmList(String rid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // Unlike getFmDetail this takes only rid; no uid is sent.
        subscription=createApi(FmApi.class).getFmList(TokenTools.getToken(),rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmListModel>() {
                    @Override
                    public void accept(FmListModel fmListModel) throws Exception {
                        // The list reaches the view before it is logged as JSON; if the logging
                        // throws, RxJava routes that to the error consumer, so noData is called
                        // after setFmList.
                        mvpView.setFmList(fmListModel);
                        LogTools.show("------获得电台详情", ""+GsonUtil.toJsonString(fmListModel));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error text is logged under the same tag as a success before noData
                        // is called.
                        LogTools.show("------获得电台详情", ""+throwable.toString());
                        mvpView.noData();

                    }
                });
    }


    //检测用户是否已经预约此电台
    public void checkFmOrder(String uid,String rid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // The error consumer below is empty, so a failed check gives the view neither checkOrderFm
        // nor noData, while being offline still gives noData.
        subscription=createApi(FmApi.class).checkFmOrder(TokenTools.getToken(),uid,rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        // The view receives the raw DelResultModel; this presenter does not read
                        // it.
                        mvpView.checkOrderFm(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    //预约电台
    public void userOrderFm(String uid,String rid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // Same FmApi.userOrderFm request as in OrderFmActPrenster, but here the reply goes to
        // orderFm.
        subscription=createApi(FmApi.class).userOrderFm(TokenTools.getToken(),uid,rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        mvpView.orderFm(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed reservation goes to noData, the same callback as a lost
                        // network, so the view cannot tell them apart.
                        mvpView.noData();
                    }
                });
    }

    //获取我喜欢的电台节目
    public void getMyLikeFmPro(String uid,String rid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // This request goes through UserApi rather than FmApi, with the same token, uid and rid
        // arguments as the other calls.
        subscription=createApi(UserApi.class).userMyLikeFmPro(TokenTools.getToken(),uid,rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyLikeFmProModel>() {
                    @Override
                    public void accept(MyLikeFmProModel myLikeFmProModel) throws Exception {
                        // The model is delivered unchanged; nothing is cached in the presenter.
                        mvpView.setMyLikeFmPro(myLikeFmProModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }

    //喜欢电台
    public void setFmLike(String uid,String pid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // Goes through PlayApi and always sends the literal "1" as the last argument, so callers
        // can pass only uid and pid.
        subscription=createApi(PlayApi.class).setFmLike(TokenTools.getToken(),uid,pid,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        // The reply goes to userLikeFmPro; nothing here reloads getMyLikeFmPro
                        // after a like.
                        mvpView.userLikeFmPro(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }


    //我评论的电台
    public void getMyReViewFm(String uid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // Takes only uid, so the list is not tied to one station; it uses getMyReViewFmList.
        subscription=createApi(FmApi.class).getMyReViewFmList(TokenTools.getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyReViewModel>() {
                    @Override
                    public void accept(MyReViewModel myReViewModel) throws Exception {
                        mvpView.setMyReviewFm(myReViewModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }
}
