/*
 * Wraps the song-list screen's server calls: loading a list's songs, collecting a list or album,
 * checking collect state, loading the user's own lists, creating a list, and adding or removing a
 * song. Each request method first checks connectivity and calls noData() at once when offline.
 * Otherwise it builds a Retrofit service with createApi and sends the token from TokenTools as the
 * first argument. It runs on the io scheduler and delivers on the main thread to one matching view
 * callback, with noData() on error. A static helper fills a three-button dialog.
 */
package cn.dalvetor.music.mvp.SongListAct;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.retrofit.SongListApi;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Every request stores its subscription in the shared subscription field, so starting a new
 * request replaces the reference to the previous one; only the latest is held there.
 */
public class SongListPresenter extends BasePresenter<ISongListView> {

    /**
     * Attaches the view at construction, since every request method calls back into mvpView
     * without a null check.
     */
    public SongListPresenter(ISongListView mvpView) {
        this.attachView(mvpView);
    }

    /**
     * Loads the songs of list lid for user uid and passes them to setSongList. Unlike the search
     * presenter, it makes no showProgress call, so the view handles its own loading state.
     */
    public void getSongList(String uid, String lid) {
        // The offline check runs before any request. When it fails, noData() is called
        // synchronously on the caller's thread and subscription keeps its previous value.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(SongListApi.class)
                    .getSongList(TokenTools.getToken(), uid, lid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SongListModel>() {
                        @Override
                        public void accept(SongListModel songListModel) throws Exception {
                            mvpView.setSongList(songListModel);
                            // Logged after forwarding. If the log call throws, RxJava routes the
                            // error to the error consumer and noData() follows, even though
                            // setSongList already ran.
                            LogTools.show("------", GsonUtil.toJsonString(songListModel));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error, whether from the network or from parsing the reply,
                            // becomes noData(); the throwable itself is dropped.
                            mvpView.noData();
                        }
                    });
        }

    }

    /**
     * Asks the server to collect list lid for user uid. The DelResultModel reply is forwarded
     * unchanged, so the view decides from it whether the action succeeded.
     */
    public void userCollectSongList(String uid, String lid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(UserApi.class).collectSongList(TokenTools.getToken(), uid, lid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel delResultModel) throws Exception {
                            mvpView.userCollectSongList(delResultModel);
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
     * Unlike the other requests here, a failure is logged before it is passed to noData(), so the
     * view can leave its waiting state.
     */
    public void userCollectAlbum(String uid, String aid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(UserApi.class).collectAlbum(TokenTools.getToken(), uid, aid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HandleResult>() {
                        @Override
                        public void accept(HandleResult result) throws Exception {
                            // The reply is logged as JSON before the view sees it, whereas
                            // getSongList logs after forwarding.
                            LogTools.show("------", GsonUtil.toJsonString(result));
                            mvpView.userCollectAlbum(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogTools.show("------", throwable.toString());
                            mvpView.noData();
                        }
                    });
        }

    }

    /**
     * Asks whether uid has collected list lid; the answer goes to checkIsCollect() on the view,
     * not to a method named after this one.
     */
    public void userCheckSongListCollect(String uid, String lid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(SongListApi.class).checkIsCollect(TokenTools.getToken(), uid, lid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel result) throws Exception {
                            // Uses android Log.e directly instead of the LogTools helper used
                            // elsewhere in this class.
                            Log.e("是否收藏", "" + GsonUtil.toJsonString(result));
                            mvpView.checkIsCollect(result);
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
     * Fetches uid's own lists. isAll and page are passed through as strings without checks, and
     * the result arrives at getMySongList() on the view.
     */
    public void getUserSongList(String uid, String isAll, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(UserApi.class).getUserSongList(TokenTools.getToken(), uid, isAll, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserSongModel>() {
                        @Override
                        public void accept(UserSongModel model) throws Exception {
                            mvpView.getMySongList(model);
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
     * Creates a list with the given name and cover image for uid. Both go to the server as given,
     * with no empty check here, and the reply reaches createUserSongList().
     */
    public void createSongList(String uid, String name, String image) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(UserApi.class).createUserSongList(TokenTools.getToken(), uid, name, image)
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
     * Adds song musicid to list lid through UserApi, whereas removeSong goes through SongListApi.
     * Both forward a DelResultModel to the view.
     */
    public void AddToSongList(String uid, String lid, String musicid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(UserApi.class).userAddToSongList(TokenTools.getToken(), uid, lid, musicid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel delResultModel) throws Exception {
                            mvpView.addSongToList(delResultModel);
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
     * Removes musicid from list lid for uid; the reply reaches removeFromList() on the view.
     */
    public void removeSong(String uid, String lid, String musicid) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        } else {
            subscription = createApi(SongListApi.class).userDelSongFromList(TokenTools.getToken(), uid, lid, musicid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DelResultModel>() {
                        @Override
                        public void accept(DelResultModel delResultModel) throws Exception {
                            mvpView.removeFromList(delResultModel);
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
     * Fills the given MaterialDialog with a message and up to three buttons; no show call is made
     * here. All three buttons share one listener, so it must tell them apart, for example by view
     * id. A button whose text StringTools.isNull flags is hidden, so passing null for btn3txt
     * yields a two-button dialog.
     */
    public static void showVipGoDialog(MaterialDialog materialDialog, String msgtxt, String btn1txt, String btn2txt, String btn3txt, View.OnClickListener listener) {
        Typeface typeface = FontTools.getFont(materialDialog.getmContext());
        // Inflated with a null parent, then handed to setContentView, so the dialog holds the view
        // tree and the lookups below search inside it.
        View v = View.inflate(materialDialog.getmContext(), R.layout.dialog_vip_songlist_go_layout, null);
        materialDialog.setContentView(v);
        TextView msg = (TextView) v.findViewById(R.id.dialog_msg);
        TextView btn1 = (TextView) v.findViewById(R.id.dialog_btn_one);
        TextView btn2 = (TextView) v.findViewById(R.id.dialog_btn_two);
        TextView btn3 = (TextView) v.findViewById(R.id.dialog_btn_three);
        // One typeface from FontTools is applied to the message and to every button, hidden or
        // not.
        msg.setTypeface(typeface);
        btn1.setTypeface(typeface);
        btn2.setTypeface(typeface);
        btn3.setTypeface(typeface);
        msg.setText(msgtxt);
        btn1.setText(btn1txt);
        btn2.setText(btn2txt);
        btn3.setText(btn3txt);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        // Hiding happens after the text and listener are set, so a hidden button still carries
        // them. GONE also removes its space from the layout, so the remaining buttons close up.
        if (StringTools.isNull(btn1txt)) {
            btn1.setVisibility(View.GONE);
        }
        if (StringTools.isNull(btn2txt)) {
            btn2.setVisibility(View.GONE);
        }
        if (StringTools.isNull(btn3txt)) {
            btn3.setVisibility(View.GONE);
        }
    }
}
