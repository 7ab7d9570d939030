/*
 * Shows one album's songs in a list, loaded through AlbumDetailPresenter for the album passed in
 * the launching intent, and lets the user collect and share the album, download songs and add
 * songs to their own song lists. The activity is the view for both presenters: it starts requests,
 * and the presenters call back methods such as getAlbumSongList, getMySongList, addSongToList and
 * userCollectAlbum, which update mData, the dialogs and the adapter. isManage marks a multi-select
 * mode entered through allManage and left through onCancle. isSingle and position decide whether
 * listClick adds one song or the selection. Two RxBus subscriptions and a broadcast receiver keep
 * the bottom play bar and the adapter's playing id current until onDestroy releases them.
 */
package cn.dalvetor.music.ui.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListBuyDialog;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.Widgets.SongDialog;
import cn.dalvetor.music.adapter.AlbumDetailAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.AlbumDetailPresenter;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.ISongListView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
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

import org.jetbrains.annotations.Nullable;

/**
 * Describlue: 专辑详情
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, IAlbumDetailView, AlbumDetailAdapter.OnItemExpandListener, ListDialog.OnListClickListener, ISongListView {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    /**
     * Intent extra key under which the caller must put the serialized album; the song request, the
     * title and sharing all read the album stored from it.
     */
    public static final String ALBUM_INFO = "album_info";
    private AlbumDetailPresenter albumDetailPresenter;
    private FindRecomdListModel.DataBeanX.DataBean dataBean;
    /**
     * Backing list shared with every AlbumDetailAdapter built here; index 0 holds a blank entry
     * ahead of the songs, and listClick indexes it with the position stored from nowItem.
     */
    private final ArrayList<SongListModel.DataBean> mData = new ArrayList<>();
    private AlbumDetailAdapter mAdapter;
    @Bind(R.id.bar_top)
    ImageView barTop;
    /**
     * Scroll distance in pixels over which the toolbar fades in; the running offset divided by it
     * gives the alpha.
     */
    private static float ALPHA_VALUE = 300f;
    /**
     * Running sum of the vertical scroll deltas reported to the list's scroll listener.
     */
    private float nowpoint = 0f;
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;
    @Bind(R.id.bar)
    Toolbar bar;
    private SharePresenter sharePresenter;
    @Bind(R.id.toolbar_cancle)
    TextView toolbarCancle;
    @Bind(R.id.toolbar_sellect_all)
    TextView toolbarSellectAll;
    /**
     * Set by allManage and cleared by onCancle; while set, downloads use the selected songs and
     * back or a finished add leaves the mode.
     */
    private boolean isManage = false;
    /**
     * True when the add comes from one song's bottom menu, false when it comes from the header's
     * add button.
     */
    private boolean isSingle = false;
    private SongListPresenter songListPresenter;
    private UserModel userModel;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    private ListDialog listDialog;
    private NormalDialog createDialog;
    private CommPresenter compresenter;
    private ListBuyDialog listBuyDialog;
    private SongDialog songDialog;
    private BottomWindow choiceWindow;
    private BottomPlayBar bottomPlayBar;
    /**
     * Item index stored by nowItem's add action and read by listClick when isSingle is true.
     */
    private int position = 0;
    // Shows or hides the bottom play bar on player state codes
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // throttleFirst passes only the first code in each one-second window, so a
                    // burst of codes within a second acts once, by its first code, and any code is
                    // ignored while isVisible is false.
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
     * throttleLast keeps only the latest message of each one-second window, so an earlier code in
     * the same second is dropped. Like BarControl, this subscription starts when the instance is
     * constructed and is disposed in onDestroy.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((mutilMessage) -> {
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
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_song_list_layout);
        // ButterKnife.bind must follow setContentView because it looks up views in the inflated
        // layout, and initView must follow bind because it uses the bound views.
        ButterKnife.bind(this);
        initView();
        // The receiver is registered here and unregistered in onDestroy, so it updates the adapter
        // for the activity's whole life, even while another screen is in front.
        registerReceiver(mPlayId, new IntentFilter("play_id"));
    }

    private void initView() {
        // dataBean stays null when the extra is missing; onResume then skips the song request and
        // the title.
        dataBean = (FindRecomdListModel.DataBeanX.DataBean) getIntent().getSerializableExtra(ALBUM_INFO);
        ChangeFonts(bar);
        songListPresenter = new SongListPresenter(this);
        // This first adapter shows an empty mData until getAlbumSongList replaces it with a fresh
        // adapter.
        mAdapter = new AlbumDetailAdapter(this, mData, dataBean);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this));
        homeFgFindList.setAdapter(mAdapter);
        homeFgFindList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After scrolling down 150 pixels the alpha is 150 / 300 = 0.5, and past 300 the
                // toolbar stays opaque; scrolling up lowers it again. If upward scrolls push the
                // sum below zero, changeToolbarAlpha takes the absolute value, so -60 gives 0.2.
                nowpoint += dy;
                if (nowpoint <= 300) {
                    changeToolbarAlpha(nowpoint / ALPHA_VALUE);
                } else {
                    changeToolbarAlpha(1);
                }
            }
        });
        sharePresenter = new SharePresenter(this);
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is reloaded on each resume, so a login made on another screen is seen here;
        // while it is null, collect and add actions open login.
        userModel = getUserInfo();
        if (dataBean != null) {
            // The presenter is recreated and the songs fetched again on each resume, which
            // rebuilds the list through getAlbumSongList.
            albumDetailPresenter = new AlbumDetailPresenter(this);
            albumDetailPresenter.getAlbumSongs(String.valueOf(dataBean.getId()));
            normalAlphaToolbarTitle.setText(dataBean.getName());
        }

        // The bar is shown when DbHelper's stored song list has entries, but Constant.CLEAR_LIST
        // overrides this and hides it.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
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
        // No data only ends the loading view; mData and the adapter keep their contents.
        stopLoadingView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_song_list_hearder:
                // The song dialog is built once and reused for later taps.
                if (songDialog == null) {
                    songDialog = new SongDialog(this, R.style.Dialog_Fullscreen, R.layout.song_dialog_layout, dataBean, 3);
                }

                songDialog.show();
                break;
            case R.id.act_song_list_header_add:     //加入歌单
                isSingle = false;
                addToSongList();
                return; // the ticked songs stay selected until a list is picked
            case R.id.act_song_list_header_collect:     //收藏此专辑
                showLoadingView();
                // The loading view shown above is stopped here when no user or album is available;
                // otherwise userCollectAlbum stops it when the reply arrives.
                if (userModel == null || dataBean == null) {
                    AppTools.toLogin(this);
                    stopLoadingView();
                } else {
                    songListPresenter.userCollectAlbum(userModel.getData().getIdu(), "" + dataBean.getId());
                }
                break;
            case R.id.act_song_list_header_share:   //分享
                share();
                break;
            case R.id.act_song_list_header_download:    //下载
                // In manage mode only the adapter's selected songs are offered for download;
                // otherwise all of mData is passed with the flag set to true.
                if (isManage) {
                    DownloadTools.showDownloadConfirmDialog(this, mAdapter.getSelectData(), false);
                } else {
                    DownloadTools.showDownloadConfirmDialog(this, mData, true);
                }
                break;
            default:
                break;
        }
        // Any other click handled here ends manage mode.
        if (isManage) {
            onCancle();
        }
    }

    @Override
    public void getAlbumSongList(SongListModel songListModel) {  //初始化列表数据
        // mData gets a blank entry at index 0 and then the fetched songs, so a null model still
        // leaves that one entry. A new adapter replaces the old one instead of being notified.
        mData.clear();
        mData.add(new SongListModel.DataBean());
        if (songListModel != null) {
            mData.addAll(songListModel.getData());
        }
        mAdapter = new AlbumDetailAdapter(this, mData, dataBean);
        homeFgFindList.setAdapter(mAdapter);
    }

    private void changeToolbarAlpha(float precent) {
        barTop.setAlpha(Math.abs(precent));
        bar.setAlpha(Math.abs(precent));
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        if (isManage) {
            onCancle();
        } else {
            if (StringTools.isNull(getIntent().getStringExtra("index_ad_flag"))) {
                finish();
            } else {
                finish();
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes the hardware back key through back(), so it also leaves manage mode before
            // closing.
            back();
        }
        return false;
    }

    @OnClick(R.id.normal_toolbar_right)
    public void share() {
        // Builds the share payload from the album: name becomes title, singer becomes description,
        // cover becomes image, and the id is kept. It reads dataBean directly, so an album must
        // have been passed in.
        FindRecomdListModel.DataBeanX.DataBean dataBean1 = new FindRecomdListModel.DataBeanX.DataBean();
        dataBean1.setTitle(dataBean.getName());
        dataBean1.setDescription(dataBean.getSinger_name());
        dataBean1.setImage(dataBean.getCover());
        dataBean1.setId(dataBean.getId());
        sharePresenter.goShare(dataBean1, "share_album");
    }

    @OnClick(R.id.toolbar_cancle)
    public void onCancle() {   //取消
        toolbarCancle.setVisibility(View.GONE);
        toolbarSellectAll.setVisibility(View.GONE);
        normalToolbarLeft.setVisibility(View.VISIBLE);
        // Bus listeners get code 1384 before the redraw, and isManage is cleared only after it.
        RxBus.getInstance().post(1384);
        mAdapter.notifyDataSetChanged();
        isManage = false;
    }

    @OnClick(R.id.toolbar_sellect_all)
    public void onSellcetAll() { //全选
        // Selection is not tracked in this class; after code 1620 is posted, it is read back
        // through mAdapter.getSelectIds and getSelectData.
        RxBus.getInstance().post(1620);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void listClick(UserSongModel.Data.DataBean dataBean) {   //选择添加到指定的歌单
        showLoadingView();
        if (userModel != null) {
            // For a multi-song add, a selection string that is empty or under three characters
            // long, too short for a bracketed id like the single-song form "[id]", gets an error
            // toast. The single path builds that form from mData at the stored position.
            if (!isSingle && (StringTools.isNull(mAdapter.getSelectIds()) || mAdapter.getSelectIds().length() < 3)) {
                showToast(StringTools.getString(this, R.string.error_info_1));
                stopLoadingView();
            } else {
                if (isSingle) {
                    songListPresenter.AddToSongList(userModel.getData().getIdu(), dataBean.getId(), "[" + mData.get(position).getId() + "]");
                } else {
                    songListPresenter.AddToSongList(userModel.getData().getIdu(), dataBean.getId(), mAdapter.getSelectIds());
                }
            }
        }
    }

    @Override
    public void nowItem(int itemPosition, SongListModel.DataBean data) {  //选择某一个Item所指定的item
        if (data != null) {
            // Only the song's title is copied into the bean that the bottom menu receives.
            RecentPlaySongModel.Data.DataBean dataB = new RecentPlaySongModel.Data.DataBean();
            dataB.setTitle(data.getTitle());
            choiceWindow = new BottomWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.act_bottom_window_my_song_list_down:  //下载
                            DownloadTools.donwloadSingleMedia(data, AlbumDetailActivity.this, "1");
                            break;
                        case R.id.act_bottom_window_my_song_list_add:   //添加歌单
                            // isSingle and position tell listClick to add just this song once the
                            // user picks a list.
                            isSingle = true;
                            addToSongList();
                            position = itemPosition;
                            break;
                        case R.id.act_bottom_window_my_song_list_share: //分享
                            // A song without an id returns before dismiss, so the menu stays open
                            // and nothing is shared.
                            if (!StringTools.isNull(data.getId())) {
                                FindRecomdListModel.DataBeanX.DataBean dataBean=new FindRecomdListModel.DataBeanX.DataBean();
                                dataBean.setTitle(data.getTitle());
                                dataBean.setDescription(data.getDescription());
                                dataBean.setImage(data.getArt());
                                dataBean.setId(Integer.valueOf(data.getId()));
                                sharePresenter.goShare(dataBean,"share_music");
                            } else {
                                return;
                            }
                            break;
                         case R.id.act_bottom_window_my_song_list_comment://跳转到评论,或打开评论
                             Intent intent=new Intent(AlbumDetailActivity.this,SongCommentActivity.class);
                             intent.putExtra("palying_to_comment",data);
                             intent.putExtra("comment_media_type","1");
                             startActivity(intent);
                            break;
                    }
                    // Each other action closes the menu after running.
                    choiceWindow.dismiss();
                }
            }, dataB, false);
            // The menu is anchored to barTop and shown only when that view is bound.
            if (barTop != null) {
                choiceWindow.show(barTop);
            }
        }
    }

    @Override
    public void allManage() {
        // Swaps the back arrow for cancel and select-all, redraws the list and sets isManage,
        // which onClick, back and addSongToList check.
        toolbarCancle.setVisibility(View.VISIBLE);
        toolbarSellectAll.setVisibility(View.VISIBLE);
        normalToolbarLeft.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        isManage = true;
    }

    @Override
    public void setSongList(SongListModel songList) {

    }

    @Override
    public void userCollectSongList(DelResultModel delResultModel) {

    }

    @Override
    public void checkIsCollect(DelResultModel delResultModel) {
        if (delResultModel != null) {
            // rc 2 marks the album collected; rc 1 and every other code mark it not collected. A
            // null result leaves the flag and the list untouched.
            if (delResultModel.getRc() == 1) {
                dataBean.setCollect(false);
            } else if (delResultModel.getRc() == 2) {
                dataBean.setCollect(true);
            } else {
                dataBean.setCollect(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {  //获取我的歌单
        stopLoadingView();
        // Any open picker is dismissed and a new one is built, so this callback serves both the
        // first open and the refresh after a list is created. A null model gives the dialog a null
        // list. Its create button shows createDialog, which addToSongList builds before starting
        // this request.
        if (listDialog != null) {
            listDialog.dismiss();
        }
        ArrayList<UserSongModel.Data.DataBean> list = null;
        if (userSongModel != null) {
            list = (ArrayList<UserSongModel.Data.DataBean>) userSongModel.getData().getData();
        }
        listDialog = new ListDialog(this, this, R.style.Dialog, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!createDialog.isShowing()) {
                    createDialog.show();
                }
            }
        });
        listDialog.show();
    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) { //创建歌单
        if (userSongModel != null) {
            // After a list is created, both dialogs close and the user's lists are fetched again,
            // which reopens the picker through getMySongList.
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null) {
                songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
            }
        }
    }

    @Override
    public void addSongToList(DelResultModel delResultModel) { //添加到指定的歌单
        stopLoadingView();
        if (delResultModel != null) {
            // Only rc 1 counts as success: it closes the picker and leaves manage mode. Any other
            // code or a null result keeps the picker open with a failure toast.
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.add_to_song_list_s));
                listDialog.dismiss();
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

    }

    @Override
    public void userCollectAlbum(HandleResult handleResult) { //收藏
        stopLoadingView();
        if (handleResult != null) {
            // rc 1 marks the album collected and sets MyFragment.isPrepared; rc 2 marks it not
            // collected with a failure toast; other codes only toast. The list is redrawn for any
            // non-null result.
            if (handleResult.getRc() == 1) {
                dataBean.setCollect(true);
                showToast(StringTools.getString(this, R.string.collect_success));
                MyFragment.isPrepared = true;
            } else if (handleResult.getRc() == 2) {
                dataBean.setCollect(false);
                showToast(StringTools.getString(this, R.string.collect_failed));
            } else {
                showToast(StringTools.getString(this, R.string.data_error));
            }
            mAdapter.notifyDataSetChanged();
        } else {
            showToast(StringTools.getString(this, R.string.collect_failed));
        }
    }

    private void addToSongList() {
        // createDialog is built once, before the list request, because the picker made in
        // getMySongList opens it. Its OK callback creates a list with the entered name, and
        // createUserSongList handles the reply.
        if (createDialog == null) {
            createDialog = new NormalDialog(this, R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String name) {
                    songListPresenter.createSongList(userModel.getData().getIdu(), name, "");
                }
            });
        }
        // With a user, the song lists are fetched and getMySongList opens the picker; without one,
        // the loading view is stopped and login is opened.
        if (userModel != null) {
            showLoadingView();
            songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        }else{
            stopLoadingView();
            AppTools.toLogin(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1111 returning result 1234 produces the purchase toast; other results are
        // ignored.
        if (requestCode == 1111 && resultCode == 1234) {
            showToast(StringTools.getString(this, R.string.buy_success));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus subscriptions are disposed here because they were created with the instance
        // rather than in onCreate.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
        // Letting go of the adapter ends its own bus subscription.
        homeFgFindList.setAdapter(null);
        if (mPlayId != null) {
            unregisterReceiver(mPlayId);
        }
    }

    /**
     * Hands the play_id_data extra of each play_id broadcast to the adapter and then redraws the
     * list with it.
     */
    private BroadcastReceiver mPlayId = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.setPlayid(intent.getStringExtra("play_id_data"));
            mAdapter.notifyDataSetChanged();
        }
    };
}
