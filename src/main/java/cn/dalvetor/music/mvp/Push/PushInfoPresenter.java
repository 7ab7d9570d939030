/*
 * Fetches details for a song, a song list or a radio program by id and passes each reply to the
 * matching IPushView callback. Each method checks connectivity first and, when offline, returns
 * without making a request or calling the view. Requests carry the current token and the timeSW
 * string, run on the I/O scheduler and report on the Android main thread.
 */
package cn.dalvetor.music.mvp.Push;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.SongListApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PushInfoPresenter extends BasePresenter<IPushView> {
    /**
     * Attaches the view so mvpView is available to the request callbacks.
     */
    public PushInfoPresenter(IPushView mvpView) {
        attachView(mvpView);
    }

    /**
     * Song details come from SongListApi.getMusicInfo; the successful SongInfoModel goes to the
     * view's getSongInfo callback.
     */
    public void getSongInfo(String timeSW, String id) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            // Each request overwrites the inherited subscription field with its own handle, so
            // only the most recent of these calls stays referenced there.
            subscription = createApi(SongListApi.class).getMusicInfo(TokenTools.getToken(), timeSW, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongInfoModel>() {
                        @Override
                        public void accept(SongInfoModel model) throws Exception {
                            mvpView.getSongInfo(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * Song-list details also use SongListApi; the PushListInfoModel is passed to getSongListInfo.
     */
    public void getSongListInfo(String timeSW, String id) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            subscription = createApi(SongListApi.class).getSongListInfo(TokenTools.getToken(), timeSW, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PushListInfoModel>() {
                        @Override
                        public void accept(PushListInfoModel model) throws Exception {
                            mvpView.getSongListInfo(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }


    /**
     * Program details use FmApi rather than SongListApi but follow the same path, delivering an
     * FmProgramInfoModel to getFmProInfo.
     */
    public void getFmProInfo(String timeSW, String id) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            subscription = createApi(FmApi.class).getFmProInfo(TokenTools.getToken(), timeSW, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmProgramInfoModel>() {
                        @Override
                        public void accept(FmProgramInfoModel model) throws Exception {
                            mvpView.getFmProInfo(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

}
