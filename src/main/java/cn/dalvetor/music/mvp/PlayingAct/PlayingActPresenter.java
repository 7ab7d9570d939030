/*
 * Fetches data for the playing screen from the PlayApi service and pushes each result to the
 * attached IPlayingView. Every public method follows one path: check connectivity, call noData and
 * stop if offline, otherwise build the API, send the request with the current token, run it on the
 * I/O scheduler and deliver the reply on the Android main thread. Each call stores its subscribe
 * handle in the inherited subscription field, so a newer request replaces the reference to an
 * older one.
 */
package cn.dalvetor.music.mvp.PlayingAct;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.PlayApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PlayingActPresenter extends BasePresenter<IPlayingView> {
    /**
     * Attaches the view at construction, so mvpView is set before any request method or callback
     * can use it.
     */
    public PlayingActPresenter(IPlayingView mvpView) {
        attachView(mvpView);
    }

    /**
     * Loads one page of comments for song mid on behalf of user uid; the page string goes to the
     * API unchanged, and a successful CommentModel is passed to setHotComments.
     */
    public void getHotComment(String uid, String mid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // subscribeOn keeps the network call off the UI thread, and observeOn moves both
            // callbacks back to the main thread so the view can update widgets directly.
            subscription = createApi(PlayApi.class).getRankList(TokenTools.getToken(), uid, mid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommentModel>() {
                        @Override
                        public void accept(CommentModel model) throws Exception {
                            mvpView.setHotComments(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * Same flow as getHotComment but for program pid via getFmProRankList; both results land in
     * the same setHotComments callback, so the view cannot tell them apart by callback alone.
     */
    public void getFmProHotComment(String uid, String pid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(PlayApi.class).getFmProRankList(TokenTools.getToken(), uid, pid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommentModel>() {
                        @Override
                        public void accept(CommentModel model) throws Exception {
                            mvpView.setHotComments(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }


    /**
     * Marks song mid as liked for uid; the fourth argument is always the literal "1", and the
     * reply is logged as JSON before setMyLike receives it.
     */
    public void setLike(String uid, String mid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(PlayApi.class).setLike(TokenTools.getToken(), uid, mid, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                            LogTools.show("喜欢", GsonUtil.toJsonString(model));
                            mvpView.setMyLike(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }


    /**
     * Program counterpart of setLike, sending the same fixed "1" and reporting through setFmLike
     * without logging the reply.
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
                            mvpView.setFmLike(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * Requests lyrics for song id and forwards the SongLyrModel to setLyr; no progress indicator
     * is shown for this request.
     */
    public void getLyr(String id) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(PlayApi.class).getSongLyr(TokenTools.getToken(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongLyrModel>() {
                        @Override
                        public void accept(SongLyrModel model) throws Exception {
                            mvpView.setLyr(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }


    /**
     * Unlike the comment, like and lyric loaders, this shows progress before the request and calls
     * noData on failure, so the view hears about errors.
     */
    public void getAlbumInfo(String id) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(PlayApi.class).getAlbumInfo(TokenTools.getToken(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            JsonObject object_ = new JsonParser().parse(GsonUtil.toJsonString(object)).getAsJsonObject();
                            // If data is absent or not an object, this line or the next throws;
                            // RxJava then routes that exception to the error consumer below, which
                            // calls noData.
                            JsonObject data_ = object_.getAsJsonObject("data");
                            FindRecomdListModel.DataBeanX.DataBean model = GsonUtil.getBean(data_.toString(), FindRecomdListModel.DataBeanX.DataBean.class);
                            LogTools.show("-------", "" + GsonUtil.toJson(model));
                            mvpView.setAlbumInfo(model);
                            // hideProgress runs only after the view has the model, so the
                            // indicator also covers the parse step.
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                            LogTools.show("-------", "" + throwable.toString());
                        }
                    });
        }
    }


    /**
     * Loads singer details for id with the same unwrap-the-data-member approach as getAlbumInfo,
     * producing a FindRecomdUserModel.DataBean.Data for setSingerInfo.
     */
    public void getSingerInfo(String id) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(PlayApi.class).getSingerInfo(TokenTools.getToken(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            JsonObject object_ = new JsonParser().parse(GsonUtil.toJsonString(object)).getAsJsonObject();
                            JsonObject data_ = object_.getAsJsonObject("data");
                            FindRecomdUserModel.DataBean.Data model = GsonUtil.getBean(data_.toString(), FindRecomdUserModel.DataBean.Data.class);
                            mvpView.setSingerInfo(model);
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

    /**
     * Sends a report built from the three given strings, shows progress first, passes the
     * DelResultModel to userReport on success and calls noData on failure.
     */
    public void toReport(String reportId, String reportMId, String reportType) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(PlayApi.class).toReport(TokenTools.getToken(), reportId, reportMId, reportType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                            mvpView.userReport(model);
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
