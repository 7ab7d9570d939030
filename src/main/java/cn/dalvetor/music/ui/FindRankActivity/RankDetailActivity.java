/*
 * Shows one ranking's songs below a header row and lets the user download them, add them to their
 * own lists, share them or comment on them, one song at a time or several at once in a manage
 * mode. The ranking comes from the launching intent and is copied into mData after a blank header
 * entry. mData then feeds RankDetailAdapter, which calls back into nowItem and allManage. A
 * download goes through a Wi-Fi prompt, a login and VIP check, a count check answered in
 * startDownLoad, a price check and a database save before DownLoadService starts. isSingle and
 * position mark which song a pending single action targets.
 */
package cn.dalvetor.music.ui.FindRankActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListBuyDialog;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.adapter.RankDetailAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.IDownLoadCountView;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.RankAct.RankListModel;
import cn.dalvetor.music.mvp.SongListAct.ISongListView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * Implements the adapter's row and manage callbacks, the overlay's click handler, the song-list
 * presenter view, the list picker's callback and the download count view, so the result of every
 * asynchronous step lands back in this activity.
 */
public class RankDetailActivity extends BaseActivity implements RankDetailAdapter.OnItemExpandListener,
        View.OnClickListener, ISongListView, ListDialog.OnListClickListener,IDownLoadCountView {


    /**
     * The bound fields below are filled by the generated binder during onCreate, and they are null
     * until ButterKnife.bind has run.
     */
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.bar_top)
    ImageView barTop;
    @Bind(R.id.bar)
    Toolbar bar;
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    @Bind(R.id.toolbar_cancle)
    TextView toolbarCancle;
    @Bind(R.id.toolbar_sellect_all)
    TextView toolbarSellectAll;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_alpha_toolbar)
    LinearLayout normalAlphaToolbar;
    @Bind(R.id.rootview)
    CoordinatorLayout rootview;
    /**
     * Created in initView over mData, and read for the current multi-selection in getSelectData
     * and getSelectIds.
     */
    private RankDetailAdapter adapter;
    /**
     * The scroll distance in pixels over which the toolbar fades in: after 150 pixels of scrolling
     * the alpha is 0.5, and from 300 pixels on it stays at 1.
     */
    private static float ALPHA_VALUE = 300;
    /**
     * A running sum of the vertical scroll deltas since the list was set up; nothing resets it, so
     * it follows the list's offset from the top.
     */
    private float nowpoint = 0;
    private BottomPlayBar bottomPlayBar;

    /**
     * The song-list picker; getMySongList dismisses any old one before building a new one, so at
     * most one is kept here.
     */
    private ListDialog listDialog;
    private CommPresenter commPresenter;
    private SongListPresenter songListPresenter;
    /**
     * The dialog for naming a new list; addToSongList builds it once and reuses it.
     */
    private NormalDialog createDialog;
    private WindowManager windowManager;
    /**
     * The manage overlay, inflated on first use and reused; it is attached to the window while
     * windowManager is non-null.
     */
    private View view;
    /**
     * The logged-in user, parsed from the stored JSON; a null value sends download and list
     * actions to the login flow.
     */
    private UserModel userModel;
    private BottomWindow choiceWindow;
    private BottomWindow shareBotomWindow;
    /**
     * The ranking passed in the intent under rank_data; its songs fill mData.
     */
    private RankListModel.DataBean dataBean;
    /**
     * An index into mData for the song that a single-song download or add targets; index 0 is the
     * header placeholder, so real songs start at 1.
     */
    private int position;
    /**
     * Row 0 is an empty placeholder for the header, so song i of the ranking sits at index i + 1.
     */
    private ArrayList<SongListModel.DataBean> mData = new ArrayList<>();
    /**
     * True while a single-song action is pending, so that listClick and startDownLoad use position
     * instead of the adapter's selection.
     */
    private boolean isSingle = false;
    /**
     * The buy dialog from manageDownload, kept in a field so that its item handler can dismiss it.
     */
    private ListBuyDialog listBuyDialog;
    /**
     * True while manage mode is on; getPriceSong, manageDownload, startDownLoad and addSongToList
     * all behave differently while it is set.
     */
    private boolean isManage = false;

    // Bus codes 1536 / 1543 show or hide the bottom play bar
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // throttleFirst lets only the first integer in each one-second window reach
                    // this switch; later codes in the same second are dropped.
                    switch (integer) {
                        case 1536:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });

    /**
     * Listens for MutilMessage posts; throttleLast emits only the latest message in each
     * one-second window, and codes 1536, 1540 and 1541 reveal the play bar if it is hidden.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1 , TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    switch (mutilMessage.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                         default:
                            break;
                    }
                }
            });

    /**
     * Registered for the play_id action in onCreate and unregistered in onDestroy. It hands the
     * play_id_data extra to the adapter and redraws every row.
     */
    private BroadcastReceiver mPlayId = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("play_id_data");
            adapter.setPlayid(id);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank_detail_layout);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout, and initView reads those fields right away.
        ButterKnife.bind(this);
        initView();
        // The receiver is registered after initView, so the adapter already exists when the first
        // play_id broadcast arrives.
        registerReceiver(mPlayId, new IntentFilter("play_id"));
        toolbarCancle.setTypeface(FontTools.getFont(this));
        toolbarSellectAll.setTypeface(FontTools.getFont(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The play bar shows only when the stored play queue holds songs; Constant.CLEAR_LIST,
        // when set, overrides that and hides the bar.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if(Constant.CLEAR_LIST){
            playingBottomPlayBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        commPresenter = new CommPresenter(this);
        songListPresenter = new SongListPresenter(this);
        // The user info is read once here; downloadCountCheck reads it again before each
        // multi-song download.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        dataBean = (RankListModel.DataBean) getIntent().getSerializableExtra("rank_data");
        if (dataBean != null) {
            normalAlphaToolbarTitle.setText(dataBean.getName());
        }
        // dataChange runs before the adapter is built, so mData already holds the header
        // placeholder and every song.
        dataChange(dataBean);
        // The header gets the ranking's name, description and image, plus an update label made of
        // a localized tip, a full-width colon and the ranking's time.
        adapter = new RankDetailAdapter(this, mData, R.layout.rank_detail_list_item_header, R.layout.list_normal_item, dataBean.getName(), dataBean.getDescription(), "" + dataBean.getImage(), StringTools.getString(this, R.string.rank_update_tips) + "：" + dataBean.getTime());
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        homeFgFindList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so nowpoint
                // follows the offset. For example, after 120 px down and 30 px up it is 90, and
                // the alpha becomes 0.3.
                nowpoint = nowpoint + dy;
                if (nowpoint <= ALPHA_VALUE) {
                    changeToolbarAlpha(nowpoint / ALPHA_VALUE);
                } else {
                    changeToolbarAlpha(1);
                }

            }
        });
        // Attaches the play bar widget inside the frame with id playing_bottom_play_bar, which the
        // bus handlers and onResume show and hide.
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
    }

    /**
     * Copies only the listed fields of each ranking entry into a SongListModel.DataBean, price and
     * purchase flag included, which the later price checks read.
     */
    private void dataChange(RankListModel.DataBean dataBean) {
        // The blank entry fills row 0, matching the header layout the adapter is given, so the
        // songs start at index 1.
        mData.add(new SongListModel.DataBean());
        if (dataBean != null) {
            // A null ranking leaves only the placeholder in mData.
            for (int i = 0; i < dataBean.getMusics().size(); i++) {
                RankListModel.DataBean.MusicsBean rankItem = dataBean.getMusics().get(i);
                SongListModel.DataBean dataBean1 = new SongListModel.DataBean();
                dataBean1.setArt(rankItem.getArt());
                dataBean1.setComment_count(rankItem.getComment_count());
                dataBean1.setId(rankItem.getId());
                dataBean1.setDownload(rankItem.getDownload());
                dataBean1.setDescription(rankItem.getDescription());
                dataBean1.setLikes(rankItem.getLikes());
                dataBean1.setName(rankItem.getName());
                dataBean1.setTitle(rankItem.getTitle());
                dataBean1.setSinger_name(rankItem.getSinger_name());
                dataBean1.setRecord(rankItem.getRecord());
                dataBean1.setViews(rankItem.getViews());
                dataBean1.setPrice(rankItem.getPrice());
                dataBean1.setIs_purchased(rankItem.getIs_purchased());
                mData.add(dataBean1);
            }
        }
    }

    private void changeToolbarAlpha(float precent) {
        // Math.abs keeps the alpha positive when nowpoint goes below zero: -30 gives -0.1, which
        // is shown as 0.1.
        barTop.setAlpha(Math.abs(precent));
        bar.setAlpha(Math.abs(precent));
    }

    /**
     * Leaves manage mode: it puts the back button in place of cancel and select-all, posts 1384 on
     * the bus, redraws the rows and removes the overlay. It is also called from onDestroy, the
     * back key and a successful add; colseBottomWindow does nothing when no overlay is attached.
     */
    @OnClick(R.id.toolbar_cancle)
    public void onCancle() {
        toolbarCancle.setVisibility(View.GONE);
        toolbarSellectAll.setVisibility(View.GONE);
        normalToolbarLeft.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(1384);
        adapter.notifyDataSetChanged();
        colseBottomWindow();
        isManage = false;
    }

    @OnClick(R.id.toolbar_sellect_all)
    public void onSellcetAll() {
        // Only posts 1620 on the bus and redraws the rows; no selection state is changed directly
        // here.
        RxBus.getInstance().post(1620);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }


    /**
     * Opens the action sheet for row itemPosition; only the song title is copied into the model
     * handed to the window.
     */
    @Override
    public void nowItem(final int itemPosition, SongListModel.DataBean dataBean) {
        RecentPlaySongModel.Data.DataBean songData = new RecentPlaySongModel.Data.DataBean();
        songData.setTitle(mData.get(itemPosition).getTitle());
        choiceWindow = new BottomWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.act_bottom_window_my_song_list_down:
                        isSingle = true;
                        position = itemPosition; // the row that downLoadSingle fetches
                        final MaterialDialog mMaterialDialog = new MaterialDialog(RankDetailActivity.this);
                        mMaterialDialog.setTitle(StringTools.getString(RankDetailActivity.this, R.string.wifi_open_title1))
                                .setMessage(StringTools.getString(RankDetailActivity.this, R.string.wifi_open_content))
                                .setPositiveButton(StringTools.getString(RankDetailActivity.this, R.string.wifi_open_ok1), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Agreeing also stores the Wi-Fi override, so later
                                        // downloads on mobile data skip this prompt, because the
                                        // check below reads the same flag.
                                        downloadCountCheckSingle(dataBean);
                                        PreferManager.getInstance(RankDetailActivity.this).setWifiState(true);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton(StringTools.getString(RankDetailActivity.this, R.string.dialog_login_cancle), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.setCanceledOnTouchOutside(true);
                        // The prompt appears only off Wi-Fi and when the user has not already
                        // agreed to download on mobile data.
                        if (AppTools.isWifi(RankDetailActivity.this) || PreferManager.getInstance(RankDetailActivity.this).getWifiState()) {
                            downloadCountCheckSingle(dataBean);
                        } else {
                            mMaterialDialog.show();
                        }
                        break;

                    case R.id.act_bottom_window_my_song_list_add:
                        isSingle = true;
                        // addToSongList only starts an asynchronous fetch of the user's lists, so
                        // position is set in time for listClick, which runs after a list is
                        // picked.
                        addToSongList();
                        position = itemPosition;
                        break;

                    case R.id.act_bottom_window_my_song_list_share:
                        showToast(mData.get(itemPosition).getPrice()+"");
                        goShareMusic(mData.get(itemPosition));
                        break;

                    // The comment screen receives the full song row and media type 1.
                    case R.id.act_bottom_window_my_song_list_comment:
                        SongListModel.DataBean data = mData.get(itemPosition);
                        Intent intent = new Intent(RankDetailActivity.this, SongCommentActivity.class);
                        intent.putExtra("palying_to_comment", data);
                        intent.putExtra("comment_media_type", "1");
                        startActivity(intent);
                        break;
                }
                // The sheet is dismissed after every button, including the ones that open further
                // dialogs.
                choiceWindow.dismiss();
            }
        }, songData, false);
        // rootview is the anchor; if it has been cleared, the sheet is built but never shown.
        if (rootview != null) {
            choiceWindow.show(rootview);
        }
    }

    /**
     * Enters manage mode: it swaps the back button for cancel and select-all, redraws the rows,
     * and attaches the bottom overlay with download and add buttons.
     */
    @Override
    public void allManage() {
        toolbarCancle.setVisibility(View.VISIBLE);
        toolbarSellectAll.setVisibility(View.VISIBLE);
        normalToolbarLeft.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        showBottomManage();
        isManage = true;
    }

    /**
     * Places the overlay straight into the window manager as a full-width strip at the bottom, so
     * it floats above the activity content. Its buttons route to this activity's onClick.
     */
    private void showBottomManage() {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.bootom_window_like_manage, null);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Assigning flags replaces the blur flag given to the constructor; a non-focusable window
        // does not take key input, so the back key still reaches onKeyDown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.TRANSLUCENT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(view, params);
        TextView add = (TextView) view.findViewById(R.id.mylike_bottom_add);
        TextView download = (TextView) view.findViewById(R.id.mylike_bottom_downlaod);
        add.setTypeface(FontTools.getFont(this));
        download.setTypeface(FontTools.getFont(this));
        view.findViewById(R.id.my_like_download).setOnClickListener(this);
        view.findViewById(R.id.my_like_add_to_list).setOnClickListener(this);
        // The remove button is hidden because songs in a ranking are not removed; removeFromList
        // does nothing.
        view.findViewById(R.id.my_like_remove).setVisibility(View.GONE);

    }

    /**
     * Handles the bottom overlay buttons. After a download manage mode stays until the user leaves
     * it; after add-to-list it ends once the songs are added.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_like_download:
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setTitle(StringTools.getString(this, R.string.wifi_open_title1))
                        .setMessage(StringTools.getString(this, R.string.wifi_open_content))
                        .setPositiveButton(StringTools.getString(this, R.string.wifi_open_ok1), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadCountCheck();
                                PreferManager.getInstance(RankDetailActivity.this).setWifiState(true);
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringTools.getString(this, R.string.dialog_login_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                // The same Wi-Fi rule as the single-song path, shared through the stored Wi-Fi
                // state.
                if (AppTools.isWifi(this) || PreferManager.getInstance(this).getWifiState()) {
                    downloadCountCheck();
                } else {
                    mMaterialDialog.show();
                }
                return; // the ticked songs stay selected for the download check

            case R.id.my_like_add_to_list:
                isSingle = false;
                addToSongList();
                return; // the ticked songs stay selected until a list is picked
        }
        // Reached only for ids other than the two buttons handled above; manage mode then ends.
        if (isManage) {
            onCancle();
        }
    }



    /**
     * The multi-song path: without a user it goes to login, and a VIP goes straight to
     * manageDownload. Any other user triggers commPresenter.showDosnLoad with the number of
     * selected songs, and its answer arrives in startDownLoad.
     */
    private void downloadCountCheck() {
        if (userModel == null) {
            AppTools.toLogin(this);
        } else {
            // Reading the user info again picks up a VIP status stored since the screen opened.
            userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
            if (userModel.getData().getIs_vip() > 0) {
                manageDownload(adapter.getSelectData());
            } else {
                commPresenter.showDosnLoad(this, adapter.getSelectData().size());
            }
        }
    }

    /**
     * The single-song path: it keeps the userModel read in initView, and a non-VIP sends a count
     * of 1, whose answer also comes back through startDownLoad.
     */
    private void downloadCountCheckSingle(SongListModel.DataBean dataBean) {
        if (userModel == null) {
            AppTools.toLogin(this);
        } else {
            if (userModel.getData().getIs_vip() > 0) {
                toDownLoadSingle(dataBean, position);
            } else {
                commPresenter.showDosnLoad(this, 1);
            }
        }
    }

    /**
     * windowManager doubles as the attached flag: it is set when the overlay is added and cleared
     * here, so each addView is removed only once.
     */
    private void colseBottomWindow() {
        if (windowManager != null) {
            windowManager.removeView(view);
            windowManager = null;
        }
    }

    /**
     * Does nothing unless getWriteStoragePer returns true, and stops early if a file with the
     * song's name is already recorded in FileInfoDbHelper. A non-VIP asking for a priced song that
     * is not yet purchased gets a buy prompt; every other case downloads at once.
     */
    private void toDownLoadSingle(SongListModel.DataBean dataBean, int position) {
        if (getWriteStoragePer()) {
            if (FileInfoDbHelper.hasFile(mData.get(position).getName())) {
                showToast(StringTools.getString(this, R.string.song_has_downloaded));
            } else {
                // A null or empty price counts as free. The message shows the price in hundredths:
                // a price of 300 appears as 3.0.
                if (userModel.getData().getIs_vip() < 1 && !StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0 && dataBean.getIs_purchased() < 1) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                    this.position = position;
                    mMaterialDialog.setTitle(StringTools.getString(this, R.string.buy_title))
                            .setMessage(StringTools.getString(this, R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.00)
                            .setPositiveButton(StringTools.getString(this, R.string.buy_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    // The purchase screen opens with request code 1111 only for a
                                    // logged-in user; otherwise the login prompt is shown instead.
                                    if (AppTools.isLogin(RankDetailActivity.this)) {
                                        Intent intent = new Intent(RankDetailActivity.this, UserBuyActivity.class);
                                        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                        data.setTitle(dataBean.getTitle());
                                        data.setTotalFee(dataBean.getPrice());
                                        data.setProduct_id(dataBean.getId());
                                        intent.putExtra("buy_type", "2");
                                        intent.putExtra("product_info", data);
                                        startActivityForResult(intent, 1111);
                                    } else {
                                        toLogin();
                                    }
                                }
                            })
                            .setNegativeButton(StringTools.getString(this, R.string.act_my_like_cancle), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.setCanceledOnTouchOutside(true);
                    mMaterialDialog.show();
                } else {
                    showToast(StringTools.getString(this, R.string.act_play_download));
                    downLoadSingle(position);
                }
            }
        }
    }

    /**
     * Builds one FileInfo for row position, carrying its download URL from TokenTools and the song
     * serialized as JSON. The service is started only in the save's finish callback, after the
     * record has been written.
     */
    private void downLoadSingle(final int position) {
        final ArrayList<FileInfo> mList = new ArrayList<>();
        String url = TokenTools.getDownLoadUrl(String.valueOf(mData.get(position).getId()),"1");
        mList.add(new FileInfo("1", GsonUtil.toJsonString(mData.get(position)), "", position, url, mData.get(position).getName(), mData.get(position).getTitle(), 0, 0, false));
        FileInfoDbHelper.savaListData(mList, this, new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                goDownLoad(mList);
            }
        });
    }

    private void goDownLoad(final ArrayList<FileInfo> mList) {
        // As MyFragment does: a song download is in progress, then the service gets the list.
        PreferManager.getInstance(this).setSongDownLoadStatus(true);
        // ACTION_TYPE 1 goes to the service with the saved list.
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 1);
        startService(intent);
    }


    /**
     * Asks first and then opens WeiXinLoginActivity; cancelling only closes the prompt.
     */
    private void toLogin() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(StringTools.getString(this, R.string.dialog_login_title))
                .setPositiveButton(StringTools.getString(this, R.string.dialog_login_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        startActivity(new Intent(RankDetailActivity.this, WeiXinLoginActivity.class));
                    }
                })
                .setNegativeButton(StringTools.getString(this, R.string.act_my_like_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
    }




    /**
     * For priced songs the share methods receive a link and the song description; free songs are
     * shared as music with the singer name. The number passed is 1, 2 or 3 depending on the button
     * tapped, and the copy button copies the matching address to the clipboard.
     */
    private void goShareMusic(final SongListModel.DataBean dataBean) {
        if (dataBean == null) {
            showToast(StringTools.getString(this, R.string.error_info_1));
        } else {
            shareBotomWindow = new BottomWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading view is shown on every tap, cancel included, and stopLoadingView
                    // ends it after the switch.
                    showLoadingView();
                    switch (v.getId()) {
                        case R.id.share_weixin:
                            if(!StringTools.isNull(dataBean.getPrice())&&Integer.valueOf(dataBean.getPrice())>0) {
                                ShareTools.shareLink(RankDetailActivity.this, 1, ImageTools.getImagePath(dataBean.getArt(), "media", "m"), String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getDescription());
                            }else{
                                ShareTools.shareMusic(RankDetailActivity.this, 1, ImageTools.getImagePath(dataBean.getArt(), "media", "m"), String.format("http://api.share.example/music/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_moment:
                            if(!StringTools.isNull(dataBean.getPrice())&&Integer.valueOf(dataBean.getPrice())>0) {
                                ShareTools.shareLink(RankDetailActivity.this, 2, ImageTools.getImagePath(dataBean.getArt(), "media", "m"), String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getDescription());
                            }else{
                                ShareTools.shareMusic(RankDetailActivity.this, 2, ImageTools.getImagePath(dataBean.getArt(), "media", "m"), String.format("http://api.share.example/music/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getSinger_name());
                            }

                            break;
                        case R.id.share_collect:
                            if(!StringTools.isNull(dataBean.getPrice())&&Integer.valueOf(dataBean.getPrice())>0) {
                                ShareTools.shareLink(RankDetailActivity.this, 3, ImageTools.getImagePath(dataBean.getArt(), "media", "m"), String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getDescription());
                            }else{
                                ShareTools.shareMusic(RankDetailActivity.this, 3, ImageTools.getImagePath(dataBean.getArt(), "media", "m"), String.format("http://api.share.example/music/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_link:
                            if(!StringTools.isNull(dataBean.getPrice())&&Integer.valueOf(dataBean.getPrice())>0) {
                                AppTools.copy(RankDetailActivity.this, String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()));
                            }else{
                                AppTools.copy(RankDetailActivity.this, String.format("http://api.share.example/music/%s", dataBean.getId()));
                            }
                            showToast(StringTools.getString(RankDetailActivity.this, R.string.share_copy));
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
    }

    /**
     * Handles the result of the user's list fetch by replacing any open picker with a new
     * ListDialog; a null model still opens the dialog with a null list. Its create button shows
     * createDialog, which addToSongList builds before starting the fetch.
     */
    @Override
    public void getMySongList(UserSongModel userSongModel) {
        stopLoadingView();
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


    /**
     * After a new list is created, both dialogs are closed and the lists are fetched again, so the
     * picker reopens with the new list in it.
     */
    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {
        if (userSongModel != null) {
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null) {
                songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
            }
        }
    }

    @Override
    public void setSongList(SongListModel songList) {

    }

    /**
     * Success means rc equals 1, and only then does manage mode end; after a failure the selection
     * stays as it was.
     */
    @Override
    public void addSongToList(DelResultModel delResultModel) {
        stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.add_to_song_list_s));
                if (isManage) onCancle();
            } else {
                showToast(StringTools.getString(this, R.string.add_to_song_list_f));
            }
        } else {
            showToast(StringTools.getString(this, R.string.add_to_song_list_f));
        }
    }

    @Override
    public void userCollectSongList(DelResultModel delResultModel) {

    }

    @Override
    public void checkIsCollect(DelResultModel delResultModel) {

    }

    @Override
    public void userCollectAlbum(HandleResult handleResult) {

    }

    /**
     * createDialog is built once, and its OK button sends the typed name to createSongList. With a
     * user, the loading view covers the fetch until getMySongList or noData stops it.
     */
    private void addToSongList() {
        if (createDialog == null) {
            createDialog = new NormalDialog(this, R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String data) {
                    songListPresenter.createSongList(userModel.getData().getIdu(), data, "");
                }
            });
        }
        if (userModel != null) {
            showLoadingView();
            songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        } else {
            stopLoadingView();
            toLogin();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Called when a fetch returns nothing; it only ends the loading view.
     */
    @Override
    public void noData() {
        stopLoadingView();
    }

    /**
     * A picked list receives either the pending single song or the current selection.
     */
    @Override
    public void listClick(UserSongModel.Data.DataBean data) {
        showLoadingView();
        if (userModel != null) {
            // The multi path needs a selection id string longer than two characters, so an empty
            // bracketed list "[]" counts as nothing selected.
            if (isSingle || !StringTools.isNull(adapter.getSelectIds()) && adapter.getSelectIds().length() > 2) {
                if (isSingle) {
                    // A single song is sent as a one-element bracketed id list, for example [42],
                    // the same form as the selection string.
                    songListPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), "[" + mData.get(position).getId() + "]");
                } else {
                    songListPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), adapter.getSelectIds());
                }
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
                stopLoadingView();
            }
        }
    }

    /**
     * Runs only when getWriteStoragePer returns true and the list is non-empty. After the user
     * confirms, a non-VIP with unpurchased priced songs is offered a buy list; otherwise the whole
     * list is downloaded.
     */
    private void manageDownload(final ArrayList<SongListModel.DataBean> lists) {
        if (getWriteStoragePer())
            if (lists != null && lists.size() >= 1) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(isManage ? StringTools.getString(this, R.string.act_download_song_tip) + "?" : StringTools.getString(this, R.string.act_song_list_download_title))
                        .setPositiveButton(StringTools.getString(this, R.string.bottom_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getPriceSong scans every row outside manage mode and the
                                // selection inside it, so its result does not depend on the lists
                                // argument.
                                final ArrayList<SongListModel.DataBean> list = getPriceSong();
                                if (userModel.getData().getIs_vip() < 1 && list != null && list.size() > 0) {
                                    ArrayList<SongListModel.DataBean> list1 = new ArrayList<SongListModel.DataBean>();
                                    SongListModel.DataBean one = new SongListModel.DataBean();
                                    one.setTitle(StringTools.getString(RankDetailActivity.this, R.string.act_song_list_download_cancle));
                                    SongListModel.DataBean two = new SongListModel.DataBean();
                                    two.setTitle(StringTools.getString(RankDetailActivity.this, R.string.act_song_list_download_price_jump));
                                    list1.add(one);
                                    list1.add(two);
                                    list1.addAll(list);
                                    // Rows 0 and 1 are synthetic cancel and skip-paid entries, and
                                    // the priced songs follow from row 2 on.
                                    listBuyDialog = new ListBuyDialog(RankDetailActivity.this, R.style.Dialog, list1, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = null;
                                            // For example, with three selected songs of which one
                                            // is priced: row 0 closes, row 1 downloads the two
                                            // free songs, and row 2 opens the purchase for the
                                            // priced one with request code 1111.
                                            switch (position) {
                                                case 0:
                                                    listBuyDialog.dismiss();
                                                    break;
                                                case 1:
                                                    ArrayList<SongListModel.DataBean> da = new ArrayList<>();
                                                    da.addAll(lists);
                                                    da.removeAll(list);
                                                    showToast(StringTools.getString(RankDetailActivity.this, R.string.act_play_download));
                                                    downLoadAll(da);
                                                    listBuyDialog.dismiss();
                                                    break;
                                                default:
                                                    if (AppTools.isLogin(RankDetailActivity.this)) {
                                                        intent = new Intent(RankDetailActivity.this, UserBuyActivity.class);
                                                        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                                        data.setTitle(list1.get(position).getTitle());
                                                        data.setTotalFee(list1.get(position).getPrice());
                                                        data.setProduct_id(list1.get(position).getId());
                                                        intent.putExtra("buy_type", "2");
                                                        intent.putExtra("product_info", data);
                                                        startActivityForResult(intent, 1111);
                                                    } else {
                                                        toLogin();
                                                    }
                                                    listBuyDialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });

                                    listBuyDialog.show();

                                } else {
                                    // In manage mode the adapter's selection is read again before
                                    // downloading, and an empty one only shows the error toast.
                                    if (isManage) {
                                        if (adapter.getSelectData() == null || adapter.getSelectData().size() < 1) {
                                            showToast(StringTools.getString(RankDetailActivity.this, R.string.error_info_1));
                                        } else {
                                            showToast(StringTools.getString(RankDetailActivity.this, R.string.act_play_download));
                                            downLoadAll(lists);
                                        }
                                    } else {
                                        showToast(StringTools.getString(RankDetailActivity.this, R.string.act_play_download));
                                        downLoadAll(lists);
                                    }
                                }
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringTools.getString(this, R.string.dialog_login_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
            }
    }

    /**
     * A song counts as paid when its price parses above zero and is_purchased is below 1; a null
     * or empty price is read as 0. For example, a price of 150 with is_purchased 0 is included,
     * and a price of 0 is not.
     */
    private ArrayList<SongListModel.DataBean> getPriceSong() {
        ArrayList<SongListModel.DataBean> list = new ArrayList<>();
        list.clear();
        SongListModel.DataBean song;
        if (!isManage) {
            for (int i = 0; i < mData.size(); i++) {
                song = mData.get(i);
                if (Double.valueOf(StringTools.isNull(song.getPrice()) ? "0" : song.getPrice()) > 0 && song.getIs_purchased() < 1) {
                    list.add(mData.get(i));
                }
            }
        } else {
            LogTools.show("-------", "" + adapter.getSelectData().size());
            for (int i = 0; i < adapter.getSelectData().size(); i++) {
                song = adapter.getSelectData().get(i);
                if (Double.valueOf(StringTools.isNull(song.getPrice()) ? "0" : song.getPrice()) > 0 && song.getIs_purchased() < 1) {
                    list.add(adapter.getSelectData().get(i));
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            LogTools.show("-------", list.get(i).getTitle());
        }
        return list;
    }

    /**
     * Entries with a null or empty name are skipped. The FileInfo index is the position in mDatas,
     * not in mData, so skipping entry 1 leaves indexes 0 and 2.
     */
    private void downLoadAll(ArrayList<SongListModel.DataBean> mDatas) {
        final ArrayList<FileInfo> mList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) != null && !StringTools.isNull(mDatas.get(i).getName())) {
                String url = TokenTools.getDownLoadUrl(String.valueOf(mDatas.get(i).getId()),"1");
                mList.add(new FileInfo("1", GsonUtil.toJsonString(mDatas.get(i)), "", i, url, mDatas.get(i).getName(), mDatas.get(i).getTitle(), 0, 0, false));
            }
        }
        // As in downLoadSingle, the service starts only once the records are saved.
        FileInfoDbHelper.savaListData(mList, this, new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                goDownLoad(mList);
            }
        });
    }

    /**
     * Disposes the two bus subscriptions, detaches the adapter, unregisters the receiver, and
     * finally leaves manage mode, which removes the overlay window if it is attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(listControl!=null&&!listControl.isDisposed()){
            listControl.dispose();
        }
        if (BarControl!=null&&!BarControl.isDisposed()){
            BarControl.dispose();
        }
        // Letting go of the adapter ends its own bus subscription.
        homeFgFindList.setAdapter(null);
        if (mPlayId != null) {
            unregisterReceiver(mPlayId);
        }
        onCancle();
    }

    /**
     * Handles the answer to the count check. A negative size sends the whole request on: in manage
     * mode the selection, otherwise a pending single download, after which isSingle is cleared. A
     * non-negative size caps the selection: with 5 songs selected and a size of 3, only the first
     * 3 go to manageDownload.
     */
    @Override
    public void startDownLoad(int size) {
        if (size < 0) {
            if (isManage) {
                manageDownload(adapter.getSelectData());
            }else{
                if (isSingle) {
                    toDownLoadSingle(mData.get(position), position); // a priced song is bought first
                }
                isSingle = false;
            }
        } else {
            if (size >= adapter.getSelectData().size()) {
                manageDownload(adapter.getSelectData());
            } else {
                ArrayList<SongListModel.DataBean> data = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    data.add(adapter.getSelectData().get(i));
                }
                manageDownload(data);
            }
        }

    }

    @Override
    public void downloaderror() {
        // Any error from the count check only shows the generic error toast.
        showToast(StringTools.getString(this, R.string.error_info_1));
    }

    /**
     * Cancelling the count check just ends the loading view.
     */
    @Override
    public void cancle() {
        stopLoadingView();
    }


    /**
     * Back leaves manage mode if it is on and otherwise finishes the activity; super is not called
     * for any key, and false is always returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isManage) {
                onCancle();
            } else {
                finish();
            }
        }
        return false;
    }

    /** A rank is not the user's list: nothing is removed from it. */
    @Override
    public void removeFromList(DelResultModel delResultModel) {
    }
}
