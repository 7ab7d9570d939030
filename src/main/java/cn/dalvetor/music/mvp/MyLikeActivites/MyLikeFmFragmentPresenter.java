/*
 * Loads a user's liked FM entries plus four per-user lists: subscribed singers, subscribed FM
 * entries, collected albums and collected MVs. Every method checks connectivity first and calls
 * noData when offline. Otherwise it sends the current token and the user id, plus a type string
 * for the four lists, through UserApi. The four list methods share one shape: they show progress,
 * receive the reply untyped, convert it with getPageListBean from BasePresenter, and deliver it
 * through the view's single getSubcribeSinger callback before hiding progress. Errors in any
 * method go to noData.
 */
package cn.dalvetor.music.mvp.MyLikeActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyLikeFmFragmentPresenter extends BasePresenter<IMyLikeFmFragmentView> {
        /**
         * The view is attached before any request, so every callback, including the offline
         * noData, has a target.
         */
        public MyLikeFmFragmentPresenter(IMyLikeFmFragmentView iMyLikeFmFragmentView){
            attachView(iMyLikeFmFragmentView);
        }
    /**
     * When offline, only noData() runs. Failures also report noData().
     */
    public void getMyLikeFmList(String user_id){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            // Each method stores its disposable in the one shared subscription field, so a later
            // request replaces the earlier reference.
            subscription=createApi(UserApi.class)
                    .userMyLikeFm(TokenTools.getToken(),user_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MyLikeFmModel>() {
                        @Override
                        public void accept(MyLikeFmModel mRecently_view) throws Exception {
                            // The typed MyLikeFmModel goes straight to the view; unlike the four
                            // list methods, this one needs no conversion and shows no progress.
                            mvpView.getMyLikeFmList(mRecently_view);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }
    //用户订阅
    public void getSubscribeSinger(String user_id, final String type){
        // type is forwarded to the server unchanged after the user id; nothing here checks or
        // limits its value.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            // Progress appears only after the connectivity check passes, so the offline path never
            // shows it.
            mvpView.showProgress();
            subscription=createApi(UserApi.class)
                    .userSubscribeSinger(TokenTools.getToken(),user_id,type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object mFindRecomdListModel) throws Exception {
                            // The view gets the data before progress is hidden, so the list is
                            // already in place when the indicator goes away.
                            mvpView.getSubcribeSinger(getPageListBean(mFindRecomdListModel));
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
    //用户订阅电台
    public void getSubscribeFm(String user_id, final String type){
        // This uses the same flow as getSubscribeSinger but calls the FM subscription endpoint.
        // The result still lands in getSubcribeSinger with the same type, so the callback alone
        // does not show which request produced it.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription=createApi(UserApi.class)
                    .userSubscribeFm(TokenTools.getToken(),user_id,type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object mFindRecomdListModel) throws Exception {
                            mvpView.getSubcribeSinger(getPageListBean(mFindRecomdListModel));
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
    //专辑收藏
    public void getCollectAlbum(String user_id, final String type){
        // Collected albums follow the same flow, with the same conversion and the same view
        // callback.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription=createApi(UserApi.class)
                    .userCollectAlbum(TokenTools.getToken(),user_id,type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object mFindRecomdListModel) throws Exception {
                            mvpView.getSubcribeSinger(getPageListBean(mFindRecomdListModel));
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
    //MV收藏
    public void getCollectMv(String user_id, final String type){
        // Collected MVs use the same flow, and the same type string is passed through.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription=createApi(UserApi.class)
                    .userCollectMv(TokenTools.getToken(),user_id,type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object mFindRecomdListModel) throws Exception {
                            // Only this variant logs the raw reply, through GsonUtil.toJson,
                            // before it is converted.
                            LogTools.show("-------", GsonUtil.toJson(mFindRecomdListModel));
                            mvpView.getSubcribeSinger(getPageListBean(mFindRecomdListModel));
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
}
