/*
 * Loads a user's purchases, song lists and FM data from the backend and hands each result to an
 * IMyPushlishView. Every public method has the same shape: check the network with NetworkUtils,
 * and if offline call noData and stop. Otherwise it builds a Retrofit service with createApi,
 * sends the token from TokenTools, runs the request on the io scheduler and delivers success or
 * failure on the Android main thread. The six purchase queries share transBean to turn an untyped
 * response into the DataBeanX that myBuy expects. All requests store their result in the one
 * inherited subscription field, so each new call replaces the previous reference.
 */
package cn.dalvetor.music.mvp.UserActivites.MyPublished;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.PlayApi;
import cn.dalvetor.music.retrofit.UserApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The type parameter ties the inherited mvpView to IMyPushlishView, so the callbacks can call
 * myBuy, setFmDetail and the rest without casts.
 */
public class MyPublishedPresenter extends BasePresenter<IMyPushlishView> {

    /**
     * The view is attached at construction, and every method below dereferences mvpView with no
     * null check, so requests may be issued as soon as the presenter exists.
     */
    public MyPublishedPresenter(IMyPushlishView iMyPushlishView){
        this.attachView(iMyPushlishView);
    }

    /**
     * Fetches one page of purchased music through userHasBuyMusic; uid and page are forwarded as
     * strings unchanged, and the untyped response is reshaped by transBean.
     */
    public void getUserPublishMusic(String uid , String page) {

        // When offline, the view gets only noData: no progress is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // Progress is shown before subscribing so it covers the whole request; only the
            // success path calls hideProgress, after myBuy.
            mvpView.showProgress();

            subscription = createApi(UserApi.class)
                    .userHasBuyMusic(TokenTools.getToken(), uid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object data) throws Exception {
                            // transBean runs here on the main thread. If it throws, RxJava passes
                            // the exception to the error consumer below, so the view gets noData
                            // instead of myBuy.
                            mvpView.myBuy(transBean(data));
                            mvpView.hideProgress();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The failure path reports noData and logs the throwable but makes no
                            // hideProgress call.
                            mvpView.noData();
                            LogTools.show("------",throwable.toString());
                        }
                    });
        }
    }

    /**
     * Same flow as getUserPublishMusic, but against userHasBuyFmPro; the raw response is also
     * logged as JSON before conversion.
     */
    public void getUserPublishFmPro(String uid , String page) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();

            subscription = createApi(UserApi.class)
                    .userHasBuyFmPro(TokenTools.getToken(),uid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       // Serializes the whole response for the log, which adds an
                                       // extra JSON pass on the main thread for every page.
                                       LogTools.show("购买的电台",""+ GsonUtil.toJson(o));
                                       mvpView.myBuy(transBean(o));
                                       mvpView.hideProgress();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       LogTools.show("购买的电台",""+ throwable.toString());
                                       mvpView.noData();
                                   }
                               });
        }
    }

    /**
     * Purchased videos via userHasBuyVideo; the flow is the same as the music query, except that
     * failures are not logged.
     */
    public void getUserBuyVideo(String uid , String page) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();

            subscription = createApi(UserApi.class)
                    .userHasBuyVideo(TokenTools.getToken(),uid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object  data) throws Exception {
                                       mvpView.myBuy(transBean(data));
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
     * Purchased music albums via userHasBuyMusicAlbum; this is the same progress, transBean and
     * myBuy flow, and the error path reports only noData.
     */
    public void getUserBuyMusicAlbum(String uid , String page) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();

            subscription = createApi(UserApi.class)
                    .userHasBuyMusicAlbum(TokenTools.getToken(),uid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       mvpView.myBuy(transBean(o));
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
     * Purchased video albums via userHasBuyVideoAlbum, following the same flow and result shape as
     * the other purchase queries.
     */
    public void getUserBuyVideoAlbum(String uid , String page) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();

            subscription = createApi(UserApi.class)
                    .userHasBuyVideoAlbum(TokenTools.getToken(),uid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object object) throws Exception {
                                       mvpView.myBuy(transBean(object));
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
     * Purchases from userHasBuyProject; the result also goes to myBuy, so the view cannot tell
     * from the callback which of the six queries produced it.
     */
    public void getUserBuyPro(String uid , String page) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();

            subscription = createApi(UserApi.class)
                    .userHasBuyProject(TokenTools.getToken(),uid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object object) throws Exception {
                                       mvpView.myBuy(transBean(object));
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
     * Creates a song list with the given name and image for uid. Unlike the purchase queries, it
     * shows no progress and receives a typed CreateSongListModel, which is passed to the view
     * without being inspected.
     */
    public void createSongList(String uid,String name,String image) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            // Offline and request failure both end in noData, so the view's noData handling also
            // stands for a failed creation.
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class)
                    .createUserSongList(TokenTools.getToken(),uid,name,image)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CreateSongListModel>() {
                                   @Override
                                   public void accept(CreateSongListModel createSongListModel) throws Exception {
                                       mvpView.createUserSongList(createSongListModel);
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
     * Adds musicid to list lid for uid; the DelResultModel reply goes to addSongToList without the
     * presenter checking its content.
     */
    public void AddToSongList(String uid,String lid,String musicid) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class)
                    .userAddToSongList(TokenTools.getToken(),uid,lid,musicid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                                   @Override
                                   public void accept(DelResultModel mDelResultModel) throws Exception {
                                       mvpView.addSongToList(mDelResultModel);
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
     * isAll and page are forwarded exactly as given, and the typed UserSongModel goes straight to
     * getMySongList with no progress indicator.
     */
    public void getUserSongList(String uid,String isAll, String page) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class)
                    .getUserSongList(TokenTools.getToken(),uid,isAll,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserSongModel>() {
                                   @Override
                                   public void accept(UserSongModel userSongModel) throws Exception {
                                       mvpView.getMySongList(userSongModel);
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
     * Sends a like for pid through PlayApi rather than UserApi; every call sends the same fixed
     * flag "1", and the reply goes to userLikeFmPro unchecked.
     */
    public void setFmLike(final String uid, String pid) {

        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {

            subscription = createApi(PlayApi.class)
                    .setFmLike(TokenTools.getToken(), uid, pid, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                                   @Override
                                   public void accept(DelResultModel del) throws Exception {
                                       mvpView.userLikeFmPro(del);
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
     * Fetches the detail for rid through FmApi and passes the FmInfoModel to setFmDetail; no
     * progress is shown, and failures end in noData.
     */
    public void getFmDetail(String uid,String rid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(FmApi.class)
                    .getFmDetail(TokenTools.getToken(),uid,rid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmInfoModel>() {
                                   @Override
                                   public void accept(FmInfoModel mFmInfoModel) throws Exception {
                                       mvpView.setFmDetail(mFmInfoModel);
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       mvpView.noData();
                                   }
                               });
        }
    }


    // Reads the nested "data" -> "data" array of the response into a DataBeanX
    private FindRecomdListModel.DataBeanX transBean(Object data){
        // The response arrives as an untyped Object, so it is serialized to a string and parsed
        // back to get a navigable JsonObject. A top-level value that is not a JSON object makes
        // getAsJsonObject throw.
        JsonObject json=new JsonParser().parse(GsonUtil.toJsonString(data)).getAsJsonObject();
        // Gson returns null here when there is no "data" member, and throws when "data" is present
        // but is not an object.
        JsonObject jsonData = json.getAsJsonObject("data");
        // A new DataBeanX is always returned, never null, so myBuy always gets an object. When
        // there are no items, its list is simply left unset.
        FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
        // Example: {"data":{"data":[{…},{…}]}} yields a DataBeanX whose list holds two DataBean
        // entries, while {"data":{}} skips this block and returns the empty bean.
        if (jsonData!= null&&jsonData.has("data") ){
            // getAsJsonArray throws if the inner "data" is not an array. That exception surfaces
            // in the calling subscriber, whose error consumer then reports noData.
            JsonArray  jsonAlbums=jsonData.getAsJsonArray("data");
            albums.setData(GsonUtil.fromJsonToList(jsonAlbums,FindRecomdListModel.DataBeanX.DataBean.class));
        }
        return albums;
    }
}
