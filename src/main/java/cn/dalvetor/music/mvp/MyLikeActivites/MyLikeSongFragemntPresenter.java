/*
 * Serves the liked-songs screen. It loads the user's liked songs and own song lists, removes a
 * like, creates a song list and adds a song to a list. Each of the five methods checks
 * connectivity and calls noData when offline. Otherwise it sends the current token and its
 * arguments through UserApi, runs the call on the IO scheduler and passes the typed reply to the
 * matching view method on the main thread. All five store their disposable in the one shared
 * subscription field, so a later call replaces the earlier reference.
 */
package cn.dalvetor.music.mvp.MyLikeActivites;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyLikeSongFragemntPresenter extends BasePresenter<IMyLikeSongFragmentView> {
    /**
     * The view is attached before any request can run, because even the offline branch of every
     * method calls mvpView.
     */
    public MyLikeSongFragemntPresenter(IMyLikeSongFragmentView iMyLikeSongFragmentView){
        attachView(iMyLikeSongFragmentView);
    }
    /**
     * The liked songs come back as a SongListModel, the model type from the SongListAct package,
     * and reach the view through getMyLikeSongList.
     */
    public void getMyLikeSong(String user_id){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(UserApi.class)
                    .userMyLikeSong(TokenTools.getToken(),user_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongListModel>() {
                        @Override
                        public void accept(SongListModel mRecently_view) throws Exception {
                            mvpView.getMyLikeSongList(mRecently_view);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
    /**
     * All three strings are forwarded unchanged after the token. No value is checked here, so
     * empty strings reach UserApi as they are.
     */
    public void getUserSongList(String user_id, String is_topget,String song_id){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(UserApi.class)
                    .getUserSongList(TokenTools.getToken(),user_id,is_topget,song_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserSongModel>() {
                        @Override
                        public void accept(UserSongModel mUserSongModel) throws Exception {
                            // The UserSongModel is handed over without inspection, so reading its
                            // contents is left to the view.
                            mvpView.getMySongList(mUserSongModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
    //用户取消喜欢
    public void cancleLike(String user_id, String song_id){
        // This sends the user id and song id to remove that like. The DelResultModel is passed
        // back through userCancleLike without being read here.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(UserApi.class)
                    .userCancleLike(TokenTools.getToken(),user_id,song_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel mColllec) throws Exception {
                            mvpView.userCancleLike(mColllec);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
    /**
     * This creates a song list with the given title; topget is forwarded as given. The view
     * receives the CreateSongListModel through createUserSongList.
     */
    public void createSongList(String user_id, String title,String topget){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(UserApi.class)
                    .createUserSongList(TokenTools.getToken(),user_id,title,topget)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CreateSongListModel>() {
                        @Override
                        public void accept(CreateSongListModel mCollec) throws Exception {
                            mvpView.createUserSongList(mCollec);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
    //添加至列表
    public void AddToSongList(String user_id, String songid,String topget){
        // This sends songid and topget for the user and reports through addSongToList. That
        // callback takes the same DelResultModel type that cancleLike returns, so the view's two
        // handlers receive replies of the same shape.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            subscription=createApi(UserApi.class)
                    .userAddToSongList(TokenTools.getToken(),user_id,songid,topget)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel mCollec) throws Exception {
                            mvpView.addSongToList(mCollec);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
}
