/*
 * Shows the signed-in user's liked songs in a RecyclerView and lets the user play, delete,
 * download or add them to a playlist. This works one song at a time through a per-row menu, or in
 * bulk through a manage mode with checkboxes and a bottom bar. List data comes from
 * MyLikeSongFragemntPresenter, and download allowance comes from CommPresenter; both answer
 * through this class's view callbacks, while CommonAdapter calls onBindView, onShowItem and
 * onItemClick for each row. Selection lives in checkPositionlist, which holds one 0/1 entry per
 * index of mData, so initListStatus must rebuild it whenever mData changes length, before anything
 * reads it by row index. Manage mode is left when a Boolean arrives on RxBus, and playback is
 * requested by posting MutilMessage objects on the same bus.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListBuyDialog;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.IDownLoadCountView;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.MyLikeActivites.IMyLikeSongFragmentView;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeSongFragemntPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

/**
 * Serves as its own adapter callback, as the view for both presenters, as the click listener for
 * the manage bar's buttons and as the pick listener for ListDialog. onAttach requires the host to
 * be a BaseActivity that also implements OnMangaeListener.
 */
public class LikeSongFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, IMyLikeSongFragmentView, View.OnClickListener, ListDialog.OnListClickListener, IDownLoadCountView {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;

    @Bind(R.id.mylike_fg_manage)
    ImageView mylikeFgManage;
    @Bind(R.id.mylike_fg_playall)
    LinearLayout mylikeFgPlayall;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    @Bind(R.id.my_like_playall_txt)
    TextView myLikePlayallTxt;

    /**
     * Font applied to the text of each row and to the manage bar's labels; it is loaded at the end
     * of onCreateView.
     */
    private Typeface typeface;
    private CommonAdapter adapter;
    /**
     * Songs in display order. The list is only ever changed in place (clear, addAll, remove) and
     * never reassigned, and each index lines up with the same index of checkPositionlist.
     */
    private ArrayList<SongListModel.DataBean> mData = new ArrayList<>();

    //管理状态
    private boolean isManage = false;
    //是否全选
    private boolean isSelectAll = false;
    /**
     * Static, so every instance of this fragment shares one list. Entry i is LIST_SELECT_OK (1)
     * when row i of mData is ticked and LIST_SELECT_CANCLE (0) otherwise. Every reader indexes it
     * by mData position, so its size must match mData.
     */
    private static List<Integer> checkPositionlist = new ArrayList<>();
    private MyLikeSongFragemntPresenter myLikeSongFragemntPresenter;
    private UserModel userModel;
    private BottomWindow choiceWindow;
    /**
     * Set in onAttach and used to show and stop the loading indicator around each presenter
     * request.
     */
    private BaseActivity rootActivity;
    private NormalDialog createDialog;
    private ListDialog listDialog;
    private ListBuyDialog listBuyDialog;
    private CommPresenter commPresenter;
    /**
     * Index of the song that a pending single download or purchase refers to. onActivityResult and
     * startDownLoad read it back, because those callbacks carry no index of their own.
     */
    private int position = 0;
    /**
     * Request code for buying a song to play it; the download purchase flows use 1111 instead.
     */
    private static final int GO_BUY_ = 1101;
    /**
     * windowManager is non-null only while the manage bar is attached to a window. view is
     * inflated once and reused every time the bar is shown.
     */
    private WindowManager windowManager;
    private View view;
    private static final int LIST_SELECT_CANCLE = 0;
    private static final int LIST_SELECT_OK = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is bound before initView runs, because initView uses noDataTxt,
        // homeFgFindList and myLikePlayallTxt.
        View mRootView = inflater.inflate(R.layout.mylike_song_fg_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        // The receiver updates playid and redraws rows; it stays registered until onDestroy, not
        // onDestroyView.
        getActivity().registerReceiver(mPlayId, new IntentFilter("play_id"));
        ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
        typeface = FontTools.getFont(getActivity());
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity is not a BaseActivity
        // implementing OnMangaeListener.
        rootActivity = (BaseActivity) context;
        mangaeListener = (OnMangaeListener) context;
    }


    /**
     * Does nothing; the list request is made once from initView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null, which is why the RxBus consumer below
        // null-checks them before use.
        ButterKnife.unbind(this);
    }

    private void initView() {
        commPresenter = new CommPresenter(this);
        noDataTxt.setTypeface(FontTools.getFont(getActivity()));
        myLikeSongFragemntPresenter = new MyLikeSongFragemntPresenter(this);
        // The stored user JSON is parsed here. When userModel is null, no request is sent, so
        // getMyLikeSongList never runs and the empty state is never shown.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel != null) {
            // This loading view is stopped at the end of getMyLikeSongList.
            rootActivity.showLoadingView();
            myLikeSongFragemntPresenter.getMyLikeSong(userModel.getData().getIdu());
        }

        adapter = new CommonAdapter(mData, R.layout.list_normal_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        myLikePlayallTxt.setTypeface(FontTools.getFont(getActivity()));
    }

    /**
     * Id of the song currently playing, as last reported by the play_id broadcast, starting from
     * Constant.NOW_PLAY_POSITION. Rows whose id equals it show the playing icon.
     */
    private String playid = Constant.NOW_PLAY_POSITION;

