/*
 * Shows one radio station with its program list, and lets the user like, share, comment on, order,
 * delete and download programs, or select several at once in a manage mode. initView reads intent
 * flags and asks FmDetailActivityPresenter for the station info and program list, or takes a list
 * passed in the intent. The presenter answers through setFmInfo, setFmList, setMyLikeFmPro and
 * similar callbacks, and each one rebuilds the FmDetailAdapter over the shared mData. Each load
 * path puts an empty placeholder entry before the programs, so a list with fewer than two entries
 * has no programs. Downloads go from downLoadSingle or manageDownload through proBuy, downLoadAll
 * and FileInfoDbHelper to goDownLoad, which starts DownLoadService.
 */
package cn.dalvetor.music.ui.FmActivity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FileUtils;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListBuyDialog;
import cn.dalvetor.music.Widgets.MarqueeTextView;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.SongDialog;
import cn.dalvetor.music.adapter.FmDetailAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.Fm.FmDetailActivityPresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.Fm.IFmDetailActView;
import cn.dalvetor.music.mvp.Fm.MyReViewModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IDownLoadCountView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmProModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.HomeActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * Serves as the presenter's view, the adapter's click and item callback target, and the
 * download-count callback (startDownLoad) all at once.
 */
public class FmDetailActivity extends BaseActivity implements IFmDetailActView, View.OnClickListener, FmDetailAdapter.OnItemExpandListener, IDownLoadCountView {

