/*
 * Serves the screen behind IMyView. Each public method checks connectivity, sends one UserApi or
 * SongListApi request with the current token, and passes the typed reply to one view callback on
 * the main thread; most methods also log that reply as JSON. Offline calls get noData and send
 * nothing, and no method shows or hides progress. Every request is stored in the shared
 * subscription field, replacing the previous one.
 */
package cn.dalvetor.music.mvp.MyFg;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.SongListApi;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyFgPresenter extends BasePresenter<IMyView> {

    /**
     * One stateless error consumer shared by every request below; it writes the throwable's text
     * to the log under the class name as tag.
     */
    private final Consumer<Throwable> logError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LogTools.show("MyFgPresenter", String.valueOf(throwable));
        }
    };

    public MyFgPresenter(IMyView iMyView) {
        attachView(iMyView);
    }

    /**
     * isAll and page are forwarded unchanged; the presenter does no paging of its own.
     */
    public void getUserSongList(String uid, String isAll, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // A failed request is only logged by logError and the view gets no callback. The
            // same holds for every request in this class.
            subscription = createApi(UserApi.class).getUserSongList(TokenTools.getToken(), uid, isAll, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserSongModel>() {
                        @Override
                        public void accept(UserSongModel model) throws Exception {
                            // The model is logged before the view sees it; an exception thrown by
                            // either call ends the stream and reaches logError.
                            LogTools.show("我的歌单", GsonUtil.toJsonString(model));
                            mvpView.getMySongList(model);
                        }
                    }, logError);
        }
    }

    /**
     * Same flow as getUserSongList, but it calls getUserFavorateList and delivers through
     * getMyFavorite.
     */
    public void getUserFavorite(String uid, String isAll, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class).getUserFavorateList(TokenTools.getToken(), uid, isAll, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserSongModel>() {
                        @Override
                        public void accept(UserSongModel model) throws Exception {
                            LogTools.show("我的收藏", GsonUtil.toJsonString(model));
                            mvpView.getMyFavorite(model);
                        }
                    }, logError);
        }
    }

    /**
     * Sends the delete for list lid of user uid and passes the server's DelResultModel on without
     * inspecting it, so any success check is left to the view.
     */
    public void delUserSongList(String uid, String lid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(UserApi.class).delUserSongList(TokenTools.getToken(), uid, lid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                            LogTools.show("删除歌单", GsonUtil.toJsonString(model));
                            mvpView.delUserSongList(model);
                        }
                    }, logError);
        }
    }

    /**
     * Creates a list from name and image and hands the returned CreateSongListModel to
     * createUserSongList unchecked.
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
                            LogTools.show("创建歌单--", GsonUtil.toJsonString(model));
                            mvpView.createUserSongList(model);
                        }
                    }, logError);
        }
    }

    public void delteSongList(String uid, String lid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            // This request goes to collectSongList and its result is delivered through
            // cancleUserSongList; here the view callback runs before the log line.
            subscription = createApi(UserApi.class).collectSongList(TokenTools.getToken(), uid, lid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel model) throws Exception {
                            mvpView.cancleUserSongList(model);
                            LogTools.show("取消收藏", GsonUtil.toJsonString(model));
                        }
                    }, logError);
        }
    }

    /**
     * Fetches list lid through SongListApi, the only request in this class not made through
     * UserApi, and passes it to setSongList without logging.
     */
    public void getSongList(String uid, String lid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            subscription = createApi(SongListApi.class).getSongList(TokenTools.getToken(), uid, lid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongListModel>() {
                        @Override
                        public void accept(SongListModel model) throws Exception {
                            mvpView.setSongList(model);
                        }
                    }, logError);
        }
    }
}
