/*
 * Sends the create and edit requests for an FM entry, and fetches a storage token for an image
 * bucket. Each of the three methods first checks connectivity. When offline it calls only noData
 * on the view. Otherwise it builds a request with the current token, runs it on the IO scheduler
 * and hands the typed reply to the matching view callback on the main thread. Errors from any of
 * the three requests also go to noData.
 */
package cn.dalvetor.music.mvp.MyFg.MyFm;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.SystemApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CreateNewFmPresenter extends BasePresenter<ICreateNewFmView> {
    /**
     * The view is attached before any request can start, because every path, including the offline
     * one, calls back through mvpView.
     */
    public CreateNewFmPresenter(ICreateNewFmView ICreateNewFmView){
        attachView(ICreateNewFmView);
    }

    public void createFm(String user_id,String name,String desc,String image_url){
        // The check runs before any request object is built, so an offline call sends nothing and
        // noData is its only callback.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            // The returned disposable replaces whatever the shared subscription field held, so
            // that field keeps only the latest request from this presenter. Work runs on the IO
            // scheduler and callbacks arrive on the Android main thread, where the view may touch
            // its widgets.
            subscription=createApi(FmApi.class)
                    .createFm(TokenTools.getToken(),user_id,name,desc,image_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmModel>() {
                        @Override
                        public void accept(FmModel createNewFmModel) throws Exception {
                            // The reply is passed to the view as received, with no check of its
                            // contents here.
                            mvpView.createFm(createNewFmModel);
                        }
                    }, new Consumer<Throwable>() {
                        // Failures end here, and the view is told through noData.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();

                        }
                    });
        }
    }
    /**
     * This follows the same flow as createFm but also sends the id of the entry being changed,
     * after user_id and before the name. Arguments are forwarded unchanged, so empty strings reach
     * FmApi as they are.
     */
    public void editFm(String user_id,String id,String name,String desc,String image_url){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(FmApi.class)
                    .editFm(TokenTools.getToken(),user_id,id,name,desc,image_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmModel>() {
                        @Override
                        public void accept(FmModel createNewFmModel) throws Exception {
                            // The reply is logged as JSON before the view sees it, so it is in the
                            // log even if editFm on the view throws.
                            LogTools.show("修改电台", GsonUtil.toJsonString(createNewFmModel));
                            mvpView.editFm(createNewFmModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();

                        }
                    });
        }
    }
    /**
     * This asks SystemApi rather than FmApi for a token tied to the given bucket. The token comes
     * back through getImageToken, and offline or failed calls report noData like the other two
     * methods.
     */
    public void getImageToken(String bucket){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(SystemApi.class)
                    .getQiNiuToken(TokenTools.getToken(),bucket)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TokenModel>() {
                        @Override
                        public void accept(TokenModel createNewFmModel) throws Exception {
                            mvpView.getImageToken(createNewFmModel);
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
