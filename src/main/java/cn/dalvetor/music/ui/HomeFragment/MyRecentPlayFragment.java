/*
 * Shows the recent play history of the user stored in preferences as a paged list. Pulling from
 * the top reloads the list and pulling from the bottom loads more. initView builds the adapter
 * over mData and asks RecentPlaySongPresenter for page 1. The presenter answers through the
 * IRecentPlaySongView callbacks, which merge the results into mData, refresh the adapter and
 * toggle the empty view. Tapping a row posts a play message on RxBus after a network check, and
 * the handle button opens a menu for download, add to song list, share and comments. The position
 * field records the row the menu was opened for, and the later download and add-to-list callbacks
 * read it.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.IDownLoadCountView;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.IRecentPlaySongView;
import cn.dalvetor.music.mvp.MyFg.RecentPlayFmProModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongPresenter;
import cn.dalvetor.music.mvp.MyFg.RecentPlayVideioModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * 我的最近播放
 */

public class MyRecentPlayFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, IRecentPlaySongView ,
        SwipyRefreshLayout.OnRefreshListener, ListDialog.OnListClickListener, IDownLoadCountView,
        MyRecentPlayActivity.OnDelListener {


    /**
     * ButterKnife.bind fills these in onCreateView and unbind clears them in onDestroyView, so
     * they are null outside that window; late callbacks check noData and swipyRefreshLayout for
     * that reason.
     */
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.mylike_fg_playall)
    LinearLayout mylikeFgPlayall;
    @Bind(R.id.no_data)
    View noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Parsed from the user info JSON that PreferManager keeps. When it is null, getData sends no
     * request and downloadCountCheck opens login instead.
     */
    private UserModel userModel;
    /**
     * This list backs the adapter. Each change is followed by a notify, and the item indexes
     * passed to the click callbacks point into it.
     */
    private ArrayList<RecentPlaySongModel.Data.DataBean> mData = new ArrayList<>();
    private CommonAdapter adapter;
    private RecentPlaySongPresenter mRecentPlaySongPresenter;
    /**
     * The 1-based page number of the latest request. onRefresh sets it to 1 on a top pull or adds
     * one on a bottom pull, and noData steps it back when a load-more fails.
     */
    private int page = 1;
    private BottomWindow bottomWindow;
    private int position = 0;
    private CommPresenter commPresenter;
    /**
     * getMySongList rebuilds this each time the user's song lists arrive, and dismisses the old
     * one first.
     */
    private ListDialog listDialog;
    /**
     * Built on the first addToSongList and reused after that. Its OK callback asks the presenter
     * to create a song list with the entered text.
     */
    private NormalDialog createDialog;
    private BottomWindow shareBotomWindow;
    /**
     * Set in onAttach. The cast requires the host to be a BaseActivity, and the shared loading
     * indicator is driven through it.
     */
    private BaseActivity rootActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.myrecent_fg_layout, container, false);
        // Binding has to run before ChangeFonts and initView, because both use the bound fields.
        ButterKnife.bind(this, mRootView);
        // Fonts are applied across the whole activity decor view, not only this fragment's layout.
        ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        rootActivity = (BaseActivity) context;
    }

    /**
     * Nothing is deferred here, because initView already requests the first page.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. Presenter callbacks that arrive after this see null views.
        ButterKnife.unbind(this);
    }

    private void initView() {
        // Restarts paging so that the first request after the view is built asks for page 1.
        page = 1;
        commPresenter = new CommPresenter(this);
        noDataTxt.setTypeface(FontTools.getFont(getActivity()));
        // The play-all row is hidden here, and nothing in this class makes it visible again.
        mylikeFgPlayall.setVisibility(View.GONE);
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        mRecentPlaySongPresenter = new RecentPlaySongPresenter(this);
        adapter = new CommonAdapter(mData, R.layout.list_normal_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        swipyRefreshLayout.setColorSchemeResources(R.color.primary_blue);
        swipyRefreshLayout.setOnRefreshListener(this);
        // BOTH enables pulls at either end; onRefresh tells a top reload apart from a bottom
        // load-more by the direction.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // Must come after the presenter, the adapter and the user are set up, because the response
        // fills mData through the adapter.
        getData();
    }

    private void getData() {
        // Without a stored user no request goes out, and the loading view is not shown.
        if (userModel != null) {
            rootActivity.showLoadingView();
            // The page is sent as a decimal string, so page 3 is sent as "3".
            mRecentPlaySongPresenter.getRecentPlaySong(userModel.getData().getIdu(), page + "");
        }
    }

    @Override
    public void onBindView(View rootView, final SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.list_normal_item_icon, rootView.findViewById(R.id.list_normal_item_icon));
        views.put(R.id.list_normal_item_name, rootView.findViewById(R.id.list_normal_item_name));
        views.put(R.id.list_normal_item_describe, rootView.findViewById(R.id.list_normal_item_describe));
        views.put(R.id.list_normal_item_play_count, rootView.findViewById(R.id.list_normal_item_play_count));
        views.put(R.id.list_normal_item_like_count, rootView.findViewById(R.id.list_normal_item_like_count));
        views.put(R.id.list_normal_item_comment_count, rootView.findViewById(R.id.list_normal_item_comment_count));
        View list_single_handle = rootView.findViewById(R.id.list_single_handle);
        views.put(R.id.list_single_handle, list_single_handle);
        rootView.setOnClickListener(viewHolder);
        list_single_handle.setOnClickListener(viewHolder);
        // The fonts are changed on each inflated row, because the decor-view pass in onCreateView
        // ran before any rows existed.
        ChangeFonts((ViewGroup) rootView);

    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        TextView name = (TextView) holder.getView(R.id.list_normal_item_name);
        ImageView icon = (ImageView) holder.getView(R.id.list_normal_item_icon);
        TextView des = (TextView) holder.getView(R.id.list_normal_item_describe);
        TextView play_count = (TextView) holder.getView(R.id.list_normal_item_play_count);
        TextView like_count = (TextView) holder.getView(R.id.list_normal_item_like_count);
        TextView commit_count = (TextView) holder.getView(R.id.list_normal_item_comment_count);
        // The adapter's position is used directly as an index into mData, so the adapter's count
        // must follow mData.
        RecentPlaySongModel.Data.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            name.setText(dataBean.getTitle());
            des.setText(dataBean.getSinger_name());
            play_count.setText(String.valueOf(dataBean.getViews()));
            like_count.setText(String.valueOf(dataBean.getLikes()));
            commit_count.setText(String.valueOf(dataBean.getComment_count()));
            // ImageTools builds the cover URL from the art field, with "media/" in front and
            // "!middle" after it.
            String url = ImageTools.getImgPath("media/", dataBean.getArt(), "!middle");
            ImageTools.setImage(getActivity(), icon, url);
        }
    }

    @OnClick(R.id.mylike_fg_playall)
    public void playAll() {
        // Posts the whole current list on RxBus, with code 1540 and start index 0.
        RxBus.getInstance().post(new MutilMessage(1540, mData, 0));
    }

    @Override
    public void onItemClick(View rootView, View v, final int item) {

        // The handle button opens the action menu, and a click anywhere else on the row plays the
        // song.
        switch (v.getId()) {
            case R.id.list_single_handle:
                // Saved so that callbacks arriving after the menu closes still know which row it
                // was opened for.
                position = item;
                bottomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            case R.id.act_bottom_window_my_song_list_down://下载
                                // The row is read when the menu item is tapped, before any dialog
                                // opens.
                                final RecentPlaySongModel.Data.DataBean dataBean = mData.get(item);
                                position = position;
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.wifi_open_title1))
                                        .setMessage(StringTools.getString(getActivity(), R.string.wifi_open_content))
                                        .setPositiveButton(StringTools.getString(getActivity(), R.string.wifi_open_ok1), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                downloadCountCheck(dataBean);
                                                PreferManager.getInstance(getActivity()).setWifiState(true);
                                                mMaterialDialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(StringTools.getString(getActivity(), R.string.dialog_login_cancle), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                            }
                                        });
                                mMaterialDialog.setCanceledOnTouchOutside(true);
                                // On Wi-Fi, or once mobile data has been allowed, the download
                                // starts at once. Otherwise the dialog asks first, and accepting
                                // it saves the permission and then downloads.
                                if (AppTools.isWifi(getActivity())) {//如果在wifi环境
                                    downloadCountCheck(dataBean);
                                } else {//如果没有打开wifi播放,则根据perfer的设置来
                                    if (PreferManager.getInstance(getActivity()).getWifiState()) {//允许流量下使用
                                        downloadCountCheck(dataBean);
                                    } else {
                                        //提示打开流量播放
                                        mMaterialDialog.show();
                                    }
                                }
                                break;
                            case R.id.act_bottom_window_my_song_list_add://添加到歌单
                                addToSongList();
                                break;
                            case R.id.act_bottom_window_my_song_list_share://分享
                                // The share and comment screens take a SongListModel.DataBean, so
                                // the row is turned into JSON and parsed back with Gson; only
                                // fields with the same names carry over.
                                SongListModel.DataBean mData1 = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(position)), SongListModel.DataBean.class);
                                goShareMusic(mData1);
                                break;
                            case R.id.act_bottom_window_my_song_list_comment://评论列表
                                SongListModel.DataBean dataBean_S = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                                Intent intent3 = new Intent(getActivity(), SongCommentActivity.class);
                                intent3.putExtra("palying_to_comment", dataBean_S);
                                intent3.putExtra("comment_media_type", "1");
                                startActivity(intent3);
                                break;
                        }
                        // The menu closes after the chosen action, including an id that no case
                        // matches.
                        bottomWindow.dismiss();
                    }
                }, mData.get(item), false);
                bottomWindow.show(homeFgFindList);
                break;
            default:
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                // If the stored play type is "1", code 1543 is posted before the type is switched
                // to "2". This happens before the network check, so it runs even when the user
                // then cancels the dialog.
                if ("1".equals(PreferManager.getInstance(getActivity()).getPlayType())) {
                    RxBus.getInstance().post(1543);
                }
                PreferManager.getInstance(getActivity()).setPlayType("2");
                mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.wifi_open_title))
                        .setMessage(StringTools.getString(getActivity(), R.string.wifi_open_content))
                        .setPositiveButton(StringTools.getString(getActivity(), R.string.wifi_open_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferManager.getInstance(getActivity()).setWifiState(true);
                                SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                                RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringTools.getString(getActivity(), R.string.dialog_login_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                // Uses the same rule as download: play at once on Wi-Fi or with saved permission,
                // otherwise the dialog's OK saves permission and plays. Each play posts code 1541
                // with the converted row and its index.
                if (AppTools.isWifi(getActivity())) {//如果在wifi环境
                    //直接播放
                    SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                    RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
                } else {//如果没有打开wifi播放,则根据perfer的设置来
                    if (PreferManager.getInstance(getActivity()).getWifiState()) {//允许流量下播放
                        //直接播放
                        SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                        RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
                    } else {
                        //提示打开流量播放
                        mMaterialDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 检查下载次数
     *
     * @param dataBean 下载信息
     */
    private void downloadCountCheck(RecentPlaySongModel.Data.DataBean dataBean) {
        // With no stored user, the download is replaced by the login screen.
        if (userModel == null) {
            AppTools.toLogin(getActivity());
        } else {
            if (userModel.getData().getIs_vip() > 0) {
                toDownLoad(dataBean);
            } else {
                commPresenter.showDosnLoad(getActivity(), 1);
            }
        }
    }

    private void toDownLoad(final RecentPlaySongModel.Data.DataBean dataBean) {
        // Nothing happens unless getWriteStoragePer returns true.
        if (getWriteStoragePer()) {
            // A purchase prompt appears only for a non-VIP user when the price is a positive
            // integer and is_purchased parses below 1; otherwise the download starts. A price that
            // is not an integer makes Integer.valueOf throw NumberFormatException.
            if (userModel.getData().getIs_vip() < 1 && !StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0
                    && Double.valueOf(dataBean.getIs_purchased()) < 1) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                // The price is shown divided by 100, so a price of "250" is shown as 2.5.
                mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.buy_title))
                        .setMessage(StringTools.getString(getActivity(), R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.0)
                        .setPositiveButton(StringTools.getString(getActivity(), R.string.buy_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                Intent mIntent_P = new Intent(getActivity(), UserBuyActivity.class);
                                VipInfoModel.DataBean.ProductsBean productsBean = new VipInfoModel.DataBean.ProductsBean();
                                productsBean.setTitle(dataBean.getTitle());
                                productsBean.setTotalFee(dataBean.getPrice());
                                productsBean.setProduct_id(dataBean.getId());
                                mIntent_P.putExtra("buy_type", "2");
                                mIntent_P.putExtra("product_info", productsBean);
                                // Opens the purchase screen with buy_type "2" and the product
                                // built from this row, asking for a result with request code 1111.
                                startActivityForResult(mIntent_P, 1111);
                            }
                        })
                        .setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
            } else {
                showToast(StringTools.getString(getActivity(), R.string.act_play_download));
                // Downloads the row at the field position, not the dataBean argument. In the menu
                // flow both are the same row, because position is set when the menu opens.
                downLoadSingle(position);
            }
        }
    }

    @Override
    public void setRecentPlaySong(RecentPlaySongModel recentPlaySong) {
        // The view can be gone when the response arrives, so the refresh layout is checked for
        // null.
        if (swipyRefreshLayout != null) swipyRefreshLayout.setRefreshing(false);

        rootActivity.stopLoadingView();

        // Page 1 replaces the list, and later pages add to the end of it.
        if (page == 1) mData.clear();

        if (recentPlaySong != null && recentPlaySong.getData() != null) {
            // Trace: page 1 with no rows adds nothing and the empty view shows. Page 2 with no
            // rows shows the "no more" toast and leaves page at 2, so the next bottom pull asks
            // for page 3.
            if (recentPlaySong.getData().getData().size() > 0 || page == 1) mData.addAll(recentPlaySong.getData().getData());
            else showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
        // The adapter and the empty view are updated even when the response is null.
        adapter.notifyDataSetChanged();
        checkData();


    }

    @Override
    public void setRecentPlayFmPro(RecentPlayFmProModel recentPlayFmPro) {

    }

    @Override
    public void setRecentPlayVideo(RecentPlayVideioModel recentPlayVideo) {

    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {
        rootActivity.stopLoadingView();
        // After a list is created, both dialogs close and the user's song lists are fetched again;
        // getMySongList then opens a new list dialog.
        if (userSongModel != null) {
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null)
                mRecentPlaySongPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        }
    }

    @Override
    public void showProgress() {
        rootActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        rootActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        showToast(StringTools.getString(getActivity(), R.string.error_info_1));
        rootActivity.stopLoadingView();
        // The toast and the loader stop run even after the view is gone. The steps below need the
        // bound views.
        if (noData == null) return;
        // A failed load-more keeps the page it started from, so the next pull asks for it again.
        if (page > 1 && swipyRefreshLayout.isRefreshing()) page--;
        swipyRefreshLayout.setRefreshing(false);
        // The empty view shows even when earlier pages are still listed.
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {
        rootActivity.stopLoadingView();
        if (delResultModel != null) {
            // Only rc 1 counts as success. A null result or any other rc shows the failure toast
            // and keeps the list dialog open.
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(getActivity(), R.string.add_to_song_list_s));
                listDialog.dismiss();
            } else showToast(StringTools.getString(getActivity(), R.string.add_to_song_list_f));
        } else showToast(StringTools.getString(getActivity(), R.string.add_to_song_list_f));
    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {
        rootActivity.stopLoadingView();
        if (listDialog != null)
            listDialog.dismiss();
        ArrayList<UserSongModel.Data.DataBean> lit = null;
        // A null model leaves the list null, and the dialog still opens with it.
        if (userSongModel != null)
            lit = (ArrayList<UserSongModel.Data.DataBean>) userSongModel.getData().getData();
        listDialog = new ListDialog(getContext(), this, R.style.Dialog, lit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's extra button opens the create dialog if it is not already showing.
                // It relies on createDialog having been built in addToSongList.
                if (!createDialog.isShowing())
                    createDialog.show();
            }
        });

        listDialog.show();

    }

    private void addToSongList() {
        // Built once, so the same dialog and listener are reused each time the menu item is
        // chosen.
        if (createDialog == null) {
            createDialog = new NormalDialog(getActivity(), R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String data) {
                    // The text entered in the dialog becomes the new list's name; the result comes
                    // back in createUserSongList.
                    mRecentPlaySongPresenter.createSongList(userModel.getData().getIdu(), data, "");
                }
            });
        }


        // Without a stored user no lists are fetched, so the list dialog never opens.
        if (userModel != null) {
            rootActivity.showLoadingView();
            mRecentPlaySongPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        }

    }

    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {

    }

    @Override
    public void setFmInfo(FmInfoModel fmInfo) {

    }

    @Override
    public void removePlayHistory(DelResultModel delResultModel) {
        // Any non-null result counts as success. The local list is emptied without a reload, which
        // shows the empty view.
        if (delResultModel != null) {
            showToast(getString(R.string.del_s));
            mData.clear();
            adapter.notifyDataSetChanged();
        } else {
            showToast(getString(R.string.del_f));
        }
        checkData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // For example, with page at 2 a bottom pull requests 3, and a top pull goes back to 1.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    @Override
    public void listClick(UserSongModel.Data.DataBean dataBean) {
        // The loader is shown even when there is no user and no request is made.
        rootActivity.showLoadingView();
        if (userModel != null)
            mRecentPlaySongPresenter.AddToSongList(userModel.getData().getIdu(), dataBean.getId(), "[" + mData.get(position).getId() + "]");
    }

    @Override
    public void startDownLoad(int vipCount) {
        // Only a negative count continues to the download, and it uses the row saved in position.
        if (vipCount < 0) {
            toDownLoad(mData.get(position));
        }
    }

    @Override
    public void downloaderror() {
        showToast(StringTools.getString(getActivity(), R.string.error_info_1));
    }

    @Override
    public void cancle() {
        stopLoadingView();
    }

    private void downLoadSingle(int position) {
        // Skips a row whose file name is already recorded, then one whose id is recorded as
        // downloaded with type "1".
        if (FileInfoDbHelper.hasFile(mData.get(position).getName())) {
            showToast(StringTools.getString(getActivity(), R.string.song_has_downloaded));
        } else if (FileInfoDbHelper.hasDownloaded(mData.get(position).getId(), "1")) {
            showToast(StringTools.getString(getActivity(), R.string.has_downloaded));
        } else {
            final ArrayList<FileInfo> mList = new ArrayList<>();
            String url = mRecentPlaySongPresenter.getDownLoadUrl(mData.get(position).getName(), "1");
            // Wraps the row as JSON, together with the presenter's download URL, its name and its
            // title, in a single FileInfo.
            mList.add(new FileInfo("1", GsonUtil.toJsonString(mData.get(position)), "", position, url, mData.get(position).getName(), mData.get(position).getTitle(), 0, 0, false));
            FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
                @Override
                public void finish() {
                    // The service starts only after FileInfoDbHelper reports that the record has
                    // been saved.
                    statDownloadTask(mList);

                }
            });
        }
    }

    /**
     * 开始下载任务
     */

    private void statDownloadTask(ArrayList<FileInfo> mList) {
        // Sets the download status flag before handing the list to DownLoadService with
        // ACTION_TYPE 1.
        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(true);
        Intent serviceIntent = new Intent(getActivity(), DownLoadService.class);
        serviceIntent.putExtra("DOWNLOAD_LIST", mList);
        serviceIntent.putExtra("ACTION_TYPE", 1);
        getActivity().startService(serviceIntent);
    }

    private void goShareMusic(final SongListModel.DataBean dataBean) {

        final SongListModel.DataBean dataBean_s;
        // A null item shows the data error toast, and no share window opens.
        if (dataBean == null) {
            showToast(StringTools.getString(getActivity(), R.string.data_error));
        } else {
            dataBean_s = dataBean;
            shareBotomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loader is shown for each tap and stopped after the switch, whichever
                    // button was tapped.
                    showLoadingView();
                    switch (v.getId()) {
                        case R.id.share_weixin://微信
                            // Priced items go through shareLink with their description, and free
                            // items through shareMusic with the singer name. Each of these three
                            // buttons passes its own channel number, 1, 2 or 3, and both kinds
                            // build the address from the item id.
                            if (!StringTools.isNull(dataBean_s.getPrice()) && Integer.valueOf(dataBean_s.getPrice()) > 0) {
                                ShareTools.shareLink(getActivity(), 1, ImageTools.getImagePath(dataBean_s.getArt(), "media", "m"), String.format("http://share.example/wechatplayer/%s", dataBean_s.getId()), dataBean_s.getTitle(), dataBean_s.getDescription());
                            } else {
                                ShareTools.shareMusic(getActivity(), 1, ImageTools.getImagePath(dataBean_s.getArt(), "media", "m"), String.format("http://share.example/music/%s", dataBean_s.getId()), dataBean_s.getTitle(), dataBean_s.getSinger_name());
                            }


                            break;
                        case R.id.share_moment://朋友圈
                            if (!StringTools.isNull(dataBean_s.getPrice()) && Integer.valueOf(dataBean_s.getPrice()) > 0) {
                                ShareTools.shareLink(getActivity(), 2, ImageTools.getImagePath(dataBean_s.getArt(), "media", "m"), String.format("http://share.example/wechatplayer/%s", dataBean_s.getId()), dataBean_s.getTitle(), dataBean_s.getDescription());
                            } else {
                                ShareTools.shareMusic(getActivity(), 2, ImageTools.getImagePath(dataBean_s.getArt(), "media", "m"), String.format("http://share.example/music/%s", dataBean_s.getId()), dataBean_s.getTitle(), dataBean_s.getSinger_name());
                            }
                            break;
                        case R.id.share_collect://收藏
                            if (!StringTools.isNull(dataBean_s.getPrice()) && Integer.valueOf(dataBean_s.getPrice()) > 0) {
                                ShareTools.shareLink(getActivity(), 3, ImageTools.getImagePath(dataBean_s.getArt(), "media", "m"), String.format("http://share.example/wechatplayer/%s", dataBean_s.getId()), dataBean_s.getTitle(), dataBean_s.getDescription());
                            } else {
                                ShareTools.shareMusic(getActivity(), 3, ImageTools.getImagePath(dataBean_s.getArt(), "media", "m"), String.format("http://share.example/music/%s", dataBean_s.getId()), dataBean_s.getTitle(), dataBean_s.getSinger_name());
                            }
                            break;
                        case R.id.share_link://复制链接
                            // The copied address uses the same priced or free pattern as the share
                            // buttons.
                            if (!StringTools.isNull(dataBean_s.getPrice()) && Integer.valueOf(dataBean_s.getPrice()) > 0) {
                                AppTools.copy(getActivity(), String.format("http://share.example/wechatplayer/%s", dataBean_s.getId()));
                            } else {
                                AppTools.copy(getActivity(), String.format("http://share.example/music/%s", dataBean_s.getId()));
                            }
                            showToast(StringTools.getString(getActivity(), R.string.share_copy));
                            break;
                        case R.id.share_cancle://取消

                            // Only cancel closes the share window; the other buttons leave it
                            // open.
                            shareBotomWindow.dismiss();
                            break;
                    }
                    stopLoadingView();
                }
            });
            shareBotomWindow.show(homeFgFindList);
        }
    }

    @Override
    public void clearHistory() {
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setMessage(getString(R.string.del_history_tips)).setPositiveButton(getString(R.string.bottom_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is deleted only after the user confirms, and the result arrives in
                // removePlayHistory.
                mRecentPlaySongPresenter.delPlayRemmber("1");
                materialDialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.act_my_like_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void checkData() {
        // Returns early once the view has been unbound.
        if (noData == null) return;
        // The empty view is visible exactly when mData holds no rows.
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
