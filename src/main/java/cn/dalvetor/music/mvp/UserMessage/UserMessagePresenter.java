/*
 * Fetches a user's messages and marks them read through the user API, then gives each result to
 * the attached IMessageView. Each method sends the current token with the request, runs the
 * request on the io scheduler and switches to the Android main thread, so every view callback runs
 * on the UI thread. Each call stores its new subscription in the shared subscription field and
 * replaces the value that was there. When a request fails the view gets a null model, except when
 * a single message is marked read.
 */
package cn.dalvetor.music.mvp.UserMessage;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserMessagePresenter extends BasePresenter<IMessageView> {


    /**
     * Attaches the given view at construction, before any request can be made.
     */
    public UserMessagePresenter(IMessageView mvpView) {
        attachView(mvpView);
    }

    /**
     * Loads one page of messages for uid, with page passed to the API as a string. When no network
     * is available the method returns without calling the view, so the screen gets no callback in
     * that case.
     */
    public void getUserMessage(String uid, String page) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            subscription = createApi(UserApi.class)
                    .getUserMessage(TokenTools.getToken(), uid, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MessageModel>() {
                        @Override
                        public void accept(MessageModel messageModel) throws Exception {
                            mvpView.getMyMessage(messageModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A null model signals failure, so getMyMessage implementations must
                            // check for null before reading it.
                            mvpView.getMyMessage(null);
                        }
                    });
        }
    }

    public void markAllRead(String uid) {
        subscription = createApi(UserApi.class)
                .userHasRead(TokenTools.getToken(), uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel resultModel) throws Exception {
                        mvpView.setAllHasRead(resultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As with loading, a failure reaches the view as null passed to
                        // setAllHasRead.
                        mvpView.setAllHasRead(null);
                    }
                });
    }

    public void markOneRead(String uid, String nid) {
        subscription = createApi(UserApi.class)
                .userMarkOneRead(TokenTools.getToken(), uid, nid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel resultModel) throws Exception {
                        mvpView.setSingleMarkRead(resultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only printed. setSingleMarkRead is called only
                        // for a successful response.
                        throwable.printStackTrace();
                    }
                });
    }
}
