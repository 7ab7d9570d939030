/*
 * Loads four paged, tag-filtered content lists through VipApi and hands each one to the matching
 * IVipView setter. Each public method follows the same path: check connectivity, show progress,
 * send the request with the current token on an IO thread, then on the main thread convert the raw
 * reply with getBean and deliver it before hiding progress. Offline calls and failed requests both
 * end in noData. Every request is stored in the shared subscription field, so only the latest one
 * is held there.
 */
package cn.dalvetor.music.mvp.HomeAct.Vip;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.retrofit.VipApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VipPresenter extends BasePresenter<IVipView> {

    public VipPresenter(IVipView iVipView) {
        attachView(iVipView);
    }


    /**
     * tid and page are forwarded unchanged, with the token from TokenTools; nothing here checks
     * them.
     */
    public void getVipSongListByTag(String tid, String page) {
        // When offline, the view gets noData at once, no progress is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {

            mvpView.showProgress();

            // subscribeOn moves the HTTP call onto RxJava's IO pool, and observeOn brings the
            // result back to the Android main thread, where the view callbacks can touch the UI.
            // Assigning to subscription replaces whatever request was stored there before.
            subscription = createApi(VipApi.class).getVipSongList(TokenTools.getToken(), tid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            // The view receives the list before hideProgress runs.
                            mvpView.setVipSongList(getBean(obj));
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error path calls only noData; hideProgress is not called here.
                            mvpView.noData();
                        }
                    });
        }
    }

    /**
     * Same flow as getVipSongListByTag, but it uses getVipMvList and delivers through setVipMv.
     */
    public void getVipMvByTag(String tid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {

            mvpView.showProgress();

            subscription = createApi(VipApi.class).getVipMvList(TokenTools.getToken(), tid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            mvpView.setVipMv(getBean(obj));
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
     * Same flow as getVipSongListByTag, but it uses getVipAlbumList and delivers through
     * setVipAlbum.
     */
    public void getVipAlbumByTag(String tid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {

            mvpView.showProgress();

            subscription = createApi(VipApi.class).getVipAlbumList(TokenTools.getToken(), tid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            mvpView.setVipAlbum(getBean(obj));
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
     * Same flow as getVipSongListByTag, but it uses getVipFmList and delivers through setVipFm.
     */
    public void getVipFmByTag(String tid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {

            mvpView.showProgress();

            subscription = createApi(VipApi.class).getVipFmList(TokenTools.getToken(), tid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            mvpView.setVipFm(getBean(obj));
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
     * Turns the untyped reply back into JSON text, parses it and reads the object under the outer
     * "data" key; Gson's getAsJsonObject gives null when that key is absent, and the method then
     * returns an empty DataBeanX with no list set. For a reply shaped {"data":{"data":[a,b]}}, the
     * inner array is mapped to two DataBean items, which are set on the result. If the outer data
     * object lacks an inner "data" key, the result is also the empty DataBeanX.
     */
    private FindRecomdListModel.DataBeanX getBean(Object object) {
        JsonObject jsonElement = new JsonParser().parse(GsonUtil.toJsonString(object)).getAsJsonObject().getAsJsonObject("data");
        FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
        if (jsonElement != null && jsonElement.has("data")) {
            JsonArray element = jsonElement.getAsJsonArray("data");
            albums.setData(GsonUtil.fromJsonToList(element, FindRecomdListModel.DataBeanX.DataBean.class));
        }
        return albums;
    }
}
