/*
 * Loads the song list of one album and hands it to the attached album detail view. The constructor
 * attaches the view, so mvpView is set before getAlbumSongs can use it. The request runs on an IO
 * thread, and its reply and errors come back on the main thread.
 */
package cn.dalvetor.music.mvp.HomeAct.HomeList;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.SongListApi;
import cn.dalvetor.music.ui.Home.IAlbumDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AlbumDetailPresenter extends BasePresenter<IAlbumDetailView> {
    public AlbumDetailPresenter(IAlbumDetailView albumDetailView) {
        attachView(albumDetailView);
    }

    /**
     * With no network the view gets noData, and no progress is shown and no request is made.
     * Otherwise the album id and the current token go to getAlbumSongList.
     */
    public void getAlbumSongs(String aid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            subscription = createApi(SongListApi.class)
                    .getAlbumSongList(TokenTools.getToken(), aid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongListModel>() {
                        @Override
                        public void accept(SongListModel songListModel) throws Exception {
                            mvpView.getAlbumSongList(songListModel);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors only end the progress indicator; the view gets no list and no
                            // noData call.
                            mvpView.hideProgress();
                        }
                    });
        }
    }
}