    @OnClick(R.id.mylike_fg_playall)
    public void playAll() {
        // The play type is set to "2" before the empty check, so it changes even when there is
        // nothing to play. addMusicToList reads this value to choose between its two message
        // codes.
        PreferManager.getInstance(getActivity()).setPlayType("2");
        if (mData.size() < 1) {
            return;
        }
        // The dialog is built on every tap but shown only when neither Wi-Fi nor a stored consent
        // allows playing at once.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(StringTools.getString(getActivity(),R.string.wifi_open_title)).setMessage(StringTools.getString(getActivity(),R.string.wifi_open_content))
                .setPositiveButton(StringTools.getString(getActivity(),R.string.wifi_open_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferManager.getInstance(getActivity()).setWifiState(true);
                        // Posts the whole liked list as message code 1540 with index 0, the same
                        // message the no-dialog branch below sends.
                        RxBus.getInstance().post(new MutilMessage(1540, mData, 0));
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton(StringTools.getString(getActivity(),R.string.dialog_login_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        // Plays immediately on Wi-Fi, or if the user agreed earlier. Agreeing in the dialog stores
        // the Wi-Fi flag, so later taps skip the dialog.
        if (AppTools.isWifi(getActivity()) || (PreferManager.getInstance(getActivity()).getWifiState())) {
            RxBus.getInstance().post(new MutilMessage(1540, mData, 0));
        } else {
            mMaterialDialog.show();
        }
    }

    @OnClick(R.id.mylike_fg_manage)
    public void manageAll() {
        // An empty list ignores the tap. An enabled play-all view doubles as the not-yet-managing
        // test, because entering manage mode disables it. Only the RxBus true message or a
        // non-empty list reload enables it again.
        if (mData.size() >= 1) {
            if (mylikeFgPlayall.isEnabled()) {
                mylikeFgPlayall.setAlpha(0.6f);
                mylikeFgPlayall.setEnabled(false);
                mylikeFgManage.setEnabled(false);
                mangaeListener.manage(true);
                initListStatus(); // nothing ticked until the user ticks it
                // showBottomManage only builds the bar while isManage is still false, so it must
                // run before the flag is set on the next line.
                showBottomManage();
                isManage = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    //管理监听
    private OnMangaeListener mangaeListener;

    /**
     * Implemented by the host activity to learn when this fragment enters or leaves manage mode.
     */
    public interface OnMangaeListener {
        void manage(boolean isManage);
    }

    @Override

    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.list_normal_item_icon, rootView.findViewById(R.id.list_normal_item_icon));
        views.put(R.id.list_normal_item_name, rootView.findViewById(R.id.list_normal_item_name));
        views.put(R.id.list_normal_item_describe, rootView.findViewById(R.id.list_normal_item_describe));
        views.put(R.id.list_normal_item_play_count, rootView.findViewById(R.id.list_normal_item_play_count));
        views.put(R.id.list_normal_item_like_count, rootView.findViewById(R.id.list_normal_item_like_count));
        views.put(R.id.list_normal_item_comment_count, rootView.findViewById(R.id.list_normal_item_comment_count));
        views.put(R.id.list_normal_item_playing_icon, rootView.findViewById(R.id.list_normal_item_playing_icon));
        views.put(R.id.list_single_check, rootView.findViewById(R.id.list_single_check));
        View singleExpand = rootView.findViewById(R.id.list_single_handle);
        views.put(R.id.list_single_handle, singleExpand);

        rootView.setOnClickListener(viewHolder);
        singleExpand.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, final int position) {
        ImageView icon = (ImageView) holder.getView(R.id.list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.list_normal_item_name);
        TextView singer = (TextView) holder.getView(R.id.list_normal_item_describe);
        TextView playCount = (TextView) holder.getView(R.id.list_normal_item_play_count);
        TextView likeCount = (TextView) holder.getView(R.id.list_normal_item_like_count);
        TextView commentCount = (TextView) holder.getView(R.id.list_normal_item_comment_count);
        View playIcon = holder.getView(R.id.list_normal_item_playing_icon);

         name.setTypeface(typeface);
        singer.setTypeface(typeface);
        playCount.setTypeface(typeface);
        likeCount.setTypeface(typeface);
        commentCount.setTypeface(typeface);
        // The artwork path is built from the song's art field with the media and small variants.
        ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath(mData.get(position).getArt(), "media", "small"));
        name.setText(mData.get(position).getTitle());
        singer.setText(mData.get(position).getSinger_name());
        playCount.setText(String.valueOf(mData.get(position).getViews()));
        likeCount.setText(String.valueOf(mData.get(position).getLikes()));
        commentCount.setText(String.valueOf(mData.get(position).getComment_count()));

        final SmoothCheckBox check = (SmoothCheckBox) holder.getView(R.id.list_single_check);
        // In manage mode each row shows a checkbox mirroring checkPositionlist and hides the menu
        // handle; outside it, the reverse. get(position) throws if checkPositionlist is shorter
        // than mData, so it must have been rebuilt after the last data change.
        if (isManage) {
            if (checkPositionlist.get(position) == LIST_SELECT_OK) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }
            check.setVisibility(View.VISIBLE);
            holder.getView(R.id.list_single_handle).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.list_single_check).setVisibility(View.GONE);
            holder.getView(R.id.list_single_handle).setVisibility(View.VISIBLE);
        }

        // Re-attached on every bind so it captures this row's position. It stores the opposite of
        // the box's current state: a ticked box stores 0, an unticked one stores 1. It then
        // redraws all rows so each box follows the stored value.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    checkPositionlist.set(position, LIST_SELECT_CANCLE);
                } else {
                    checkPositionlist.set(position, LIST_SELECT_OK);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Besides the icon, this records playPosition, which onItemClick compares with the tapped
        // index. It is set only here and never cleared, so it keeps the last bound row that
        // matched.
        if (mData.get(position).getId().equals(playid)) {
            playIcon.setVisibility(View.VISIBLE);
            playPosition = position;
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View rootView, View v, final int item) {
        switch (v.getId()) {
            // Menu handle of a row: opens the per-song menu, whose actions work on this row alone.
            case R.id.list_single_handle:
                choiceWindow = new BottomWindow(getActivity(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Deletion sends getSelectData. Because the row is marked alone
                            // further down, at the time of the tap only this song's id is sent;
                            // userCancleLike later removes it from the list.
                            case R.id.bottom_window_del:
                                if (userModel != null) {
                                    rootActivity.showLoadingView();
                                    myLikeSongFragemntPresenter.cancleLike(userModel.getData().getIdu(), getSelectData());
                                }
                                break;
                            case R.id.bottom_window_download:
                                // The tapped song is captured for the dialog and also stored in
                                // position, because startDownLoad and the purchase result read
                                // position later.
                                final SongListModel.DataBean dataBean = mData.get(item);
                                position = item;
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setTitle(StringTools.getString(getActivity(),R.string.wifi_open_title1)).setMessage(StringTools.getString(getActivity(),R.string.wifi_open_content))
                                        .setPositiveButton(StringTools.getString(getActivity(),R.string.wifi_open_ok1), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                downloadCountCheck(dataBean, item);
                                                PreferManager.getInstance(getActivity()).setWifiState(true);
                                                mMaterialDialog.dismiss();
                                            }
                                        }).setNegativeButton(StringTools.getString(getActivity(),R.string.dialog_login_cancle), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.setCanceledOnTouchOutside(true);
                                if (AppTools.isWifi(getActivity()) || PreferManager.getInstance(getActivity()).getWifiState()) {
                                    downloadCountCheck(dataBean, item);
                                } else {
                                    mMaterialDialog.show();
                                }
                                break;
                            case R.id.bottom_window_add:
                                addToSongList();
                                break;
                        }
                        // Runs after any menu button, including ones with no case above.
                        choiceWindow.dismiss();
                    }
                });
                // Anchored to the play-all view; the menu is not shown if the view is already
                // unbound.
                if (mylikeFgPlayall != null) {
                    choiceWindow.show(mylikeFgPlayall);
                }
                // Marks this row alone so the menu's delete action, which sends getSelectData(),
                // sends it.
                initListStatus();
                checkPositionlist.set(item, LIST_SELECT_OK);
                break;
            default:
                // Tap on the row itself. In manage mode it toggles the tick, otherwise it plays
                // the song.
                if (isManage) {
                    if (checkPositionlist.get(item) == LIST_SELECT_OK) {
                        checkPositionlist.set(item, LIST_SELECT_CANCLE);
                    } else {
                        checkPositionlist.set(item, LIST_SELECT_OK);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Opens the player screen only when the tapped row is the one last drawn as
                    // playing, DbHelper's song list is non-empty and the row's id still equals
                    // playid. Any other tap requests playback instead.
                    if (playPosition == item && DbHelper.selectSongList().size() > 0 && playid.equals(mData.get(item).getId())) {
                        goPlayAct(item);
                    } else {
                        // Prompt for a priced song that has not been bought. The positive button
                        // plays it anyway through addMusicToList. The negative button opens
                        // UserBuyActivity for this song, and onActivityResult plays it on success.
                        final MaterialDialog notFreeMusic = new MaterialDialog(getActivity());
                        notFreeMusic.setMessage(StringTools.getString(getActivity(),R.string.buy_music_tips)).setPositiveButton(StringTools.getString(getActivity(),R.string.act_recorder_play), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addMusicToList(item);
                                notFreeMusic.dismiss();
                            }
                        }).setNegativeButton(StringTools.getString(getActivity(),R.string.my_vip_buy_txt), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                                VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                data.setTitle(mData.get(item).getTitle());
                                data.setTotalFee(mData.get(item).getPrice());
                                data.setProduct_id(mData.get(item).getId());
                                intent.putExtra("buy_type", "2");
                                intent.putExtra("product_info", data);
                                position = item; // the song that onActivityResult plays once bought
                                startActivityForResult(intent, GO_BUY_);
                                notFreeMusic.dismiss();
                            }
                        });
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        mMaterialDialog.setTitle(StringTools.getString(getActivity(),R.string.wifi_open_title)).setMessage(StringTools.getString(getActivity(),R.string.wifi_open_content))
                                .setPositiveButton(StringTools.getString(getActivity(),R.string.wifi_open_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PreferManager.getInstance(getActivity()).setWifiState(true);
                                        // A song counts as unbought and priced when its price
                                        // string is non-empty, parses to an integer above 0, and
                                        // getIs_purchased is below 1. For example, price "200"
                                        // with is_purchased 0 shows the prompt, while price "0"
                                        // plays directly. Integer.valueOf throws
                                        // NumberFormatException for a non-integer price.
                                        if (!StringTools.isNull(mData.get(item).getPrice()) && Integer.valueOf(mData.get(item).getPrice()) > 0 && mData.get(item).getIs_purchased() < 1) {
                                            notFreeMusic.show();
                                        } else {
                                            addMusicToList(item);
                                        }
                                        mMaterialDialog.dismiss();
                                    }
                                }).setNegativeButton(StringTools.getString(getActivity(),R.string.dialog_login_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        // Same test as the Wi-Fi dialog's positive button above, taken without
                        // asking when on Wi-Fi or with stored consent.
                        if (AppTools.isWifi(getActivity()) || (PreferManager.getInstance(getActivity()).getWifiState())) {
                            if (!StringTools.isNull(mData.get(item).getPrice()) && Integer.valueOf(mData.get(item).getPrice()) > 0 && mData.get(item).getIs_purchased() < 1) {
                                notFreeMusic.show();
                            } else {
                                addMusicToList(item);
                            }
                        } else {
                            mMaterialDialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reads the user again from preferences, so a login made after the fragment was created is
     * seen. With no user, it sends the user to log in. A VIP downloads straight away. For anyone
     * else, a count of 1 goes to CommPresenter.showDosnLoad, and the download then continues only
     * from startDownLoad.
     */
    private void downloadCountCheck(final SongListModel.DataBean dataBean, int item) {
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel == null) {
            AppTools.toLogin(getActivity());
        } else {
            if (userModel.getData().getIs_vip() > 0) {
                downloadSingle(dataBean, item);
            } else {
                commPresenter.showDosnLoad(getActivity(), 1);
            }
        }
    }

    /**
     * Bulk version for manage mode. The same user checks apply, and a non-VIP's count passed to
     * showDosnLoad is the number of ticked rows.
     */
    private void downloadCountCheck() {
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel == null) {
            AppTools.toLogin(getActivity());
        } else {
            if (userModel.getData().getIs_vip() > 0) {
                manageDownLoadAll(getSelectDataList());
            } else {
                commPresenter.showDosnLoad(getActivity(), getSelectDataList().size());
            }
        }
    }


    /**
     * Does nothing unless getWriteStoragePer returns true. Only a non-VIP user is stopped at a
     * priced, unbought song; VIPs and free or bought songs go straight to downLoadSingle.
     */
    private void downloadSingle(final SongListModel.DataBean dataBean, final int item) {
        if (getWriteStoragePer()) {
            if (userModel.getData().getIs_vip() <1&&!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0
                    && dataBean.getIs_purchased() < 1) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                // The price shown is the integer price divided by 100.0; for example, "250" is
                // displayed as 2.5.
                mMaterialDialog.setTitle(StringTools.getString(getActivity(),R.string.buy_title)).setMessage(StringTools.getString(getActivity(),R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.0)
                        .setPositiveButton(StringTools.getString(getActivity(),R.string.buy_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                                VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                data.setTitle(dataBean.getTitle());
                                data.setTotalFee(dataBean.getPrice());
                                data.setProduct_id(dataBean.getId());
                                intent.putExtra("buy_type", "2");
                                intent.putExtra("product_info", data);
                                // With request code 1111 and result 1234, onActivityResult
                                // downloads the song at position, which the menu click stored
                                // before this flow began.
                                startActivityForResult(intent, 1111);
                            }
                        }).setNegativeButton(StringTools.getString(getActivity(),R.string.act_my_like_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
            } else {
                downLoadSingle(item);
            }
        }

    }

    /**
     * Receives the play_id broadcasts registered in onCreateView. It reads the new id from the
     * play_id_data extra and redraws every row so the playing icon moves to the matching song.
     */
    private BroadcastReceiver mPlayId = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playid = intent.getStringExtra("play_id_data");
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void getMyLikeSongList(SongListModel songListModel) {
        if (songListModel != null) {
            if (songListModel.getRc() == 1) {
                mData.clear();
                mData.addAll(songListModel.getData());
                adapter.notifyDataSetChanged();
            } else {
                showToast(songListModel.getMessage());
            }
        }
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
            mylikeFgPlayall.setAlpha(0.6f);
            mylikeFgPlayall.setEnabled(false);
            mylikeFgManage.setEnabled(false);
        } else {
            noData.setVisibility(View.GONE);
            mylikeFgPlayall.setAlpha(1);
            mylikeFgPlayall.setEnabled(true);
            mylikeFgManage.setEnabled(true);
        }
        // Rebuilt after the data may have changed length, so that every later read of
        // checkPositionlist by row index stays in range.
        initListStatus();
        rootActivity.stopLoadingView();
    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {
        // The loading view was started in addToSongList or createUserSongList before the playlists
        // were requested.
        rootActivity.stopLoadingView();
        showSongList(userSongModel);
    }

    /**
     * Replaces any open ListDialog with a new one listing the user's playlists; the list is null
     * when the model is null. Picking a playlist calls listClick. The extra button opens
     * createDialog to make a new playlist.
     */
    private void showSongList(UserSongModel userSongModel) {
        if (listDialog != null) {
            listDialog.dismiss();
        }
        ArrayList<UserSongModel.Data.DataBean> list = null;
        if (userSongModel != null) {
            list = (ArrayList<UserSongModel.Data.DataBean>) userSongModel.getData().getData();
        }
        listDialog = new ListDialog(getContext(), this, R.style.Dialog, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createDialog is built in addToSongList, and playlists are only requested from
                // there or from createUserSongList afterwards, so it exists by the time this
                // button can be pressed.
                if (!createDialog.isShowing()) {
                    createDialog.show();
                }
                colseBottomWindow();
            }
        });
        listDialog.show();
        // colseBottomWindow removes the manage bar only outside manage mode, so a bar shown while
        // managing stays in place under the dialog.
        colseBottomWindow();
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isManage) {
                    showBottomManage();
                }
            }
        });
    }

    @Override
    public void userCancleLike(DelResultModel delResultModel) {
        rootActivity.stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(getActivity(),R.string.del_s));

                // walk backwards so removals don't shift the indices still to be checked
                for (int i = mData.size() - 1; i >= 0; i--) {
                    if (checkPositionlist.get(i) == LIST_SELECT_OK) {
                        mData.remove(i);
                    }
                }
                initListStatus();
                adapter.notifyDataSetChanged();
            } else {
                showToast(StringTools.getString(getActivity(),R.string.del_f));
            }
        } else {
            showToast(StringTools.getString(getActivity(),R.string.del_f));
        }
    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {
        if (userSongModel != null) {
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null) {
                myLikeSongFragemntPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
            }
        }
    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {
        rootActivity.stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(getActivity(),R.string.add_to_song_list_s));
                listDialog.dismiss();
            } else {
                showToast(StringTools.getString(getActivity(),R.string.add_to_song_list_f));
            }
        } else {
            showToast(StringTools.getString(getActivity(),R.string.add_to_song_list_f));
        }
    }

    /**
     * Left empty, as are hideProgress and noData below; loading is shown through rootActivity
     * instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    // true: leave manage mode; false: toggle select all
    private Disposable cancle = RxBus.getInstance().toObserverable(Boolean.class).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // The subscription is made when the fragment object is constructed, before any
                    // view exists, and the consumer runs on the main thread. Views are
                    // null-checked because an event can arrive while the layout is unbound.
                    if (mylikeFgManage != null) {
                        mylikeFgManage.setEnabled(true);
                    }
                    if (aBoolean) {
                        if (mylikeFgPlayall != null) {
                            mylikeFgPlayall.setAlpha(1);
                        }
                        if (mylikeFgPlayall != null) {
                            mylikeFgPlayall.setEnabled(true);
                        }
                        if (mangaeListener != null) {
                            mangaeListener.manage(false);
                        }
                        // isManage is cleared before colseBottomWindow, which removes the bar only
                        // when isManage is false.
                        isManage = false;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        colseBottomWindow();

                        // Clears every tick but keeps the list's size, so later reads by row index
                        // stay valid.
                        for (int i = 0; i < checkPositionlist.size(); i++) {
                            checkPositionlist.set(i, LIST_SELECT_CANCLE);
                        }
                        isSelectAll = false;

                    } else {
                        // Ticks every row while isSelectAll is false and clears every row while it
                        // is true, then flips the flag. For example, two false events in a row
                        // first tick all and then clear all.
                        for (int i = 0; i < checkPositionlist.size(); i++) {
                            if (!isSelectAll) {
                                checkPositionlist.set(i, LIST_SELECT_OK);
                            } else {
                                checkPositionlist.set(i, LIST_SELECT_CANCLE);
                            }
                        }
                        isSelectAll = isSelectAll ? false : true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription taken at construction, so no more Boolean events reach this
        // fragment.
        if (cancle != null && !cancle.isDisposed()) {
            cancle.dispose();
        }
        if (mPlayId != null) {
            getActivity().unregisterReceiver(mPlayId);
        }
        // Clearing isManage first lets colseBottomWindow remove the bar instead of leaving it.
        isManage = false;
        colseBottomWindow();
    }

    /**
     * Removes the bar only outside manage mode. The WindowManager reference is dropped only with
     * it, so a call after manage mode ends still removes a bar kept while managing.
     */
    private void colseBottomWindow() {
        if (windowManager != null) {
            if (!isManage) {
                windowManager.removeView(view);
                windowManager = null;
            }
        }
    }

    /**
     * Adds the manage bar as its own window: full width, wrap-content height, pinned to the
     * bottom, translucent. It acts only while isManage is false, and reuses the inflated view
     * across calls. The bar's three buttons route to this fragment's onClick.
     */
    private synchronized void showBottomManage() {
        if (!isManage) {
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.bootom_window_like_manage, null);
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            // This assignment replaces the flag passed to the constructor, leaving
            // FLAG_NOT_FOCUSABLE as the only flag.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.format = PixelFormat.TRANSLUCENT;

            // Keeping this reference marks the bar as attached; colseBottomWindow uses it to
            // remove the view and then clears it.
            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.addView(view, params);
            }

            TextView add = (TextView) view.findViewById(R.id.mylike_bottom_add);
            TextView del = (TextView) view.findViewById(R.id.mylike_bottom_del);
            TextView download = (TextView) view.findViewById(R.id.mylike_bottom_downlaod);
            add.setTypeface(typeface);
            del.setTypeface(typeface);
            download.setTypeface(typeface);

            view.findViewById(R.id.my_like_add_to_list).setOnClickListener(this);
            view.findViewById(R.id.my_like_remove).setOnClickListener(this);
            view.findViewById(R.id.my_like_download).setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same Wi-Fi check as the single-song download, but it goes through the bulk
            // downloadCountCheck that uses the ticked rows.
            case R.id.my_like_download:
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setTitle(StringTools.getString(getActivity(),R.string.wifi_open_title1)).setMessage(StringTools.getString(getActivity(),R.string.wifi_open_content))
                        .setPositiveButton(StringTools.getString(getActivity(),R.string.wifi_open_ok1), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadCountCheck();
                                PreferManager.getInstance(getActivity()).setWifiState(true);
                                mMaterialDialog.dismiss();
                            }
                        }).setNegativeButton(StringTools.getString(getActivity(),R.string.dialog_login_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                if (AppTools.isWifi(getActivity()) || PreferManager.getInstance(getActivity()).getWifiState()) {
                    downloadCountCheck();
                } else {
                    mMaterialDialog.show();
                }
                break;
            case R.id.my_like_add_to_list:
                addToSongList();
                break;
            case R.id.my_like_remove:
                // Sends the ids of all ticked rows; userCancleLike removes them from the list when
                // the server confirms.
                if (userModel != null) {
                    rootActivity.showLoadingView();
                    myLikeSongFragemntPresenter.cancleLike(userModel.getData().getIdu(), getSelectData());
                }
                break;
        }
        colseBottomWindow();
    }

    /**
     * When the selection holds priced, unbought songs, it shows ListBuyDialog with two action rows
     * followed by those songs. Index 0 cancels, index 1 downloads the rest, and any higher index
     * opens the purchase screen for that song; index 2 is the first priced song. With no such
     * songs, the ticked rows are downloaded directly.
     */
    private void manageDownLoadAll(final ArrayList<SongListModel.DataBean> downLoadList) {

        final ArrayList<SongListModel.DataBean> priceSong = getPriceSong(downLoadList);
        if (priceSong != null && priceSong.size() > 0) {
            final ArrayList<SongListModel.DataBean> list = new ArrayList<>();
            SongListModel.DataBean one = new SongListModel.DataBean();
            one.setTitle(StringTools.getString(getActivity(),R.string.act_song_list_download_cancle));
            SongListModel.DataBean two = new SongListModel.DataBean();
            two.setTitle(StringTools.getString(getActivity(),R.string.act_song_list_download_price_jump));
            list.add(one);
            list.add(two);
            list.addAll(priceSong);
            listBuyDialog = new ListBuyDialog(getActivity(), R.style.Dialog, list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<SongListModel.DataBean> da;
                    switch (position) {
                        case 0:
                            listBuyDialog.dismiss();
                            break;
                        case 1:
                            da = new ArrayList<SongListModel.DataBean>();
                            da.addAll(mData);
                            da.removeAll(priceSong);
                            toDownloadAll(da);
                            listBuyDialog.dismiss();
                            break;
                        default:
                            Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                            VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                            data.setTitle(list.get(position).getTitle());
                            data.setTotalFee(list.get(position).getPrice());
                            data.setProduct_id(list.get(position).getId());
                            intent.putExtra("buy_type", "2");
                            intent.putExtra("product_info", data);
                            // Uses the same request code as the single-song purchase, so
                            // onActivityResult handles both alike.
                            startActivityForResult(intent, 1111);
                            listBuyDialog.dismiss();
                            break;
                    }
                }
            });
            listBuyDialog.show();
        } else {
            toDownloadAll(getSelectDataList());
        }
    }

    /**
     * Builds the playlist-name dialog once and reuses it; confirming a name asks the presenter to
     * create that playlist. Every call then fetches the user's playlists, and the reply opens the
     * picker in getMySongList.
     */
    private void addToSongList() {
        if (createDialog == null) {
            createDialog = new NormalDialog(getActivity(), R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String data) {
                    myLikeSongFragemntPresenter.createSongList(userModel.getData().getIdu(), data, "");
                }
            });
        }

        if (userModel != null) {
            rootActivity.showLoadingView();
            myLikeSongFragemntPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        }
    }

    @Override
    public void listClick(UserSongModel.Data.DataBean data) {
        rootActivity.showLoadingView();
        if (userModel != null) {
            if (StringTools.isNull(getSelectData())) {
                showToast(StringTools.getString(getActivity(),R.string.error_info_1));
            } else {
                myLikeSongFragemntPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), getSelectData());
            }
        }
    }

    /**
     * Resets the selection to one 0 entry per row of mData; for example, 4 songs give [0,0,0,0].
     * It runs after every load or deletion and before a row's menu marks that row.
     */
    private void initListStatus() {
        checkPositionlist.clear();
        for (int i = 0; i < mData.size(); i++) {
            checkPositionlist.add(0);
        }
    }

    /**
     * Skips null entries and entries with no name, and keeps only songs whose row in mData is
     * ticked. The row is found with indexOf, which returns the first equal entry. Each kept song
     * becomes a FileInfo with its JSON, a download URL from the presenter and its index in data.
     * When FileInfoDbHelper finishes saving the list, its callback starts the download service.
     */
    private void toDownloadAll(ArrayList<SongListModel.DataBean> data) {
        showToast(StringTools.getString(getActivity(),R.string.act_play_download));
        rootActivity.showLoadingView();
        final ArrayList<FileInfo> mList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null || StringTools.isNull(data.get(i).getName())) {
                continue;
            }
            if (checkPositionlist.get(mData.indexOf(data.get(i))) == 1) {
                String url = myLikeSongFragemntPresenter.getDownLoadUrl(data.get(i).getName(), "1");
                mList.add(new FileInfo("1", GsonUtil.toJsonString(data.get(i)), "", i, url, data.get(i).getName(),
                        data.get(i).getTitle(), 0, 0, false));
            }
        }
        FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                statDownloadTask(mList);

            }
        });
        // Stops the loading view as soon as savaListData returns, whether or not its finish
        // callback has run yet.
        rootActivity.stopLoadingView();
    }

    /**
     * Records that a download is in progress, then starts DownLoadService with the saved list
     * under DOWNLOAD_LIST and ACTION_TYPE 1.
     */
    private void statDownloadTask(ArrayList<FileInfo> mList) {
        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(true);
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 1);
        getActivity().startService(intent);
    }

    /**
     * Checks, in order, whether the file already exists, whether the name is a live item, and
     * whether a download of this id with type "1" is already recorded. Only if all three pass is a
     * single FileInfo saved, after which the service is started.
     */
    private void downLoadSingle(int position) {
        if (FileInfoDbHelper.hasFile(mData.get(position).getName())) {
            showToast(StringTools.getString(getActivity(),R.string.song_has_downloaded));
            return;
        }
        if (StringTools.isLive(  mData.get(position).getName())){
            showToast(StringTools.getString(getActivity(),R.string.is_live_tips));
            return;
        }
        if (FileInfoDbHelper.hasDownloaded(mData.get(position).getId(), "1")) {
            showToast(StringTools.getString(getActivity(),R.string.has_downloaded));
        } else {
            showToast(StringTools.getString(getActivity(),R.string.act_play_download));
            final ArrayList<FileInfo> mList = new ArrayList<>();
            String url = myLikeSongFragemntPresenter.getDownLoadUrl(mData.get(position).getName(), "1");
            mList.add(new FileInfo("1", GsonUtil.toJsonString(mData.get(position)), "", position, url, mData.get(position).getName(),
                    mData.get(position).getTitle(), 0, 0, false));
            FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
                @Override
                public void finish() {
                    statDownloadTask(mList);
                }
            });
        }
    }

    /**
     * Returns the ids of the ticked rows as JSON array text of integers. For example, ticked rows
     * with ids "12" and "40" give [12,40], and nothing ticked gives []. Integer.valueOf throws if
     * an id is not numeric.
     */
    private String getSelectData() {
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (checkPositionlist.get(i) == LIST_SELECT_OK) {
                data.add(Integer.valueOf(mData.get(i).getId()));
            }
        }
        JSONArray array = new JSONArray(data);
        return array.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (resultCode == 1234) {
                downLoadSingle(position);
            }
        } else if (requestCode == GO_BUY_) {
            if (resultCode == 1234) {
                addMusicToList(position);
            }
        }
    }

    /**
     * Returns the songs from downLoadList that are priced, unbought and ticked. The price string
     * is divided by 100.0, and an empty price counts as 0; for example, "150" gives 1.5 and is
     * kept if unbought and ticked. Double.valueOf throws for non-numeric text.
     */
    private ArrayList<SongListModel.DataBean> getPriceSong(ArrayList<SongListModel.DataBean> downLoadList) {
        ArrayList<SongListModel.DataBean> list = new ArrayList<>();
        for (int i = 0; i < downLoadList.size(); i++) {
            SongListModel.DataBean song = downLoadList.get(i);
            double price = Double.valueOf(StringTools.isNull(song.getPrice()) ? "0" : song.getPrice()) / 100.0;
            if (price > 0 && song.getIs_purchased() < 1) {
                if (checkPositionlist.get(mData.indexOf(song)) == 1) {
                    list.add(downLoadList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * -1 until a row matching playid is bound, so before that no tap can open the player directly.
     */
    private int playPosition = -1;

    /**
     * Opens PlayingActivity, passing Constant.isPlay as the player_status extra.
     */
    public void goPlayAct(int position) {
        Intent intent = new Intent(getActivity(), PlayingActivity.class);
        intent.putExtra("player_status", Constant.isPlay);
        getActivity().startActivity(intent);
    }

    private void addMusicToList(final int position) {
        // The song is passed through a GsonUtil JSON round trip before it is posted.
        SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(position)), SongListModel.DataBean.class);
        // With play type "1", posts a one-song list under code 1540, the same message playAll uses
        // for the whole list. Otherwise it posts code 1541 with the song and its index. The play
        // type is then set to "2".
        if ("1".equals(PreferManager.getInstance(getActivity()).getPlayType())) {
            ArrayList<SongListModel.DataBean> mDatas = new ArrayList<>();
            mDatas.add(dataBean);
            RxBus.getInstance().post(new MutilMessage(1540, mDatas, 0));
        } else {
            RxBus.getInstance().post(new MutilMessage(1541, dataBean, position));
        }
        PreferManager.getInstance(getActivity()).setPlayType("2");
    }

    @Override
    public void startDownLoad(int size) {
        if (size < 0) {
            if (isManage) {
                manageDownLoadAll(getSelectDataList());
            } else {
                downloadSingle(mData.get(position), position);
            }
        } else {
            ArrayList<SongListModel.DataBean> mSelect = getSelectDataList();
            if (mSelect == null || mSelect.size() < 1) {
                return;
            }
            if (size >= mSelect.size()) {
                manageDownLoadAll(mSelect);
            } else {
                ArrayList<SongListModel.DataBean> data = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    data.add(mSelect.get(i));
                }
                manageDownLoadAll(data);
            }

        }
    }

    @Override
    public void downloaderror() {
        showToast(StringTools.getString(getActivity(),R.string.error_info_1));
    }

    @Override
    public void cancle() {
        stopLoadingView();
    }

    /**
     * Walks checkPositionlist, so its size bounds the loop, and returns the ticked songs in row
     * order; it also logs how many entries it checked.
     */
    public ArrayList<SongListModel.DataBean> getSelectDataList() {
        ArrayList<SongListModel.DataBean> selectData = new ArrayList<>();
        for (int i = 0; i < checkPositionlist.size(); i++) {
            if (checkPositionlist.get(i) == LIST_SELECT_OK) selectData.add(mData.get(i));
        }
        LogTools.show("-------", checkPositionlist.size() + "");
        return selectData;
    }
}
