/*
 * Shows one playlist's songs in a RecyclerView whose row 0 is a header placeholder. The songs are
 * fetched through SongListPresenter, and results come back in the ISongListView callbacks such as
 * setSongList, checkIsCollect and addSongToList. Header buttons and per-song bottom windows start
 * presenter requests for collecting, removing and adding songs, or start downloads and shares, and
 * the asynchronous answers update mData, songBaseInfo or the dialogs. isManage tracks the
 * multi-select mode entered by allManage and left by onCancle, while isSingle and position tell
 * listClick whether to add one song or the adapter's selection. Scroll distance fades the toolbar
 * in, and two RxBus subscriptions plus a "play_id" broadcast receiver keep the bottom play bar and
 * playing row current until onDestroy disposes and unregisters them.
 */
package cn.dalvetor.music.ui.SongListActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.DownloadTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListBuyDialog;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.Widgets.SongDialog;
import cn.dalvetor.music.adapter.SongListAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.MvpActivity;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.ISongListView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.HomeActivity;
import cn.dalvetor.music.ui.HomeFragment.MyFragment;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SongListActivity extends MvpActivity implements ISongListView, View.OnClickListener, SongListAdapter.OnItemExpandListener, ListDialog.OnListClickListener {

    public static final int GO_BUY = 1111;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque; onScrolled
     * divides the running offset by it.
     */
    private static float ALPHA_VALUE = 300;
    /**
     * Intent extra key for a boolean marking the playlist as the user's own; the value is passed
     * on to each song's BottomWindow.
     */
    public static final String IS_USER_LIST = "is_user_list";
    /**
     * Running sum of vertical scroll deltas since the list was created, used to derive the toolbar
     * alpha.
     */
    private float nowpoint = 0;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.bar_top)
    ImageView barTop;
    @Bind(R.id.bar)
    Toolbar bar;
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;
    @Bind(R.id.toolbar_cancle)
    TextView toolbarCancle;
    @Bind(R.id.toolbar_sellect_all)
    TextView toolbarSellectAll;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_right)
    ImageView normalToolbarRight;
    /**
     * Playlist summary read from the "song_bean" extra; it is null when the extra is absent, and
     * then no list request is made.
     */
    private FindRecomdListModel.DataBeanX.DataBean songBaseInfo;
    private SongListPresenter songListPresenter;
    private UserModel userModel;
    private BottomWindow choiceWindow;
    @Bind(R.id.rootview)
    CoordinatorLayout rootview;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    private BottomPlayBar bottomPlayBar;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    private SongDialog songDialog;
    private BottomWindow shareBotomWindow;
    private SongListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<SongListModel.DataBean> mData = new ArrayList<>();
    private boolean isMyList = false;
    /**
     * Set true by a song's bottom-window add action and false by the header add button. listClick
     * reads it to add either the single song at position or the adapter's selection.
     */
    private boolean isSingle = false;//是否单条数据
    /**
     * Index into mData of the song last acted on from its bottom window; removeFromList removes
     * this index once the server confirms.
     */
    private int position = 0;
    /**
     * True while the cancel and select-all toolbar is shown; allManage sets it and onCancle clears
     * it.
     */
    private boolean isManage = false;
    private ListDialog listDialog;
    private NormalDialog createDialog;
    private ListBuyDialog listBuyDialog;
    private CommPresenter compresenter;
    private SharePresenter sharePresenter;


    /**
     * 分享音乐
     */
    private void goShareMusic(SongListModel.DataBean bean) {
        // A null bean or empty id shows the generic error toast, and nothing is shared.
        if (bean == null || StringTools.isNull(bean.getId())) {
            showToast(StringTools.getString(this, R.string.error_info_1));
            return;
        }
        // The share presenter takes a playlist-shaped bean, so the song's title, description,
        // artwork and numeric id are copied into one.
        FindRecomdListModel.DataBeanX.DataBean dataBean = new FindRecomdListModel.DataBeanX.DataBean();
        dataBean.setTitle(bean.getTitle());
        dataBean.setDescription(bean.getDescription());
        dataBean.setImage(bean.getArt());
        dataBean.setId(Integer.valueOf(bean.getId()));
        sharePresenter.goShare(dataBean, "share_music");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_song_list_layout);
        // Binding must come before initView, which uses the bound views at once.
        ButterKnife.bind(this);
        initView();
        // Paired with unregisterReceiver in onDestroy. The receiver touches adapter, which
        // initView has created by this point.
        registerReceiver(mPlayId, new IntentFilter("play_id"));
        normalToolbarRight.setVisibility(View.GONE); // 不显示右侧按钮
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar shows only when the stored play queue has at least one song and
        // Constant.CLEAR_LIST is false; CLEAR_LIST hides it even when the queue is non-empty.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        // Re-reading preferences here means a user stored while this screen was in the background
        // is used by later actions.
        loadStoredUser();
    }

    private void loadStoredUser() {
        // An empty stored string leaves userModel as it was, so this never clears a previously
        // loaded user.
        String user = PreferManager.getInstance(this).getUserInfo();
        if (!StringTools.isNull(user)) {
            userModel = GsonUtil.getBean(user, UserModel.class);
        }
    }

    @Override
    public BasePresenter bindPresenter() {
        // Also keeps the presenter in songListPresenter, which initView uses right away, so this
        // must have run before initView.
        return songListPresenter = new SongListPresenter(this);
    }

    private void initView() {
        toolbarCancle.setTypeface(FontTools.getFont(this));
        toolbarSellectAll.setTypeface(FontTools.getFont(this));
        noDataTxt.setTypeface(FontTools.getFont(this));
        loadStoredUser();
        // Without a "song_bean" extra songBaseInfo stays null: the title is not set, and neither
        // the list nor the collect status is requested.
        songBaseInfo = (FindRecomdListModel.DataBeanX.DataBean) getIntent().getSerializableExtra("song_bean");
        isMyList = getIntent().getBooleanExtra(IS_USER_LIST, false);

        if (songBaseInfo != null) {
            normalAlphaToolbarTitle.setText(songBaseInfo.getName());
            if (userModel != null) {
                songListPresenter.getSongList(userModel.getData().getIdu(), songBaseInfo.getId() + "");
            } else {
                songListPresenter.getSongList("", songBaseInfo.getId() + "");
            }
            normalAlphaToolbarTitle.setTypeface(FontTools.getFont(this));
        }


        // Placeholder at index 0 that the adapter draws as the header; it is present before any
        // data arrives, so songs always start at index 1.
        mData.add(new SongListModel.DataBean());
        adapter = new SongListAdapter(this, mData, R.layout.song_list_list_item_header, R.layout.list_normal_item, 292, songBaseInfo);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);

        //滑动监听
        homeFgFindList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: after scrolls of 100 and 50 pixels nowpoint is 150 and the alpha 0.5.
                // Beyond 300 the toolbar stays fully opaque, and scrolling back up subtracts dy
                // again.
                nowpoint = nowpoint + dy;
                if (nowpoint <= 300) {
                    changeToolbarAlpha(nowpoint / ALPHA_VALUE);
                } else {
                    changeToolbarAlpha(1);
                }
            }
        });

        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        // The loading view shown here is stopped by setSongList or noData when the list request
        // returns.
        showLoadingView();
        // Collect status is only checked for a signed-in user with a known playlist;
        // checkIsCollect receives the answer.
        if (userModel != null && songBaseInfo != null) {
            songListPresenter.userCheckSongListCollect(userModel.getData().getIdu(), songBaseInfo.getId() + ""); //调用查看是否已经收藏
        }

        sharePresenter = new SharePresenter(this);
    }

    @OnClick(R.id.toolbar_cancle)
    public void onCancle() {
        toolbarCancle.setVisibility(View.GONE);
        toolbarSellectAll.setVisibility(View.GONE);
        normalToolbarLeft.setVisibility(View.VISIBLE);
        // Posts the integer 1384 on the RxBus before redrawing the rows. The handling of that code
        // lies outside this class.
        RxBus.getInstance().post(1384);
        adapter.notifyDataSetChanged();
        isManage = false;
    }

    @OnClick(R.id.toolbar_sellect_all)
    public void onSellcetAll() {
        // Posts 1620 on the RxBus and redraws the rows; it leaves isManage and the toolbar
        // unchanged.
        RxBus.getInstance().post(1620);
        adapter.notifyDataSetChanged();
    }

    //--------------------------RX事件控制----------------------------------------------
    private void changeToolbarAlpha(float x) {
        // Math.abs keeps alpha non-negative when nowpoint drops below zero. Example: -60 gives -60
        // / 300 = -0.2, applied as 0.2.
        barTop.setAlpha(Math.abs(x));
        bar.setAlpha(Math.abs(x));//始终保持透明度一致
    }

    /**
     * Subscribed when the instance is constructed, before onCreate, and disposed in onDestroy.
     * throttleFirst passes only the first Integer of each one-second window, so if 1536 and then
     * 1543 arrive within a second, the bar is shown and the hide is dropped.
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Events are ignored while isVisible is false; onResume re-derives the bar
                    // state from the stored queue instead.
                    if (isVisible) {
                        switch (integer) {
                            case 1536:
                                if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                    playingBottomPlayBar.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1543:
                                playingBottomPlayBar.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            });

    /**
     * throttleLast delivers only the newest message of each one-second window, so a burst results
     * in one handling of its final code. Only 1536, 1540 and 1541 are acted on, and each of them
     * only shows the bar.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    if (isVisible) {
                        switch (mutilMessage.getCode()) {
                            case 1536:
                            case 1540:
                            case 1541:
                                if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                    playingBottomPlayBar.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }
            });


    @Override
    public void setSongList(SongListModel songList) {
        // The list is rebuilt rather than merged: it is cleared, the header placeholder is
        // re-added, then all returned songs are appended.
        mData.clear();
        mData.add(new SongListModel.DataBean());
        mData.addAll(songList.getData());
        adapter.notifyDataSetChanged();
        stopLoadingView();
        // Only the header left means an empty playlist. Example: zero songs gives size 1 and the
        // empty view, and one song gives size 2 and hides it.
        noData.setVisibility(View.VISIBLE);
        if (mData != null && mData.size() >= 2) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void userCollectSongList(DelResultModel delResultModel) {
        stopLoadingView();
        // rc 1 marks the playlist collected; any other rc marks it not collected. A null result
        // only shows the failure toast and leaves the flag unchanged.
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                songBaseInfo.setCollect(true);
                showToast(StringTools.getString(this, R.string.collect_success));
                MyFragment.isPrepared = true;//重新加载数据
            } else {
                songBaseInfo.setCollect(false);
                showToast(StringTools.getString(this, R.string.collect_failed));
            }
            adapter.notifyDataSetChanged();
        } else {
            showToast(StringTools.getString(this, R.string.collect_failed));
        }

    }

    @Override
    public void checkIsCollect(DelResultModel delResultModel) {
        // A null result changes nothing; otherwise the header is redrawn to show the new state.
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                songBaseInfo.setCollect(false);//没收藏
            } else if (delResultModel.getRc() == 2) {
                songBaseInfo.setCollect(true);//已经收藏
            } else {
                songBaseInfo.setCollect(false); //错误
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {
        stopLoadingView();
        // Any earlier list dialog is closed first, so refreshing after a new list is created
        // replaces the dialog rather than stacking a second one.
        if (listDialog != null) {
            listDialog.dismiss();
        }
        // With a null result the dialog is still shown, built with a null list.
        ArrayList<UserSongModel.Data.DataBean> list = null;
        if (userSongModel != null) {
            list = (ArrayList<UserSongModel.Data.DataBean>) userSongModel.getData().getData();
        }
        listDialog = new ListDialog(this, this, R.style.Dialog, list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // createDialog is made in addToSongList before the request that leads here, so it
                // exists when this click arrives.
                if (!createDialog.isShowing()) {
                    createDialog.show();//创建歌单
                }
            }
        });
        listDialog.show();
    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {
        if (userSongModel != null) {
            // Closes both dialogs and refetches the user's lists; the answer arrives in
            // getMySongList, which opens a fresh ListDialog that includes the new list.
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null) {
                songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
            }
        }
    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {
        stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.add_to_song_list_s));
                listDialog.dismiss();
                // After a successful multi-select add, selection mode is left here, because
                // onClick returns early for the add button.
                if (isManage) onCancle();
            } else {
                showToast(StringTools.getString(this, R.string.add_to_song_list_f));
            }
        } else {
            showToast(StringTools.getString(this, R.string.add_to_song_list_f));
        }
    }

    @Override
    public void removeFromList(DelResultModel delResultModel) {
        LogTools.show("删除歌曲", GsonUtil.toJsonString(delResultModel));
        stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.del_s));
                // position was set by the delete action in nowItem before the request was sent.
                mData.remove(position);
                adapter.notifyDataSetChanged();
            } else {
                showToast(StringTools.getString(this, R.string.del_f));
            }
        } else {
            showToast(StringTools.getString(this, R.string.del_f));
        }
    }

    @Override
    public void userCollectAlbum(HandleResult handleResult) {

    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        stopLoadingView();
    }

    @Override
    public void noData() {
        stopLoadingView();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        if (isManage) { //如果处于管理模式
            onCancle();
        } else {
            if (StringTools.isNull(getIntent().getStringExtra("index_ad_flag"))) { //没有 index_ad_flag 时直接关闭
                finish();
            } else {
                // With index_ad_flag set, HomeActivity is started after finishing, so leaving the
                // playlist lands on the home screen.
                finish();
                startActivity(new Intent(SongListActivity.this, HomeActivity.class));
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_song_list_header_add:
                // False tells listClick to add the adapter's selected ids rather than one song.
                isSingle = false;
                addToSongList();
                //添加到歌单
                return; // the ticked songs stay selected until a list is picked
            case R.id.act_song_list_header_collect:
                showLoadingView();
                // A signed-out user is sent to login, and the loading view is stopped again since
                // no callback will stop it.
                if (userModel != null && songBaseInfo != null) {
                    songListPresenter.userCollectSongList(userModel.getData().getIdu(), songBaseInfo.getId() + "");
                } else {
                    AppTools.toLogin(this);
                    stopLoadingView();
                }
                //收藏
                break;
            case R.id.act_song_list_header_share:
                goShare();
                break;
            case R.id.act_song_list_header_download:
                // In multi-select mode only the checked rows are downloaded; otherwise all of
                // mData is passed, with the flag true.
                if (isManage) {
                    DownloadTools.showDownloadConfirmDialog(this, adapter.getSelectData(), false);//下载选中的歌曲
                } else {
                    DownloadTools.showDownloadConfirmDialog(this, mData, true);//下载歌单的所有歌曲
                }
                //下载
                break;
            case R.id.act_song_list_hearder:
                // The dialog is created once and reused, holding songBaseInfo as it stood on the
                // first tap.
                if (songDialog == null) songDialog = new SongDialog(this, R.style.Dialog_Fullscreen, R.layout.song_dialog_layout, songBaseInfo, 1);
                songDialog.show();
                break;
        }
        // Any other header action leaves multi-select mode.
        if (isManage) {
            onCancle();
        }
    }

    /**
     * 分享逻辑
     */
    private void goShare() {
        // Every option shows the loading view and stops it again before returning; a null
        // songBaseInfo only shows the error toast.
        shareBotomWindow = new BottomWindow(SongListActivity.this, v -> {
            showLoadingView();
            if (songBaseInfo == null) {
                showToast(StringTools.getString(this, R.string.error_info_1));
                stopLoadingView();
            } else {
                switch (v.getId()) {
                    // The three share targets differ only in the integer passed to shareLink (1,
                    // 2, 3). Each sends the "!middle" variant of the playlist image path, the
                    // link, the name and the description.
                    case R.id.share_weixin:
                        cn.dalvetor.music.Tools.ShareTools.shareLink(SongListActivity.this, 1,
                                ImageTools.getImgPath("playlist/", songBaseInfo.getImage(), "!middle"), String.format("http://share.example/playlist/%s/songs", Integer.valueOf(songBaseInfo.getId())), songBaseInfo.getName(), songBaseInfo.getDescription());
                        break;
                    case R.id.share_moment:
                        cn.dalvetor.music.Tools.ShareTools.shareLink(SongListActivity.this, 2,
                                ImageTools.getImgPath("playlist/", songBaseInfo.getImage(), "!middle"), String.format("http://share.example/playlist/%s/songs", Integer.valueOf(songBaseInfo.getId())), songBaseInfo.getName(), songBaseInfo.getDescription());
                        break;
                    case R.id.share_collect:
                        cn.dalvetor.music.Tools.ShareTools.shareLink(SongListActivity.this, 3,
                                ImageTools.getImgPath("playlist/", songBaseInfo.getImage(), "!middle"), String.format("http://share.example/playlist/%s/songs", Integer.valueOf(songBaseInfo.getId())), songBaseInfo.getName(), songBaseInfo.getDescription());
                        break;
                    case R.id.share_link:
                        // Copies only the link, with the playlist id formatted as an integer.
                        showToast(StringTools.getString(this, R.string.share_copy));
                        AppTools.copy(SongListActivity.this, String.format("http://share.example/playlist/%s/songs", Integer.valueOf(songBaseInfo.getId())));
                        break;
                    case R.id.share_cancle:
                        shareBotomWindow.dismiss();
                        break;
                }
                stopLoadingView();
            }
        });
        shareBotomWindow.show(homeFgFindList);
    }

    @Override
    public void nowItem(int position, SongListModel.DataBean bean) {
        // The bottom window receives only the tapped song's title, carried in a
        // RecentPlaySongModel bean, plus isMyList.
        RecentPlaySongModel.Data.DataBean dataB = new RecentPlaySongModel.Data.DataBean();
        dataB.setTitle(mData.get(position).getTitle());
        choiceWindow = new BottomWindow(SongListActivity.this, v -> {
            switch (v.getId()) {
                case R.id.act_bottom_window_my_song_list_comment:
                    SongListModel.DataBean commentSong = mData.get(position);
                    Intent intent = new Intent(this, SongCommentActivity.class);
                    intent.putExtra("palying_to_comment", commentSong);
                    intent.putExtra("comment_media_type", "1");
                    this.startActivity(intent);
                    break;
                case R.id.act_bottom_window_my_song_list_del:
                    // Saved for removeFromList, which deletes this index after the server answers.
                    this.position = position;
                    showLoadingView();
                    // Re-reads the stored user before deleting, so a login made since the screen
                    // opened is used.
                    loadStoredUser();
                    if (userModel != null) {
                        // The id list is sent as a bracketed string; for example, song id 42 gives
                        // "[42]".
                        songListPresenter.removeSong(userModel.getData().getIdu(), songBaseInfo.getId() + "", "[" + mData.get(position).getId() + "]");
                    } else {
                        AppTools.toLogin(this);//去登录
                    }
                    break;
                case R.id.act_bottom_window_my_song_list_add:
                    // isSingle and position are read later in listClick, after the user picks a
                    // list, so setting position after addToSongList is early enough.
                    isSingle = true;
                    addToSongList();
                    this.position = position;
                    break;
                case R.id.act_bottom_window_my_song_list_down:
                    DownloadTools.donwloadSingleMedia(mData.get(position), this, "1");
                    break;
                case R.id.act_bottom_window_my_song_list_share:
                    goShareMusic(mData.get(position));
                    break;
            }
            // Every action closes the window, including those that open a dialog or another
            // screen.
            choiceWindow.dismiss();
        }, dataB, isMyList);
        // The window is only shown when the root view has been bound.
        if (rootview != null) {
            choiceWindow.show(rootview);
        }
    }

    @Override
    public void allManage() {
        // Called back by the adapter. It swaps the back arrow for cancel and select-all and
        // redraws the rows so they can show selection.
        toolbarCancle.setVisibility(View.VISIBLE);
        toolbarSellectAll.setVisibility(View.VISIBLE);
        normalToolbarLeft.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        isManage = true;
    }

    private BroadcastReceiver mPlayId = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The playing id from the broadcast is handed to the adapter, and all rows are
            // redrawn.
            adapter.setPlayid(intent.getStringExtra("play_id_data"));
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the two field subscriptions, which would otherwise keep delivering to
        // this activity after it is destroyed.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
        // Letting go of the adapter ends its own bus subscription.
        homeFgFindList.setAdapter(null);
        if (null != mPlayId)
            unregisterReceiver(mPlayId);

    }

    /**
     * 获取用户歌单
     */
    private void addToSongList() {

        //弹出的是创建
        if (createDialog == null) {
            // Created once and reused. Its callback creates a list with the entered name for the
            // current user, and the result arrives in createUserSongList.
            createDialog = new NormalDialog(this, R.style.Dialog, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, data -> {
                songListPresenter.createSongList(userModel.getData().getIdu(), data, "");
            });
        }
        if (userModel != null) {
            showLoadingView();
            // The user's lists arrive in getMySongList, which shows the picker dialog.
            songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        } else {
            stopLoadingView();
            AppTools.toLogin(this);
        }

    }

    @Override
    public void listClick(UserSongModel.Data.DataBean data) {
        showLoadingView();
        if (userModel != null) {
            // In multi-select mode a null or empty id string, or one shorter than three characters
            // such as "[]", counts as no selection and only shows the error toast.
            if (!isSingle && (StringTools.isNull(adapter.getSelectIds()) || adapter.getSelectIds().length() < 3)) {
                showToast(StringTools.getString(this, R.string.error_info_1));
                stopLoadingView();
            } else {
                if (isSingle) {
                    // The single song's id is sent as a one-element bracketed string, for example
                    // "[42]".
                    songListPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), "[" + mData.get(position).getId() + "]");
                } else {
                    songListPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), adapter.getSelectIds());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2100 together with result code 1234 reloads the list; other results
        // are left to the superclass.
        if (requestCode == 2100 && resultCode == 1234) {
            songListPresenter.getSongList(userModel.getData().getIdu(), songBaseInfo.getId() + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back(), so in multi-select mode it first leaves that mode. Other keys
        // get no handling here, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }
}
