/*
 * Sends the find screen's network requests and pushes each typed reply into an IFindFgView. Every
 * public method follows one pattern. When offline it calls noData and stops. Otherwise it shows
 * progress, builds a FindApi through createApi, sends the request with the current token and
 * handles the reply on the main thread. Each call overwrites the inherited subscription field, so
 * that field refers only to the latest request.
 */
package cn.dalvetor.music.mvp.HomeAct.HomeList;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.retrofit.FindApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FindFgPresenter extends BasePresenter<IFindFgView> {
    /**
     * Attaching here sets mvpView, which every request method below dereferences.
     */
    public FindFgPresenter(IFindFgView findFgView) {
        attachView(findFgView);
    }

    /**
     * Calls getListMenu, but parses the reply as HomeSingerMenuModel and sends it to the view's
     * getSingerMenu. That is the same callback getSingerMenu(uid) uses, so the view cannot tell
     * the two replies apart by callback.
     */
    public void getHomeListTag() {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
            // observeOn(mainThread) lets both consumers touch the view directly.
            subscription = createApi(FindApi.class)
                    .getListMenu(TokenTools.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HomeSingerMenuModel>() {
                        @Override
                        public void accept(HomeSingerMenuModel findMenuModel) throws Exception {
                            mvpView.getSingerMenu(findMenuModel);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the progress indicator is cleared; the view is not
                            // told that the load failed.
                            mvpView.hideProgress();
                        }
                    });
        }

    }

    public void getSingerMenu(String uid) {
        // The offline branch returns before showProgress, so no hideProgress is needed on that
        // path.
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getSingerMenu(TokenTools.getToken(),uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HomeSingerMenuModel>() {
                        @Override
                        public void accept(HomeSingerMenuModel findMenuModel) throws Exception {
                            mvpView.getSingerMenu(findMenuModel);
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
     * getSingleSongList and getSingleSinger hit different endpoints, getHomeListTop and
     * getHomeSingerTop, with the same kind of tid argument. Both parse into HomeRecomdBean and
     * report through getListRecomond, so the view receives both on one callback.
     */
    public void getSingleSongList(String tid) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getHomeListTop(TokenTools.getToken(),tid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HomeRecomdBean>() {
                        @Override
                        public void accept(HomeRecomdBean homeRecomdBean) throws Exception {
                            mvpView.getListRecomond(homeRecomdBean);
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

    public void getSingleSinger(String tid) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getHomeSingerTop(TokenTools.getToken(),tid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HomeRecomdBean>() {
                        @Override
                        public void accept(HomeRecomdBean homeRecomdBean) throws Exception {
                            mvpView.getListRecomond(homeRecomdBean);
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
     * The page string is forwarded unchanged to getHomeAlbumList. The reply is typed only as
     * Object, and the inherited getPageListBean converts it into the DataBeanX the view expects.
     */
    public void getHomeMoreAlbums(String page) {
        if(!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            mvpView.showProgress();
            subscription = createApi(FindApi.class)
                    .getHomeAlbumList(TokenTools.getToken(),page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            mvpView.getHomeMoreAlbums(getPageListBean(obj));
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        // Unlike the other methods in this class, a failure here calls noData and
                        // does not call hideProgress.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }

}
