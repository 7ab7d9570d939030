/*
 * Loads video menus, tag and hot lists, related videos, album pages and collect results through
 * the video API, hands each to an IVedioView, and builds play URLs. Every loader first checks the
 * network. Without a network the view gets noData. Otherwise the view gets showProgress, then a
 * request runs on the io scheduler and its result is delivered on the Android main thread. Most
 * list responses arrive as untyped objects, which are turned back into JSON and read by hand into
 * a FindRecomdListModel.DataBeanX. Each call stores its subscription in the shared subscription
 * field and replaces the previous value.
 */
package cn.dalvetor.music.mvp.Vedio;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.retrofit.VideoApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoPresenter extends BasePresenter<IVedioView> {
    public VideoPresenter(IVedioView mvpView) {
        attachView(mvpView);
    }

    /**
     * Fetches the video menu for uid. On failure the progress is hidden but setMenu is not called.
     */
    public void getVedioMenu(String uid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(VideoApi.class)
                    .getVedioMenu(TokenTools.getToken(), uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HomeSingerMenuModel>() {
                        @Override
                        public void accept(HomeSingerMenuModel findMenuModel) throws Exception {
                            mvpView.setMenu(findMenuModel);
                            // Progress is hidden only after setMenu returns, so the loading state
                            // lasts until the view has handled the menu.
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.hideProgress();
                        }
                    });
        }
    }

    /**
     * Loads one page of video albums for tag tid. The body is expected to look like {"data":
     * {"data": [ ... ]}}, and only the inner array is mapped to DataBean items.
     */
    public void getVedioByTag(String tid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(VideoApi.class)
                    .getVedioAlbumByTag(TokenTools.getToken(), tid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The untyped response is serialized and parsed again so its nested
                            // fields can be read. getAsJsonObject returns null when the outer
                            // "data" key is absent, and it throws when that key holds something
                            // other than an object. RxJava routes such an exception to the error
                            // consumer below, which only hides the progress.
                            JsonObject data_ = new JsonParser().parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            // When either level of "data" is missing, the view still receives a
                            // DataBeanX, but its list is never set.
                            if (data_ != null && data_.has("data")) {
                                JsonArray data__ = data_.getAsJsonArray("data");
                                albums.setData(GsonUtil.fromJsonToList(data__, FindRecomdListModel.DataBeanX.DataBean.class));
                            }
                            mvpView.setVedioTag(albums);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.hideProgress();
                        }
                    });
        }
    }

    /**
     * Fetches page 1 of two tags at once and shows them as one hot list. The items from tidTop
     * come first, followed by those from tidList. Example: 3 top items and 10 list items give one
     * list of 13 items, with the top items at indices 0 to 2.
     */
    public void getTopVedio(String tidTop, String tidList) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            // zip waits for both requests and emits only after both have answered. If either
            // request fails, nothing reaches setVedioHotList and the error consumer only hides the
            // progress.
            subscription = Observable.zip(createApi(VideoApi.class).getVedioByTag(TokenTools.getToken(), tidTop,
                            "1"),
                    createApi(VideoApi.class).getVedioByTag(TokenTools.getToken(), tidList,
                            "1"),
                    new BiFunction<Object, Object, FindRecomdListModel.DataBeanX>() {
                        @Override
                        public FindRecomdListModel.DataBeanX apply(Object top, Object list) throws Exception {
                            JsonObject data_ = new JsonParser().parse(GsonUtil.toJsonString(top)).getAsJsonObject().getAsJsonObject("data");
                            FindRecomdListModel.DataBeanX topList = new FindRecomdListModel.DataBeanX();
                            if (data_ != null && data_.has("data")) {
                                JsonArray data__ = data_.getAsJsonArray("data");
                                topList.setData(GsonUtil.fromJsonToList(data__, FindRecomdListModel.DataBeanX.DataBean.class));
                            }
                            // A fresh list holds the merged result, so the top items keep their
                            // order and the second response's items are appended after them.
                            List<FindRecomdListModel.DataBeanX.DataBean> lists = new ArrayList<>();
                            lists.addAll(topList.getData());
                            JsonObject data_1 = new JsonParser().parse(GsonUtil.toJsonString(list)).getAsJsonObject().getAsJsonObject("data");
                            // Items from the second response go straight into lists. albums only
                            // carries the merged list back to the subscriber.
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            if (data_1 != null && data_1.has("data")) {
                                JsonArray data__ = data_1.getAsJsonArray("data");
                                lists.addAll(GsonUtil.fromJsonToList(data__, FindRecomdListModel.DataBeanX.DataBean.class));
                            }
                            albums.setData(lists);
                            return albums;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FindRecomdListModel.DataBeanX>() {
                        @Override
                        public void accept(FindRecomdListModel.DataBeanX dataBeanX) throws Exception {
                            mvpView.setVedioHotList(dataBeanX);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.hideProgress();
                        }
                    });
        }
    }

    /**
     * Parses the same two-level shape as getVedioByTag for the given page. The result goes through
     * setVedioHotList, the callback getTopVedio also uses, so the view cannot tell which method
     * produced a list.
     */
    public void getHotVedio(String tid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(VideoApi.class).getVedioByTag(TokenTools.getToken(), tid,
                    page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JsonObject data_ = new JsonParser().parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            if (data_ != null && data_.has("data")) {
                                JsonArray data__ = data_.getAsJsonArray("data");
                                albums.setData(GsonUtil.fromJsonToList(data__, FindRecomdListModel.DataBeanX.DataBean.class));
                            }
                            mvpView.setVedioHotList(albums);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.hideProgress();
                        }
                    });
        }
    }

    // 拼接播放地址：查询参数依次追加，最后附加客户端查询串
    public String getVedioPlayPath(String... params) {
        // Parameters are appended in order with no separator, so each caller must supply its own
        // "=" and "&". Example: ("vid=12", "&uid=3") yields the API base +
        // "video/play?vid=12&uid=3", followed by the client query from TokenTools.
        String videoPath = cn.dalvetor.music.general.SPApplication.app().apiBase() + "video/play?";
        // With null or no parameters the method returns an empty string, not the base URL.
        if (params == null || params.length < 1) {
            return "";
        }
        for (int i = 0; i < params.length; i++) {
            videoPath += params[i];
        }
        // The client query string is appended directly after the last parameter, with nothing in
        // between.
        videoPath += TokenTools.getSubatAndroidGetQuery();
        return videoPath;
    }

    /**
     * Loads videos related to vid. Unlike the tag lists, this response carries its array directly
     * under the top-level "data" key, so only one level is read.
     */
    public void getAboutVideoList(String vid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(VideoApi.class).getVideoAboutList(TokenTools.getToken(), vid)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // getAsJsonArray returns null when "data" is absent, and then the list
                            // is left unset. A "data" value that is not an array throws, and the
                            // error consumer handles it.
                            JsonArray data = new JsonParser().parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonArray("data");
                            FindRecomdListModel.DataBeanX lists = new FindRecomdListModel.DataBeanX();
                            if (data != null) {
                                lists.setData(GsonUtil.fromJsonToList(data, FindRecomdListModel.DataBeanX.DataBean.class));
                            }
                            mvpView.setAboutMv(lists);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the view gets noData, and hideProgress is not called
                            // here.
                            mvpView.noData();
                        }
                    });
        }
    }

    /**
     * Loads one page of a video album. It reads the same {"data": {"data": [...]}} shape as the
     * tag lists and passes the result to setVideoAlbumList.
     */
    public void getVideoAlbumList(String video_album_id, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(VideoApi.class).getVideioAlbumList(TokenTools.getToken(), video_album_id, page)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Logs the whole response body before it is parsed.
                            LogTools.show("------", "" + GsonUtil.toJson(o));
                            JsonObject data_ = new JsonParser().parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            if (data_ != null && data_.has("data")) {
                                JsonArray data__ = data_.getAsJsonArray("data");
                                List<FindRecomdListModel.DataBeanX.DataBean> data = GsonUtil.fromJsonToList(data__, FindRecomdListModel.DataBeanX.DataBean.class);
                                albums.setData(data);
                            }
                            mvpView.setVideoAlbumList(albums);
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
     * Collects video vid for user uid. The response already arrives as a typed HandleResult and
     * goes straight to likeVideo, with no JSON parsing by hand.
     */
    public void collectVideo(String uid, String vid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(VideoApi.class).collectVideo(TokenTools.getToken(), uid, vid)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HandleResult>() {
                        @Override
                        public void accept(HandleResult handleResult) throws Exception {
                            mvpView.likeVideo(handleResult);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed collect is reported as noData, so the view gets no
                            // likeVideo call for it.
                            mvpView.noData();
                        }
                    });
        }
    }
}
