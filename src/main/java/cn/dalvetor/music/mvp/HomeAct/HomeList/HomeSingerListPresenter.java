/*
 * Loads a singer's songs, albums and MVs page by page, and subscribes a user to a singer,
 * reporting each outcome to an IHomeSingerView. Each method checks the network first and calls
 * noData when offline. Otherwise it shows progress, sends the request with the current token on an
 * IO thread and handles the reply on the main thread. The three list methods receive a generic
 * PageModel and turn its items into the typed model the view expects. Failures in every method
 * call noData, and none calls hideProgress on error.
 */
package cn.dalvetor.music.mvp.HomeAct.HomeList;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.data.PageModel;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.FindApi;
import cn.dalvetor.music.ui.Home.HomeSinger.IHomeSingerView;

import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeSingerListPresenter extends BasePresenter<IHomeSingerView> {
    /**
     * This must run before any request method, since they all use the mvpView that attachView
     * sets.
     */
    public HomeSingerListPresenter(IHomeSingerView homeSingerView) {
        attachView(homeSingerView);
    }

    /**
     * sid and page are passed to getSingerSongs as given. No paging state is kept here, so the
     * caller tracks which page to ask for next.
     */
    public void getSingerSong(String sid, String page) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getSingerSongs(TokenTools.getToken(),sid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PageModel>() {
                        // If this consumer throws, RxJava passes the exception to the error
                        // consumer below, so a failing conversion also ends in noData.
                        @Override
                        public void accept(PageModel pageModel) throws Exception {
                            // The page items are wrapped in a fresh SongListModel, the same type
                            // AlbumDetailPresenter delivers for album songs.
                            SongListModel songList = new SongListModel();
                            // The anonymous TypeToken subclass keeps the full
                            // List<SongListModel.DataBean> type at runtime, which a plain class
                            // literal cannot carry because of erasure. getModelList receives it to
                            // build the typed list.
                            List<SongListModel.DataBean> beanList = pageModel.getModelList(new TypeToken<List<SongListModel.DataBean>>(){});
                            songList.setData(beanList);
                            mvpView.getSingerList(songList);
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

    public void getSingerAlbums(String sid, String page) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getSingerAlbums(TokenTools.getToken(),sid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PageModel>() {
                        @Override
                        public void accept(PageModel pageModel) throws Exception {
                            // Albums are returned inside a new DataBeanX with its data list set
                            // from this page; no other field is set here.
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            List<FindRecomdListModel.DataBeanX.DataBean> beanList = pageModel.getModelList(new TypeToken<List<FindRecomdListModel.DataBeanX.DataBean>>(){});
                            albums.setData(beanList);
                            mvpView.getSingerAlbum(albums);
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

    public void getSingerMvs(String sid, String page) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getSingerMV(TokenTools.getToken(),sid,page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PageModel>() {
                        @Override
                        public void accept(PageModel pageModel) throws Exception {
                            // MVs are parsed with the same album DataBean type and DataBeanX
                            // wrapper as getSingerAlbums. Only the endpoint and the view callback,
                            // getSingerMv, differ.
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            List<FindRecomdListModel.DataBeanX.DataBean> beanList = pageModel.getModelList(new TypeToken<List<FindRecomdListModel.DataBeanX.DataBean>>(){});
                            albums.setData(beanList);
                            mvpView.getSingerMv(albums);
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
     * Sends uid and sid to the subscribe endpoint and passes the HandleResult straight to the
     * view. The result is also logged as JSON under the tag subscribeSinger, after the view
     * callback and hideProgress.
     */
    public void subscribeSinger(String uid, String sid) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .subscribeSinger(TokenTools.getToken(),uid,sid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HandleResult>() {
                        @Override
                        public void accept(HandleResult delResultModel) throws Exception {
                            mvpView.subscribeSinger(delResultModel);
                            mvpView.hideProgress();
                            LogTools.show("subscribeSinger", GsonUtil.toJsonString(delResultModel));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                            // The throwable's text is logged under the same tag, after noData has
                            // already been called.
                            LogTools.show("subscribeSinger",throwable.toString());
                        }
                    });
        }
    }
}
