/*
 * Drives the recent-play screen: it loads recently played songs, FM items and videos, and performs
 * song-list, like, FM-detail and history-removal requests. Each result goes to one
 * IRecentPlaySongView callback. Every public method checks connectivity first, sends one request
 * with the current token on an IO thread and handles the reply on the main thread. Every offline
 * call and every failed request ends in noData, so the view gets one signal for both. Only
 * getRecentPlayVideo and delPlayRemmber show and hide progress, and each request replaces the
 * Disposable held in the shared subscription field.
 */
package cn.dalvetor.music.mvp.MyFg;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.PlayApi;
import cn.dalvetor.music.retrofit.UserApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecentPlaySongPresenter extends BasePresenter<IRecentPlaySongView> {

    public RecentPlaySongPresenter(IRecentPlaySongView iRecentPlaySongView) {
        attachView(iRecentPlaySongView);
    }

    /**
     * Songs are delivered only when the reply carries its nested list; otherwise the view gets
     * noData, just as on failure.
     */
    public void getRecentPlaySong(String uid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class).userRecentPlaySong(TokenTools.getToken(), uid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RecentPlaySongModel>() {
                        @Override
                        public void accept(RecentPlaySongModel model) throws Exception {
                            // The three checks run left to right and && stops at the first false
                            // one, so getData() is never called on a null model. Example: a reply
                            // whose data object exists but whose inner list is null goes to
                            // noData, not setRecentPlaySong.
                            if(model!=null && model.getData() != null && model.getData().getData()!=null){
                                mvpView.setRecentPlaySong(model);
                            }else{
                                mvpView.noData();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }

    public void getRecentPlayFmPro(String uid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class).userRecentPlayFmPro(TokenTools.getToken(), uid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RecentPlayFmProModel>() {
                        @Override
                        public void accept(RecentPlayFmProModel model) throws Exception {
                            // Unlike getRecentPlaySong, the model is passed on without any null
                            // check and is then logged as JSON.
                            mvpView.setRecentPlayFmPro(model);
                            LogTools.show("最近播放电台", "" + GsonUtil.toJson(model));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                            LogTools.show("最近播放电台", throwable.toString());
                        }
                    });
        }
    }

    /**
     * The reply arrives untyped and the success consumer maps it into RecentPlayVideioModel by
     * hand.
     */
    public void getRecentPlayVideo(String uid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {

            LogTools.show("最近播放视频", uid);

            // Progress is shown only after the connectivity check passes, so an offline call never
            // shows it.
            this.mvpView.showProgress();

            subscription = createApi(UserApi.class).userRecentPlayVideo(TokenTools.getToken(), uid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Turns the untyped reply back into JSON, parses it and takes the
                            // outer "data" object; a missing key gives null. For
                            // {"data":{"data":[v1,v2,v3]}}, the inner array becomes three DataBean
                            // entries. When either key is missing, the view still gets an empty
                            // model whose list was never set.
                            JsonObject element = new JsonParser().parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            RecentPlayVideioModel lists = new RecentPlayVideioModel();
                            if (element != null && element.has("data")) {
                                JsonArray element1 = element.getAsJsonArray("data");
                                lists.setData(GsonUtil.fromJsonToList(element1, RecentPlayVideioModel.DataBean.class));
                            }
                            // hideProgress follows delivery, so the list is already in place when
                            // the indicator is hidden.
                            mvpView.setRecentPlayVideo(lists);
                            mvpView.hideProgress();
                            LogTools.show("最近播放视频", GsonUtil.toJsonString(lists));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only noData is called; hideProgress is not called on this
                            // path.
                            mvpView.noData();
                            LogTools.show("最近播放视频", throwable.toString());
                        }
                    });
        }
    }

    /**
     * Sends the same getUserSongList request as MyFgPresenter, with isAll and page forwarded
     * unchanged, but the result goes to this view's getMySongList.
     */
    public void getUserSongList(String uid, String isAll, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // A failed request is reported to the view as noData.
            subscription = createApi(UserApi.class).getUserSongList(TokenTools.getToken(), uid, isAll, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserSongModel>() {
                        @Override
                        public void accept(UserSongModel model) throws Exception {
                            mvpView.getMySongList(model);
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
     * Creates a list from name and image; the returned CreateSongListModel is passed on unchecked.
     */
    public void createSongList(String uid, String name, String image) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class).createUserSongList(TokenTools.getToken(), uid, name, image)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CreateSongListModel>() {
                        @Override
                        public void accept(CreateSongListModel model) throws Exception {
                            mvpView.createUserSongList(model);
                        }
                    }, new Consumer<Throwable>() {
                        // The error consumer keeps failures away from RxJavaPlugins' global
                        // handler and reports them to the view as noData.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }


    /**
     * Adds musicid to list lid for user uid and passes the server's DelResultModel to
     * addSongToList without inspecting it.
     */
    public void AddToSongList(String uid, String lid, String musicid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class).userAddToSongList(TokenTools.getToken(), uid, lid, musicid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                            mvpView.addSongToList(model);
                        }
                    }, new Consumer<Throwable>() {
                        // Failures are reported as noData, as in createSongList.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }


    /**
     * The last request argument is always the constant "1"; only uid and pid come from the caller.
     */
    public void setFmLike(String uid, String pid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(PlayApi.class).setFmLike(TokenTools.getToken(), uid, pid, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                            mvpView.userLikeFmPro(model);
                        }
                    }, new Consumer<Throwable>() {
                        // Failures are reported as noData; userLikeFmPro is only called on success.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }


    /**
     * Loads details for radioid through FmApi and delivers the FmInfoModel to setFmInfo unchecked.
     */
    public void getFmDetail(String uid, String radioid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(FmApi.class).getFmDetail(TokenTools.getToken(), uid, radioid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmInfoModel>() {
                        @Override
                        public void accept(FmInfoModel fmInfoModel) throws Exception {
                            mvpView.setFmInfo(fmInfoModel);
                        }
                    }, new Consumer<Throwable>() {
                        // Failures are reported as noData; setFmInfo is only called on success.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }

    /**
     * Unlike the other requests here, this one sends no uid: only the token and musicType go to
     * removePlayHistory. Progress is shown after the connectivity check, and on success the view
     * callback runs before hideProgress.
     */
    public void delPlayRemmber(String musicType) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(UserApi.class).removePlayHistory(TokenTools.getToken(), musicType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel del) throws Exception {
                            mvpView.removePlayHistory(del);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error path calls only noData, as in getRecentPlayVideo.
                            mvpView.noData();
                        }
                    });
        }
    }
}