    /**
     * Boolean intent extras read in initView. The first turns on removal of an item when its like
     * is undone; the second switches the item menu to delete mode and blocks downloading.
     */
    public static final String IS_MY_COLLECT = "is_my_collect";
    public static final String IS_MY_DOWNLOAD = "is_my_download";
    private boolean isMyLike = false;
    private boolean isMyDownload = false;
    @Bind(R.id.toolbar_flex)
    LinearLayout toolbarFlex;
    @Bind(R.id.act_fm_detail_list)
    RecyclerView actFmDetailList;
    @Bind(R.id.bar)
    Toolbar bar;
    @Bind(R.id.bar_top)
    ImageView barTop;
    /**
     * Null until setFmInfo gets a success code. Sharing, ordering and the header dialog all depend
     * on it having been set.
     */
    private FmInfoModel.DataBean fmInfoModel;
    @Bind(R.id.normal_alpha_toolbar_title)
    MarqueeTextView normalAlphaToolbarTitle;
    /**
     * Running sum of vertical scroll in pixels, used to fade the toolbar in. ALPHA_VALUE is the
     * divisor that turns this sum into an alpha.
     */
    private float nowpoint = 0;
    private static float ALPHA_VALUE = 300;//透明度 的参数
    @Bind(R.id.normal_toolbar_fm_left)
    LinearLayout normalToolbarFmLeft;
    @Bind(R.id.normal_toolbar_share)
    LinearLayout normalToolbarShare;
    @Bind(R.id.normal_toolbar_manage)
    LinearLayout normalToolbarManage;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    /**
     * Replaced by a new adapter in every load callback. It is not kept and updated in place.
     */
    private FmDetailAdapter mAdapter;
    private BottomPlayBar bottomPlayBar;
    /**
     * Backing list shared with the adapter. Index 0 is the empty placeholder, and the programs
     * follow from index 1.
     */
    private ArrayList<FmListModel.DataBean> mData = new ArrayList<>();
    private FmDetailActivityPresenter fmDetailActivityPresenter;
    private String fm_id;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    private boolean islike = false;
    private boolean isLocal = false;
    /**
     * Remembers the item an action started on, so later callbacks (userLikeFmPro,
     * onActivityResult, startDownLoad) can act on it after the menu has closed.
     */
    private int position = 0;
    BottomWindow bottomWindow;
    /**
     * True while multi-select is active. colseBottomWindow removes the floating manage bar only
     * while this is true.
     */
    private boolean isManage = false;
    @Bind(R.id.toolbar_cancle)
    TextView cancle;
    @Bind(R.id.toolbar_sellect_all)
    TextView sellectAll;
    private Typeface typeface;
    private SharePresenter sharePresenter;
    private SongDialog songDialog;
    private BottomWindow shareBotomWindow;
    /**
     * Subscribed during field initialisation, so it is live before onCreate runs. throttleFirst
     * keeps only the first event of each one-second window, so a 1543 that follows a 1536 within a
     * second is dropped and the bar stays shown. Events are handled only while isVisible is true.
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if(isVisible){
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
     * throttleLast delivers only the last message of each one-second window. Only codes 1536, 1540
     * and 1541 act, and each of them can only show the bottom play bar, never hide it.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    if(isVisible) {
                        MutilMessage message = mutilMessage;
                        switch (message.getCode()) {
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
    /**
     * Receives the "play_id" broadcast and hands its play_id_data extra to the adapter, which then
     * redraws the list to mark the playing item.
     */
    private BroadcastReceiver mPlayId = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.setPlayid(intent.getStringExtra("play_id_data"));
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fm_detail_layout);
        ButterKnife.bind(this);
        initView();
        // Registered after initView because onReceive uses mAdapter, which initView creates.
        // onDestroy unregisters it.
        registerReceiver(mPlayId, new IntentFilter("play_id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar's visibility follows whether the saved play list has entries, but
        // Constant.CLEAR_LIST hides it whatever the list holds.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        // The user is read again on each resume, so a login or logout done on another screen takes
        // effect here.
        userModel = GsonUtil.getBean(PreferManager.getInstance(FmDetailActivity.this).getUserInfo(), UserModel.class);
    }

    private CommPresenter compresenter;
    private UserModel userModel;

    /**
     * Reads the intent extras, starts loading the data, and builds the list, the adapter, the
     * bottom play bar and the share presenter.
     */
    private void initView() {
        typeface = FontTools.getFont(this);
        cancle.setTypeface(typeface);
        sellectAll.setTypeface(typeface);
        isMyLike = getIntent().getBooleanExtra(IS_MY_COLLECT, false);
        isMyDownload = getIntent().getBooleanExtra(IS_MY_DOWNLOAD, false);
        compresenter = new CommPresenter(this);
        userModel = GsonUtil.getBean(PreferManager.getInstance(FmDetailActivity.this).getUserInfo(), UserModel.class);
        fmDetailActivityPresenter = new FmDetailActivityPresenter(this);
        fm_id = getIntent().getStringExtra("fm_id");
        islike = getIntent().getBooleanExtra("fm_like", false);
        isLocal = getIntent().getBooleanExtra("fm_is_local", false);
        actFmDetailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down adds to nowpoint and scrolling up takes away. For example, 150 px
                // gives 150 / 300 = 0.5 alpha and 250 px gives about 0.83. Past 250 px the alpha
                // jumps straight to 1.
                nowpoint += dy;
                if (nowpoint <= 250) {
                    changeToolbarAlpha(nowpoint / ALPHA_VALUE);
                } else {
                    changeToolbarAlpha(1);
                }
            }
        });
        // With no fm_id nothing is requested, and the list stays empty apart from what the adapter
        // draws.
        if (!StringTools.isNull(fm_id)) {
            showLoadingView();
            if (userModel != null) {
                fmDetailActivityPresenter.getFmDetail(userModel.getData().getIdu(), fm_id);
            } else {
                fmDetailActivityPresenter.getFmDetail("", fm_id);
            }
            // Remote data comes from the user's liked programs when the screen was opened as liked
            // and someone is logged in; otherwise it is the station's full list. A local screen
            // instead takes the serialized "fm_list" extra and stops the loading view at once.
            if (!isLocal) {
                if (islike && userModel != null) {
                    fmDetailActivityPresenter.getMyLikeFmPro(userModel.getData().getIdu(), fm_id);
                } else {
                    fmDetailActivityPresenter.getFmList(fm_id);
                }
            } else {
                stopLoadingView();
                ArrayList<FmListModel.DataBean> mlist = (ArrayList<FmListModel.DataBean>) getIntent().getSerializableExtra("fm_list");
                mData.add(new FmListModel.DataBean());
                mData.addAll(mlist);
            }
        }
        actFmDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Built here with fmInfoModel still null. setFmInfo and the list callbacks build it again
        // once data arrives.
        mAdapter = new FmDetailAdapter(this, mData, fmInfoModel, this, this);
        actFmDetailList.setAdapter(mAdapter);
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        noDataTxt.setTypeface(FontTools.getFont(this));
        sharePresenter = new SharePresenter(this);
    }

    /**
     * Math.abs keeps a negative scroll sum from being passed on as a negative alpha.
     */
    private void changeToolbarAlpha(float precent) {
        barTop.setAlpha(Math.abs(precent));
        bar.setAlpha(Math.abs(precent));
    }

    /**
     * When the screen was opened with an "index_ad_flag" extra, leaving it also starts
     * HomeActivity. Otherwise it just finishes.
     */
    @OnClick(R.id.normal_toolbar_fm_left)
    public void back() {
        if (StringTools.isNull(getIntent().getStringExtra("index_ad_flag"))) {
            finish();
        } else {
            finish();
            startActivity(new Intent(FmDetailActivity.this, HomeActivity.class));
        }
    }

    @OnClick(R.id.normal_toolbar_share)
    public void shareFm() {
        goShareFm();
    }

    /**
     * The bottom sheet's buttons share one handler. The three share buttons pass 1, 2 or 3 to
     * ShareTools.shareLink along with the station image, the link built from the station id, the
     * name and the description. The link button copies that same URL.
     */
    private void goShareFm() {
        shareBotomWindow = new BottomWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is stopped on both branches below.
                showLoadingView();
                // Station info arrives on its own through setFmInfo, so a share tapped before that
                // succeeds only shows an error.
                if (fmInfoModel == null) {
                    showToast(StringTools.getString(FmDetailActivity.this, R.string.data_error));
                    stopLoadingView();
                } else {
                    switch (v.getId()) {
                        case R.id.share_weixin:
                            ShareTools.shareLink(FmDetailActivity.this, 1,
                                    ImageTools.getImgPath("radio/",
                                            fmInfoModel.getImage(),
                                            "!middle"),
                                    String.format("http://share.example/radio/%s", fmInfoModel.getId()),
                                    fmInfoModel.getName(),
                                    fmInfoModel.getDescription());
                            break;
                        case R.id.share_moment:
                            ShareTools.shareLink(FmDetailActivity.this, 2,
                                    ImageTools.getImgPath("radio/", fmInfoModel.getImage(), "!middle"),
                                    String.format("http://share.example/radio/%s", fmInfoModel.getId()),
                                    fmInfoModel.getName(),
                                    fmInfoModel.getDescription());
                            break;
                        case R.id.share_collect:
                            ShareTools.shareLink(FmDetailActivity.this, 3,
                                    ImageTools.getImgPath("radio/", fmInfoModel.getImage(), "!middle"),
                                    String.format("http://share.example/radio/%s", fmInfoModel.getId()),
                                    fmInfoModel.getName(),
                                    fmInfoModel.getDescription());
                            break;
                        case R.id.share_link:
                            showToast(StringTools.getString(FmDetailActivity.this, R.string.share_copy));
                            copy(FmDetailActivity.this, String.format("http://share.example/radio/%s", fmInfoModel.getId()));
                            break;
                        case R.id.share_cancle:
                            shareBotomWindow.dismiss();
                            break;
                    }
                    stopLoadingView();
                }
            }
        });
        // The list view is passed as the anchor the sheet is shown against.
        shareBotomWindow.show(actFmDetailList);
    }

    /**
     * An rc of 1 means success: the info is kept, the adapter is rebuilt so the header can draw
     * it, and the title starts scrolling. For a logged-in user it also asks for the order state,
     * which comes back in checkOrderFm. The loading view stops even when fmInfo is null.
     */
    @Override
    public void setFmInfo(FmInfoModel fmInfo) {
        if (fmInfo != null) {
            if (fmInfo.getRc() == 1) {
                fmInfoModel = fmInfo.getData();
                mAdapter = new FmDetailAdapter(this, mData, fmInfoModel, this, this);
                actFmDetailList.setAdapter(mAdapter);
                normalAlphaToolbarTitle.setText(fmInfoModel.getName());
                normalAlphaToolbarTitle.setCustomTypeface(FontTools.getFont(this));
                normalAlphaToolbarTitle.setRuning(true);
                if (userModel != null) {
                    fmDetailActivityPresenter.checkFmOrder(userModel.getData().getIdu(), fm_id);
                }

            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        stopLoadingView();
    }

    @Override
    public void setFmList(FmListModel fmList) {
        LogTools.show("电台列表", GsonUtil.toJsonString(fmList));
        if (fmList != null) {
            if (fmList.getRc() == 1) {
                // The placeholder goes in before the programs, so the first program sits at index
                // 1.
                mData.add(new FmListModel.DataBean());
                mData.addAll(fmList.getData());
                mAdapter = new FmDetailAdapter(this, mData, fmInfoModel, this, this);
                actFmDetailList.setAdapter(mAdapter);

            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        stopLoadingView();
        // Fewer than 2 entries means only the placeholder, or nothing at all. For example, a
        // success with zero programs leaves size 1 and shows the no-data view.
        if (mData == null || mData.size() < 2) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * rc 1 marks the station as ordered, rc 2 as not ordered (cancelled), and any other value as
     * not ordered with an error toast. The adapter is refreshed so the order control shows the new
     * state.
     */
    @Override
    public void orderFm(DelResultModel delResultModel) {
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                if (fmInfoModel != null) {
                    fmInfoModel.setOrder(true);
                    showToast(StringTools.getString(this, R.string.order_success));
                }
            } else if (delResultModel.getRc() == 2) {
                fmInfoModel.setOrder(false);
                showToast(StringTools.getString(this, R.string.order_cancle));
            } else {
                fmInfoModel.setOrder(false);
                showToast(StringTools.getString(this, R.string.order_error));
            }
            mAdapter.notifyDataSetChanged();
        }
        stopLoadingView();

    }

    /**
     * Uses the same rc mapping as orderFm but shows no toast, because this only restores the state
     * when the screen opens.
     */
    @Override
    public void checkOrderFm(DelResultModel delResultModel) {
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                if (fmInfoModel != null) {
                    fmInfoModel.setOrder(true);
                }
            } else if (delResultModel.getRc() == 2) {
                fmInfoModel.setOrder(false);
            } else {
                fmInfoModel.setOrder(false);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopLoadingView();
    }

    @Override
    public void setMyLikeFmPro(MyLikeFmProModel myLikeFmPro) {
        if (myLikeFmPro != null) {
            if (myLikeFmPro.getRc() == 1) {
                mData.add(new FmListModel.DataBean());
                for (int i = 0; i < myLikeFmPro.getData().size(); i++) {
                    // Each liked program is turned into an FmListModel.DataBean by a JSON round
                    // trip, which copies the fields whose names match.
                    FmListModel.DataBean data = GsonUtil.getBean(GsonUtil.toJsonString(myLikeFmPro.getData().get(i)), FmListModel.DataBean.class);
                    mData.add(data);
                }
                mAdapter = new FmDetailAdapter(this, mData, fmInfoModel, this, this);
                actFmDetailList.setAdapter(mAdapter);
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        stopLoadingView();
    }

    /**
     * rc 1 means the like was removed. On the my-likes screen the entry at position is then
     * dropped, and the screen closes once only the placeholder is left. rc 2 means the like was
     * added.
     */
    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.act_play_collect_cancle));
                if (isMyLike) {
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (mData.size() < 2) {
                        finish();
                    }
                }
            } else if (delResultModel.getRc() == 2) {
                showToast(StringTools.getString(this, R.string.act_play_collect));
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        stopLoadingView();
    }

    @Override
    public void setMyReviewFm(MyReViewModel myReviewFm) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Only the loading view stops. The no-data view is not shown here.
     */
    @Override
    public void noData() {
        stopLoadingView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is made on the first tap and then reused, so it keeps the station data
            // that fmInfoModel held at that moment.
            case R.id.fm_detail_list_item_header_icon:
                if (songDialog == null) {
                    songDialog = new SongDialog(this, R.style.Dialog_Fullscreen, R.layout.song_dialog_layout,
                            GsonUtil.getBean(GsonUtil.toJsonString(fmInfoModel), FindRecomdListModel.DataBeanX.DataBean.class), 2);
                }
                songDialog.show();
                break;
            // Ordering needs both a user and loaded station info. If either is missing, the user
            // is sent to log in.
            case R.id.act_fm_list_order:
                if (userModel == null || fmInfoModel == null) {
                    AppTools.toLogin(this);
                } else {
                    fmDetailActivityPresenter.userOrderFm(userModel.getData().getIdu(), fmInfoModel.getId());
                }
                break;
            // This id belongs to the floating manage bar's download button. VIP users go straight
            // to manageDownload with the selection. Others go through compresenter.showDosnLoad
            // with the selection size, and startDownLoad is the callback that continues with a
            // count.
            case R.id.my_like_download:
                if (!isMyDownload) {
                    userModel = GsonUtil.getBean(PreferManager.getInstance(FmDetailActivity.this).getUserInfo(), UserModel.class);
                    if (userModel == null) {
                        AppTools.toLogin(this);
                    } else if (userModel.getData().getIs_vip() > 0) {
                        manageDownload(mAdapter.getSelectData());
                    } else {
                        compresenter.showDosnLoad(this, mAdapter.getSelectData().size());
                    }
                }

                break;
        }
    }

    /**
     * Enters manage mode. The normal toolbar buttons are hidden, cancel and select-all are shown,
     * any single queued item is cleared, and the floating download bar is added.
     */
    @OnClick(R.id.normal_toolbar_manage)
    public void manageAll() {
        cancle.setVisibility(View.VISIBLE);
        sellectAll.setVisibility(View.VISIBLE);
        normalToolbarFmLeft.setVisibility(View.GONE);
        normalToolbarShare.setVisibility(View.GONE);
        normalToolbarManage.setVisibility(View.GONE);
        toolbarFlex.setVisibility(View.GONE);
        isManage = true;
        singleList.clear();
        mAdapter.setManage(isManage);
        mAdapter.notifyDataSetChanged();
        showBottomManage();
    }

    @Override
    @OnClick(R.id.toolbar_cancle)
    public void cancle() {
        cancle.setVisibility(View.GONE);
        sellectAll.setVisibility(View.GONE);
        normalToolbarFmLeft.setVisibility(View.VISIBLE);
        normalToolbarShare.setVisibility(View.VISIBLE);
        normalToolbarManage.setVisibility(View.VISIBLE);
        // The flex area becomes INVISIBLE rather than GONE, so it still takes up its space in the
        // toolbar.
        toolbarFlex.setVisibility(View.INVISIBLE);
        mAdapter.setManage(isManage);
        mAdapter.cancleSelect();
        mAdapter.notifyDataSetChanged();
        // isManage is still true at this call, so colseBottomWindow removes the floating bar.
        // Clearing the flag only afterwards keeps that order intact.
        colseBottomWindow();
        isManage = false;
    }

    @OnClick(R.id.toolbar_sellect_all)
    public void selectAll() {
        mAdapter.selectAll();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The back key goes through back(), so the ad-flag route to HomeActivity applies to it as
     * well. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * The position parameter is captured by the handler, so each action works on the item tapped
     * even if the field position changes later.
     */
    @Override
    public void itemClick(int position) {
        bottomWindow = new BottomWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.act_bottom_window_fm_collect:
                        if (userModel != null) {
                            // Saved so userLikeFmPro knows which entry to remove when the like
                            // response comes back.
                            FmDetailActivity.this.position = position;
                            fmDetailActivityPresenter.setFmLike(userModel.getData().getIdu(), mData.get(position).getId());
                        } else {
                            AppTools.toLogin(FmDetailActivity.this);
                        }
                        break;
                    case R.id.act_bottom_window_fm_share:
                        shareFmPro(mData.get(position));
                        break;
                    case R.id.act_bottom_window_fm_comment:
                        // A guest is sent to log in, but the comment screen is opened as well. The
                        // program is converted to a SongListModel.DataBean and passed with media
                        // type "2".
                        if (userModel == null) {
                            AppTools.toLogin(FmDetailActivity.this);
                        }
                        SongListModel.DataBean dataBean1 = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(position)), SongListModel.DataBean.class);
                        Intent intent = new Intent(FmDetailActivity.this, SongCommentActivity.class);
                        intent.putExtra("palying_to_comment", dataBean1);
                        intent.putExtra("comment_media_type", "2");
                        startActivity(intent);
                        break;
                    case R.id.act_bottom_window_fm_down:
                        if (isMyDownload) {
                            showToast(StringTools.getString(FmDetailActivity.this, R.string.download_ok));
                        } else {
                            FmListModel.DataBean dataBean = mData.get(position);
                            FmDetailActivity.this.position=position;
                            // singleList holds just this item, which marks a single download as
                            // pending for startDownLoad and manageDownload.
                            singleList.clear();
                            singleList.add(dataBean);
                            MaterialDialog mMaterialDialog = new MaterialDialog(FmDetailActivity.this);
                            userModel = GsonUtil.getBean(PreferManager.getInstance(FmDetailActivity.this).getUserInfo(), UserModel.class);
                            if (userModel == null) {
                                AppTools.toLogin(FmDetailActivity.this);
                            } else {
                                mMaterialDialog.setTitle(StringTools.getString(FmDetailActivity.this, R.string.wifi_open_title1))
                                        .setMessage(StringTools.getString(FmDetailActivity.this, R.string.wifi_open_content))
                                        .setPositiveButton(StringTools.getString(FmDetailActivity.this, R.string.wifi_open_ok1),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (userModel.getData().getIs_vip() > 0) {
                                                            downLoadSingle(dataBean, position);
                                                        } else {
                                                            compresenter.showDosnLoad(FmDetailActivity.this, 1);
                                                        }
                                                        // Confirming the mobile-data prompt saves the wifi
                                                        // preference as true. Later downloads off wifi then
                                                        // skip the prompt and go ahead as in the branch
                                                        // below.
                                                        PreferManager.getInstance(FmDetailActivity.this).setWifiState(true);
                                                        mMaterialDialog.dismiss();
                                                    }
                                                }).setNegativeButton(StringTools.getString(FmDetailActivity.this, R.string.dialog_login_cancle), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                // The prompt appears only off wifi, and only while the wifi
                                // preference is unset. Otherwise VIP users download at once and
                                // other users go through the download-count flow with a count of
                                // 1.
                                if (!AppTools.isWifi(FmDetailActivity.this)) {
                                    if (!PreferManager.getInstance(FmDetailActivity.this).getWifiState()) {
                                        mMaterialDialog.show();
                                    } else {
                                        if (userModel.getData().getIs_vip() > 0) {
                                            downLoadSingle(dataBean, position);
                                        } else {
                                            compresenter.showDosnLoad(FmDetailActivity.this, 1);
                                        }
                                    }
                                } else {
                                    if (userModel.getData().getIs_vip() > 0) {
                                        downLoadSingle(dataBean, position);
                                    } else {
                                        compresenter.showDosnLoad(FmDetailActivity.this, 1);
                                    }
                                }
                            }

                        }
                        break;
                    case R.id.act_bottom_window_fm_del:
                        try {
                            // Here the entry's name is used as a local file path. The file is
                            // deleted first, then the DownLoadFileModel row whose file_path
                            // matches, then the list entry. The screen closes once only the
                            // placeholder is left.
                            File file = new File(mData.get(position).getName());
                            if (file.exists()) {
                                if (FileUtils.deleteFile(file)) {
                                    if (mData.size() > position) {
                                        showToast(StringTools.getString(FmDetailActivity.this, R.string.del_s));
                                        From from = new Delete().from(DownLoadFileModel.class).where("file_path = ?", mData.get(position).getName());
                                        if (from != null) {
                                            from.execute();
                                        }
                                        mData.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                        if (mData.size() < 2) {
                                            finish();
                                        }
                                    } else {
                                        showToast(StringTools.getString(FmDetailActivity.this, R.string.del_f));
                                    }
                                } else {
                                    showToast(StringTools.getString(FmDetailActivity.this, R.string.del_f));
                                }
                            }
                        } catch (IOException e) {

                        }
                        break;
                }
            }
        }, mData.get(position), isMyLike, isMyDownload);
        // The sheet is anchored to the toolbar title and receives the tapped program together with
        // the like and download flags.
        bottomWindow.show(normalAlphaToolbarTitle);

    }

    /**
     * The price string is read as an int. A positive price that has not been bought opens a buy
     * prompt showing the price divided by 100; for example "250" shows 2.5. A negative price for a
     * user who is not VIP opens a VIP prompt. Anything else downloads right away.
     */
    private void downLoadSingle(FmListModel.DataBean dataBean, int position) {
        if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0 && dataBean.getIs_purchased() < 1) {
            MaterialDialog mMaterialDialog = new MaterialDialog(FmDetailActivity.this);
            mMaterialDialog.setTitle(StringTools.getString(FmDetailActivity.this, R.string.buy_title))
                    .setMessage(StringTools.getString(FmDetailActivity.this, R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.0)
                    .setPositiveButton(StringTools.getString(FmDetailActivity.this, R.string.buy_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    Intent intent = new Intent(FmDetailActivity.this, UserBuyActivity.class);
                                    VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                    data.setTitle(dataBean.getTitle());
                                    data.setTotalFee(dataBean.getPrice());
                                    data.setProduct_id(dataBean.getId());
                                    intent.putExtra("buy_type", "3");
                                    intent.putExtra("product_info", data);
                                    // The 1111 request is matched in onActivityResult, which
                                    // starts downLoad(position) again after a successful purchase.
                                    startActivityForResult(intent, 1111);
                                }
                            }).setNegativeButton(StringTools.getString(FmDetailActivity.this, R.string.act_my_like_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        } else if (userModel.getData().getIs_vip() < 1 && !StringTools.isNull(dataBean.getPrice()) && (Integer.valueOf(dataBean.getPrice()) < 0)) {
            MaterialDialog mMaterialDialog = new MaterialDialog(FmDetailActivity.this);
            mMaterialDialog.setTitle(StringTools.getString(FmDetailActivity.this, R.string.buy_title))
                    .setMessage(StringTools.getString(FmDetailActivity.this, R.string.vip_song_tips))
                    .setPositiveButton(StringTools.getString(FmDetailActivity.this, R.string.to_vip),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    startActivity(new Intent(FmDetailActivity.this, MyVipActivity.class));
                                }
                            }).setNegativeButton(StringTools.getString(FmDetailActivity.this, R.string.act_my_like_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        } else {
            downLoad(position);
        }
    }

    /**
     * Does nothing unless getWriteStoragePer returns true, and skips a name that FileInfoDbHelper
     * already knows. The FileInfo id is position + 1000 (for example 1003 for position 3), which
     * keeps it apart from the 0-based ids downLoadAll gives.
     */
    private void downLoad(final int position) {
        if (getWriteStoragePer()) {
            if (FileInfoDbHelper.hasFile(mData.get(position).getName())) {
                showToast(StringTools.getString(FmDetailActivity.this, R.string.song_has_downloaded));
            } else {
                showToast(StringTools.getString(FmDetailActivity.this, R.string.act_play_download));
                if (bottomWindow != null) {
                    bottomWindow.dismiss();
                }
                String url = fmDetailActivityPresenter.getDownLoadUrl(mData.get(position).getName(), "2");
                FileInfo fileInfo = new FileInfo("2",
                        GsonUtil.toJsonString(mData.get(position)),
                        GsonUtil.toJsonString(fmInfoModel),
                        position + 1000,
                        url,
                        mData.get(position).getName(),
                        mData.get(position).getTitle(),
                        0,
                        0,
                        false);
                final ArrayList<FileInfo> mList = new ArrayList<>();
                mList.add(fileInfo);
                // The service starts only in the save callback, so the records are stored before
                // DownLoadService gets the list.
                FileInfoDbHelper.savaListData(mList, FmDetailActivity.this, new FileInfoDbHelper.OnEndListener() {
                    @Override
                    public void finish() {
                        goDownLoad(mList);
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the title marquee that setFmInfo started.
        normalAlphaToolbarTitle.setRuning(false);
    }

    @Override
    protected void onDestroy() {
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
        if (mPlayId != null) {
            unregisterReceiver(mPlayId);
        }
        // Forces isManage to true so colseBottomWindow removes the floating bar if it is still
        // attached, since that method only removes the view in manage mode.
        isManage = true;
        colseBottomWindow();
        super.onDestroy();
    }

    /**
     * Copies the program's title, description, art and numeric id into a recommendation bean,
     * which is the type sharePresenter.goShare takes, tagged "share_pro". A null program, or one
     * with no id, shows an error instead.
     */
    private void shareFmPro(FmListModel.DataBean dataBean) {
        if (dataBean == null || StringTools.isNull(dataBean.getId())) {
            showToast(StringTools.getString(this, R.string.error_info_1));
        } else {
            FindRecomdListModel.DataBeanX.DataBean data = new FindRecomdListModel.DataBeanX.DataBean();
            data.setTitle(dataBean.getTitle());
            data.setDescription(dataBean.getDescription());
            data.setImage(dataBean.getArt());
            data.setId(Integer.valueOf(dataBean.getId()));
            sharePresenter.goShare(data, "share_pro");
        }
    }

    /**
     * The text is trimmed before it goes on the clipboard.
     */
    public void copy(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the purchase started from downLoadSingle, with request 1111 and result 1234,
        // resumes the download of the item at position.
        if (requestCode == 1111 && resultCode == 1234) {
            downLoad(position);
        }
    }

    /**
     * A null or empty list does nothing, and so does a missing storage permission. In manage mode
     * the floating bar is closed first and the prompt asks to download the selection. Confirming
     * hands the list to proBuy.
     */
    private void manageDownload(final ArrayList<FmListModel.DataBean> downLoad) {
        if (downLoad != null && downLoad.size() >= 1) {
            if (getWriteStoragePer()) {
                if (isManage) {
                    colseBottomWindow();
                }
                MaterialDialog mMaterialDialog = new MaterialDialog(FmDetailActivity.this);
                mMaterialDialog.setMessage(isManage ? StringTools.getString(FmDetailActivity.this, R.string.act_download_song_tip) + "?"
                        : StringTools.getString(FmDetailActivity.this, R.string.act_song_list_download_title))
                        .setPositiveButton(StringTools.getString(this, R.string.bottom_ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        proBuy(downLoad);
                                        mMaterialDialog.dismiss();
                                    }
                                }).setNegativeButton(StringTools.getString(FmDetailActivity.this, R.string.dialog_login_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
                // While a single item is queued, it also goes through downLoadSingle right after
                // the prompt is shown.
                if (singleList.size() != 0) {
                    downLoadSingle(mData.get(position), position);
                }
            }
        }
    }

    /**
     * type is 1 when there are unbought paid items and 2 when there are VIP-only items; the
     * restricted list is the paid one if it has entries, else the VIP one. A user who is not VIP
     * and has restricted items gets a choice list. Everyone else downloads the full list, though
     * in manage mode only if something is selected.
     */
    private void proBuy(final ArrayList<FmListModel.DataBean> downLoad) {
        int type = 0;
        if (getPriceSong().size() > 0) {
            type = 1;
        } else if (getVipPro().size() > 0) {
            type = 2;
        }
        final ArrayList<SongListModel.DataBean> list;
        if (getPriceSong().size() > 0) {
            list = getPriceSong();
        } else {
            list = getVipPro();
        }
        if (userModel.getData().getIs_vip() < 1 && list != null && list.size() > 0) {
            ArrayList<SongListModel.DataBean> list1 = new ArrayList<>();
            SongListModel.DataBean one = new SongListModel.DataBean();
            one.setTitle(StringTools.getString(this, R.string.act_song_list_download_cancle));
            SongListModel.DataBean two = new SongListModel.DataBean();
            two.setTitle(StringTools.getString(this, R.string.act_song_list_download_price_jump));
            list1.add(one);
            list1.add(two);
            // The rows are cancel and download-rest, then a buy-count row only for type 2, then
            // the restricted items. For example, type 1 with two paid items gives four rows;
            // tapping row 2 or 3 opens the VIP screen.
            if (type == 2) {
                SongListModel.DataBean three = new SongListModel.DataBean();
                three.setTitle(StringTools.getString(this, R.string.download_count_buy));
                list1.add(three);
            }
            list1.addAll(list);
            listBuyDialog = new ListBuyDialog(FmDetailActivity.this, R.style.Dialog, list1, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            listBuyDialog.dismiss();
                            break;
                        case 1:
                            ArrayList<FmListModel.DataBean> da = new ArrayList<>();
                            da.addAll(downLoad);
                            // Row 1 downloads the requested items minus the restricted list (the
                            // list holds copies of another class, so they are matched by id).
                            for (SongListModel.DataBean restricted : list) {
                                for (int i = da.size() - 1; i >= 0; i--) {
                                    if (da.get(i) != null && restricted.getId().equals(da.get(i).getId())) da.remove(i);
                                }
                            }
                            downLoadAll(da);
                            listBuyDialog.dismiss();
                            break;
                        default:
                            startActivity(new Intent(FmDetailActivity.this, MyVipActivity.class));
                            break;
                    }
                }
            });
            listBuyDialog.show();
        } else {
            if (isManage) {
                if (mAdapter.getSelectData() != null && mAdapter.getSelectData().size() >= 1) {
                    downLoadAll(downLoad);
                } else {
                    showToast(StringTools.getString(FmDetailActivity.this, R.string.error_info_1));
                }
            } else {
                downLoadAll(downLoad);
            }
        }
    }

    /**
     * Entries that are null or have no name are skipped. Each FileInfo gets its index in mDatas as
     * its id. The start toast appears even if no entry qualifies.
     */
    private void downLoadAll(final ArrayList<FmListModel.DataBean> mDatas) {
        showToast(StringTools.getString(FmDetailActivity.this, R.string.act_play_download));
        final ArrayList<FileInfo> mList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) != null && !StringTools.isNull(mDatas.get(i).getName())) {
                String url = fmDetailActivityPresenter.getDownLoadUrl(mDatas.get(i).getName(), "2");
                mList.add(new FileInfo("2",
                        GsonUtil.toJsonString(mDatas.get(i)),
                        GsonUtil.toJsonString(fmInfoModel),
                        i,
                        url,
                        mDatas.get(i).getName(),
                        mDatas.get(i).getTitle(),
                        0,
                        0,
                        false));
            }
        }

        FileInfoDbHelper.savaListData(mList, FmDetailActivity.this, new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                goDownLoad(mList);
            }
        });

    }

    /**
     * Sets the saved FM download status and hands the list to DownLoadService with ACTION_TYPE 2.
     */
    private void goDownLoad(final ArrayList<FileInfo> mList) {
        PreferManager.getInstance(FmDetailActivity.this).setFmDownLoadStatus(true);
        Intent intent = new Intent(FmDetailActivity.this, DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 2);
        startService(intent);
    }

    /**
     * Takes the selected items that are VIP-only: the price is negative and the user is not VIP. A
     * null or empty price counts as "0", so it never qualifies. The JSON round trip only lets the
     * price and id be read as a SongListModel.DataBean.
     */
    private ArrayList<SongListModel.DataBean> getVipPro() {
        ArrayList<SongListModel.DataBean> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            SongListModel.DataBean song = GsonUtil.getBean(GsonUtil.toJsonString(mAdapter.getSelectData().get(i)), SongListModel.DataBean.class);
            if (Double.valueOf(StringTools.isNull(song.getPrice()) ? "0" : song.getPrice()) < 0
                    && userModel.getData().getIs_vip() < 1) {
                list.add(GsonUtil.getBean(GsonUtil.toJsonString(mAdapter.getSelectData().get(i)), SongListModel.DataBean.class));
            }
        }
        return list;
    }

    /**
     * Finds unbought items with a positive price. Outside manage mode it scans all of mData, where
     * the placeholder's missing price counts as 0 and so is left out. In manage mode it scans only
     * the selection. For example, price "300" with is_purchased 0 is included, while "0" or a
     * bought item is not.
     */
    private ArrayList<SongListModel.DataBean> getPriceSong() {
        ArrayList<SongListModel.DataBean> list = new ArrayList<>();
        list.clear();
        if (!isManage) {
            for (int i = 0; i < mData.size(); i++) {
                SongListModel.DataBean song = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(i)), SongListModel.DataBean.class);
                if (Double.valueOf(StringTools.isNull(song.getPrice()) ? "0" : song.getPrice()) > 0) {
                    if (song.getIs_purchased() < 1) {
                        list.add(song);
                    }
                }
            }
        } else {
            for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                SongListModel.DataBean song = GsonUtil.getBean(GsonUtil.toJsonString(mAdapter.getSelectData().get(i)), SongListModel.DataBean.class);
                if (Double.valueOf(StringTools.isNull(song.getPrice()) ? "0" : song.getPrice()) > 0) {
                    if (song.getIs_purchased() < 1) {
                        list.add(GsonUtil.getBean(GsonUtil.toJsonString(mAdapter.getSelectData().get(i)), SongListModel.DataBean.class));
                    }
                }
            }
        }
        return list;
    }

    /**
     * The floating manage bar is inflated once and then re-added each time manage mode opens.
     */
    private View view;
    private WindowManager windowManager;
    /**
     * Holds at most the one item queued from the item menu. Being non-empty is what marks a single
     * download as pending.
     */
    private ArrayList<FmListModel.DataBean> singleList = new ArrayList<>();
    ListBuyDialog listBuyDialog;

    /**
     * The bar is added straight to the window manager at the bottom of the screen. Assigning flags
     * replaces the blur flag from the constructor with FLAG_NOT_FOCUSABLE, so key events such as
     * back still reach the activity.
     */
    private synchronized void showBottomManage() {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.bootom_window_fm_manage, null);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.TRANSLUCENT;
        getApplicationContext();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.addView(view, params);
        }
        TextView download = (TextView) view.findViewById(R.id.bottom_fm_download);
        download.setTypeface(typeface);
        // The bar's download button sends its clicks to onClick, under the my_like_download case.
        view.findViewById(R.id.my_like_download).setOnClickListener(this);
    }

    private void colseBottomWindow() {
        if (windowManager != null) {
            // The view is removed only in manage mode, which goes on (a download still reads the
            // selection). The reference is reset either way, so a second call does nothing.
            if (isManage) {
                windowManager.removeView(view);
            }
            windowManager = null;
        }
    }

    /**
     * A negative size sends the whole selection in manage mode; otherwise it sends the queued
     * single item, then clears the queue. A size of zero or more caps the selection. For example,
     * with 5 selected, a size of 3 downloads the first three and a size of 5 or more downloads all
     * of them.
     */
    @Override
    public void startDownLoad(int size) {
        if (size < 0) {
            if (isManage) {
                manageDownload(mAdapter.getSelectData());
            } else {
                if (singleList.size() > 0) {
                    downLoadSingle(mData.get(position), position);
                }
                singleList.clear();
            }
        } else {
            if (size >= mAdapter.getSelectData().size()) {
                manageDownload(mAdapter.getSelectData());
            } else {
                ArrayList<FmListModel.DataBean> data = new ArrayList<FmListModel.DataBean>();
                for (int i = 0; i < size; i++) {
                    data.add(mAdapter.getSelectData().get(i));
                }
                manageDownload(data);
            }
        }

    }

    /**
     * Any failure reported while getting the download count only shows the general error toast.
     */
    @Override
    public void downloaderror() {
        showToast(StringTools.getString(this, R.string.error_info_1));
    }
}
