/*
 * Loads, posts and deletes comments for a comment screen through CommentApi. Every method first
 * checks the network and, if it is down, calls noData and sends nothing. Otherwise the request
 * runs on an IO thread and its reply is delivered on the Android main thread, so the view
 * callbacks may touch the UI. Listing and posting show progress first and hide it only after a
 * successful reply, while every failure goes to noData. Each call stores its handle in the shared
 * subscription field, replacing the previous one.
 */
package cn.dalvetor.music.mvp.CommentAct;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.Comment.MusicCommentModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.CommentApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SongCommentPresenter extends BasePresenter<ICommentView> {
    public SongCommentPresenter(ICommentView iCommentView) {
        attachView(iCommentView);
    }

    /**
     * musicType must be final because the anonymous success callback uses it in its log tag; page
     * is passed through as a string, unchanged.
     */
    public void getCommentList(final String musicType,String musicid,String page){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        mvpView.showProgress();
        // showProgress comes after the network check, so an offline call never starts the progress
        // indicator.
        subscription=createApi(CommentApi.class).getCommentList(TokenTools.getToken(),musicType,musicid,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SongCommentModel>() {
                    @Override
                    public void accept(SongCommentModel songCommentModel) throws Exception {
                        mvpView.setSongComment(songCommentModel);
                        mvpView.hideProgress();
                        LogTools.show("评论列表"+musicType, GsonUtil.toJsonString(songCommentModel));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                        LogTools.show("评论列表",throwable.toString());
                    }
                });
    }

    /**
     * Arguments reach addComment in a different order than they arrive here: after the token and
     * musicType come mid, uid, message, then auid; keep that mapping if either signature changes.
     */
    public void addComments(final String musicType,String uid,String mid,String auid,String message){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        mvpView.showProgress();
        subscription=createApi(CommentApi.class).addComment(TokenTools.getToken(),musicType,mid,uid,message,auid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MusicCommentModel>() {
                    @Override
                    public void accept(MusicCommentModel model) throws Exception {
                        // The reply model is passed on as received; this presenter does not
                        // inspect it.
                        mvpView.userSongComment(model);
                        mvpView.hideProgress();
                        LogTools.show("评论",GsonUtil.toJsonString(model));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                        LogTools.show("评论",throwable.toString());
                    }
                });
    }

    /**
     * Deletes without showing progress; a failed request calls noData on the view.
     */
    public void userDelComment(String uid,String cid){
        // Being offline also ends in noData, so the view gets the same callback as for a failed
        // delete.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        subscription=createApi(CommentApi.class).delUserComments(TokenTools.getToken(),uid,cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        // The result model goes to the view as received; no other state changes
                        // here.
                        mvpView.userDelComment(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                        LogTools.show("删除评论",throwable.toString());
                    }
                });


    }
}
