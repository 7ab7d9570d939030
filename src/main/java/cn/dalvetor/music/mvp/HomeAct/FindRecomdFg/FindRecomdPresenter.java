/*
 * Fetches home-discovery content over the network with RxJava and hands each result to an
 * IFindRecomdView. Every public method first checks connectivity and, when that check fails,
 * reports noData without sending a request. Otherwise it builds the request with the current
 * token, runs it on the IO scheduler and delivers the result to the view on the Android main
 * thread. Two methods zip a banner request with a recommendation list into one FindModel. The rest
 * fetch a single item, most of them by re-parsing the raw response's data object into a bean. Each
 * call stores its disposable in the inherited subscription field, replacing whatever the previous
 * call put there.
 */
package cn.dalvetor.music.mvp.HomeAct.FindRecomdFg;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindModel;
import cn.dalvetor.music.mvp.SongListAct.SongListInfoModel;
import cn.dalvetor.music.retrofit.FindApi;
import cn.dalvetor.music.retrofit.VideoApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter bound to one view at construction; every public method reports back only through that
 * view.
 */
public class FindRecomdPresenter extends BasePresenter<IFindRecomdView> {
    public FindRecomdPresenter(IFindRecomdView mvpView) {
        attachView(mvpView);
    }

    /**
     * 首页热门推荐部分
     *
     * @param tid
     */
    public void getFindRecomendData(String uid, String tid) {
        // When offline, noData is reported and no request is made; this method shows no progress
        // indicator on either path.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // zip waits for the banner for tid and the recommendation list for uid and tid, then
            // combines the first result of each. If either request fails, the error consumer runs
            // and the other half is discarded, so the view never gets a half-filled FindModel.
            subscription = Observable.zip(
                    createApi(FindApi.class).getFindBanner(TokenTools.getToken(), tid),
                    createApi(FindApi.class).getFindRecomdList(TokenTools.getToken(), uid, tid),
                    new BiFunction<FindBannerModel, FindRecomdListModel, FindModel>() {
                        @Override
                        public FindModel apply(FindBannerModel findBannerModel, FindRecomdListModel findRecomdListModel) throws Exception {
                            // Only the data payloads are kept; the wrapper objects of both
                            // responses are dropped here.
                            FindModel findModel = new FindModel();
                            findModel.setFindBanner(findBannerModel.getData());
                            findModel.setFindRecomdList(findRecomdListModel.getData());
                            return findModel;
                        }
                    }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FindModel>() {
                        @Override
                        public void accept(FindModel findModel) throws Exception {
                            // Runs on the main thread because of observeOn, so the view can update
                            // its UI directly.
                            mvpView.getFindListData(findModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure ends here, whether it comes from either request, from
                            // parsing or from an exception thrown inside apply.
                            mvpView.noData();
                        }
                    });
        }
    }

    /**
     * vip推荐部分
     *
     * @param uid
     * @param tid1
     * @param tid2
     */
    public void getVipListData(String uid, String tid1, String tid2) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // Progress is shown only on the online path; the success consumer hides it, and the
            // error consumer calls noData and logs.
            mvpView.showProgress();
            // Same zip as the home recommendation, but the banner comes from getVipBanner with
            // tid1 and the list uses tid2, so banner and list are selected by separate ids.
            subscription = Observable.zip(
                    createApi(FindApi.class).getVipBanner(TokenTools.getToken(), tid1),
                    createApi(FindApi.class).getFindRecomdList(TokenTools.getToken(), uid, tid2),
                    new BiFunction<FindBannerModel, FindRecomdListModel, FindModel>() {
                        @Override
                        public FindModel apply(FindBannerModel findBannerModel, FindRecomdListModel findRecomdListModel) throws Exception {
                            FindModel findModel = new FindModel();
                            findModel.setFindBanner(findBannerModel.getData());
                            findModel.setFindRecomdList(findRecomdListModel.getData());
                            return findModel;
                        }
                    }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FindModel>() {
                        @Override
                        public void accept(FindModel findModel) throws Exception {
                            // Serializes the whole combined model to JSON only for this log line,
                            // before the view receives it.
                            LogTools.show("vip", GsonUtil.toJsonString(findModel));
                            // Delivered through setTagListData rather than getFindListData, so the
                            // view can tell VIP results apart from home results.
                            mvpView.setTagListData(findModel);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                            LogTools.show("vip", throwable.toString());
                        }
                    });
        }
    }

    /**
     * 歌单详情
     */

    public void getSongListInfo(String uid, String sid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // Single request whose response already arrives typed as SongListInfoModel, so it is
            // passed to the view unchanged.
            subscription = createApi(FindApi.class).getSongListInfo(TokenTools.getToken(), uid, sid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongListInfoModel>() {
                        @Override
                        public void accept(SongListInfoModel songListInfoModel) throws Exception {
                            mvpView.setSongListInfo(songListInfoModel);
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
     * 视频详情
     *
     * @param id
     */
    public void getVideoDetail(String id) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // The response is typed as Object, so the success consumer re-serializes it to JSON
            // and reparses it instead of mapping it directly.
            subscription = createApi(VideoApi.class).getVideoDetail(TokenTools.getToken(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JsonParser parse = new JsonParser();
                            // Takes the top-level data member. If it is absent, getAsJsonObject
                            // returns null and the following toString throws; if it is not an
                            // object, the cast fails. RxJava routes exceptions thrown in the
                            // success consumer to the error consumer, so the view then gets
                            // noData.
                            JsonObject data_ = parse.parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            // The data object is turned back into a string and bound to the same
                            // DataBean type used for recommendation list entries.
                            FindRecomdListModel.DataBeanX.DataBean dataBean = GsonUtil.getBean(data_.toString(),
                                    FindRecomdListModel.DataBeanX.DataBean.class);
                            mvpView.getVideo(dataBean);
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
     * 歌手详情
     *
     * @param sid
     */
    public void getSingerInfo(String sid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(VideoApi.class).getSingerInfo(TokenTools.getToken(), sid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JsonParser parse = new JsonParser();
                            // Same JSON round trip as getVideoDetail, with the same failure
                            // routing when data is missing or not an object.
                            JsonObject data_ = parse.parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            // Here the data object is bound to the singer bean
                            // FindRecomdUserModel.DataBean.Data instead of a list entry.
                            FindRecomdUserModel.DataBean.Data dataBean = GsonUtil.getBean(data_.toString(),
                                    FindRecomdUserModel.DataBean.Data.class);
                            mvpView.getSingerInfo(dataBean);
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
     * 专辑详情
     *
     * @param aid
     */
    public void getMusicAlbumInfo(String aid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(VideoApi.class).getMusicAlbumInfo(TokenTools.getToken(), aid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Logs the raw response before parsing, so it shows even when the data
                            // extraction below fails.
                            LogTools.show("专辑信息", o.toString());
                            JsonParser parse = new JsonParser();
                            JsonObject data_ = parse.parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            // Album details reuse the recommendation DataBean type, like video
                            // details.
                            FindRecomdListModel.DataBeanX.DataBean dataBean = GsonUtil.getBean(data_.toString(),
                                    FindRecomdListModel.DataBeanX.DataBean.class);
                            mvpView.getMusicAlbumInfo(dataBean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Logs the failure before showing noData.
                            LogTools.show("专辑信息", throwable.toString() + "");
                            mvpView.noData();
                        }
                    });
        }
    }

    /**
     * 视频专辑
     *
     * @param vaid
     */
    public void getVideoAlbumInfo(String vaid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(VideoApi.class).getVideoAlbumInfo(TokenTools.getToken(), vaid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Mirrors getMusicAlbumInfo with the video-album endpoint and log tag;
                            // the result goes to getVideoAlbumInfo on the view.
                            LogTools.show("视频专辑信息", o.toString());
                            JsonParser parse = new JsonParser();
                            JsonObject data_ = parse.parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            FindRecomdListModel.DataBeanX.DataBean dataBean = GsonUtil.getBean(data_.toString(),
                                    FindRecomdListModel.DataBeanX.DataBean.class);
                            mvpView.getVideoAlbumInfo(dataBean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogTools.show("视频专辑信息", throwable.toString() + "");
                            // Failure is logged under the video-album tag, then noData is shown.
                            mvpView.noData();
                        }
                    });
        }
    }
}
