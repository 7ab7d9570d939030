/*
 * Shows the signed-in user's recently played FM programme entries in a paged list that refreshes
 * from both ends, and offers per-item play, like, share, comment and download actions. initView
 * reads the stored user, creates the presenters and asks for page 0. The presenter answers through
 * the IRecentPlaySongView callbacks, chiefly setRecentPlayFmPro, which replaces or extends mData
 * and toggles the empty view. The fields page and position are shared state: page picks which
 * batch to request, and position remembers the item chosen for download so that setFmInfo,
 * onActivityResult and startDownLoad all act on the same entry. Items are turned into other model
 * types by writing them to JSON and parsing that JSON as the other class.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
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
 * Serves as the list adapter's binder, the presenter's view, the refresh listener, the
 * download-count view and the host activity's delete listener (clearHistory).
 */
public class MyRecentFmFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, IRecentPlaySongView, SwipyRefreshLayout.OnRefreshListener, IDownLoadCountView, MyRecentPlayActivity.OnDelListener {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.mylike_fg_playall)
    LinearLayout mylikeFgPlayall;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout swipyRefreshLayout;
    @Bind(R.id.no_data)
    View noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    /**
     * Created in initView over mData; every change to mData here is followed by
     * notifyDataSetChanged on it.
     */
    private CommonAdapter adapter;
    /**
     * Backs the adapter; cleared when page 0 answers and when the play history is removed.
     */
    private ArrayList<RecentPlayFmProModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * Zero-based page to request; onRefresh sets it to 0 on a pull from the top and adds one on a
     * pull from the bottom, and noData steps it back on a failed load-more.
     */
    private int page = 0;
    private BaseActivity rootActivity;
    private RecentPlaySongPresenter mRecentPlaySongPresenter;

    private UserModel userModel;
    private BottomWindow bottomWindow;
    /**
     * Index in mData of the item whose download was last chosen; the asynchronous download
     * callbacks read it later, so it matches the right entry only while mData is not reloaded in
     * between.
     */
    private int position = 0;
    BottomWindow shareBotomWindow;
    private CommPresenter commPresenter;

    public MyRecentFmFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and bound before initView runs, because initView uses the bound
        // fields.
        View mRootView = inflater.inflate(R.layout.myrecent_fg_layout, container, false);
        ButterKnife.bind(this, mRootView);
        // Fonts are applied to the whole decor view of the host window, not only to this
        // fragment's views.
        ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws; rootActivity drives the shared
        // loading indicator.
        rootActivity = ((BaseActivity) context);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why later presenter callbacks check
        // swipyRefreshLayout and noData for null.
        ButterKnife.unbind(this);
    }

    private void initView() {
        commPresenter = new CommPresenter(this);
        noDataTxt.setTypeface(FontTools.getFont(getActivity()));
        mylikeFgPlayall.setVisibility(View.GONE);
        // The user is parsed from stored preferences; when this yields null, getData sends no
        // request.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        mRecentPlaySongPresenter = new RecentPlaySongPresenter(this);
        getData();

        adapter = new CommonAdapter<RecentPlayFmProModel.DataBeanX.DataBean>(mData, R.layout.act_fm_detail_normal_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);

        swipyRefreshLayout.setColorSchemeResources(R.color.primary_blue);
        swipyRefreshLayout.setOnRefreshListener(this);
        // With BOTH, a pull from the top reloads page 0 and a pull from the bottom loads the next
        // page (see onRefresh).
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

    }

    private void getData() {
        // Without a user no request is made, so the loading view and the refresh spinner are
        // stopped here rather than left running.
        if (userModel != null) {
            rootActivity.showLoadingView();
            // The page goes out as a decimal string, e.g. page 2 becomes "2".
            mRecentPlaySongPresenter.getRecentPlayFmPro(userModel.getData().getIdu(), page + "");
        } else {
            rootActivity.stopLoadingView();
            if (swipyRefreshLayout != null) {
                swipyRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Views are cached by id in the holder's SparseArray so onShowItem can fetch them without
        // searching the layout again.
        views.put(R.id.act_fm_list_index, rootView.findViewById(R.id.act_fm_list_index));
        views.put(R.id.act_fm_list_name, rootView.findViewById(R.id.act_fm_list_name));
        views.put(R.id.act_fm_list_play_count, rootView.findViewById(R.id.act_fm_list_play_count));
        views.put(R.id.act_fm_list_like, rootView.findViewById(R.id.act_fm_list_like));
        views.put(R.id.act_fm_list_comment, rootView.findViewById(R.id.act_fm_list_comment));
        View singleHandle = rootView.findViewById(R.id.act_fm_list_expand);
        views.put(R.id.act_fm_list_expand, singleHandle);
        // Both the row and its expand handle send clicks to the holder, and onItemClick tells them
        // apart by the clicked view's id.
        rootView.setOnClickListener(viewHolder);
        singleHandle.setOnClickListener(viewHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        TextView name, index, playCount, likeCount, commentCount;
        name = (TextView) holder.getView(R.id.act_fm_list_name);
        index = (TextView) holder.getView(R.id.act_fm_list_index);
        playCount = (TextView) holder.getView(R.id.act_fm_list_play_count);
        likeCount = (TextView) holder.getView(R.id.act_fm_list_like);
        commentCount = (TextView) holder.getView(R.id.act_fm_list_comment);
        RecentPlayFmProModel.DataBeanX.DataBean dataBean;
        dataBean = mData.get(position);
        if (dataBean != null) {
            name.setText(dataBean.getTitle());
            // The shown index is 1-based: position 0 displays "1".
            index.setText(String.valueOf(position + 1));
            playCount.setText(String.valueOf(dataBean.getViews()));
            likeCount.setText(String.valueOf(dataBean.getLikes()));
            commentCount.setText(String.valueOf(dataBean.getComment_count()));
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // The expand handle opens the action sheet; a click on any other view, such as the row
        // itself, starts playback.
        switch (v.getId()) {
            case R.id.act_fm_list_expand:
                singleExpandHandle(item);
                break;
            default:
                // If the stored play type is "2", event 1543 is posted first; the type is then set
                // to "1" and event 1541 is posted with the converted item and its index.
                if (PreferManager.getInstance(getActivity()).getPlayType().equals("2"))
                    RxBus.getInstance().post(1543);
                PreferManager.getInstance(getActivity()).setPlayType("1");
                // The conversion writes the item to JSON and parses it as SongListModel.DataBean,
                // so only fields whose JSON names match carry over.
                SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
                break;
        }
    }

    /**
     * 条目更多操作弹窗处理
     */
    private void singleExpandHandle(final int item) {
        // The converted bean is handed to the bottom window; whichever option is clicked, the
        // handler dismisses the window at the end.
        FmListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), FmListModel.DataBean.class);
        bottomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.act_bottom_window_fm_collect:
                        rootActivity.showLoadingView();
                        if (userModel != null) {
                            rootActivity.showLoadingView();
                            // The like request is answered in userLikeFmPro, which clears the
                            // loading view.
                            mRecentPlaySongPresenter.setFmLike(userModel.getData().getIdu(), String.valueOf(mData.get(item).getId()));
                        } else {
                            rootActivity.stopLoadingView();
                        }
                        break;
                    case R.id.act_bottom_window_fm_share:
                        shareFmPro(GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), FmListModel.DataBean.class));
                        break;
                    case R.id.act_bottom_window_fm_comment:
                        SongListModel.DataBean dataBeans = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                        Intent intent = new Intent(getActivity(), SongCommentActivity.class);
                        // The item is passed as the comment subject, and media type "2" goes with
                        // it.
                        intent.putExtra("palying_to_comment", dataBeans);
                        intent.putExtra("comment_media_type", "2");
                        startActivity(intent);
                        break;
                    case R.id.act_bottom_window_fm_down:
                        rootActivity.showLoadingView();
                        // Stored so the later download answers (setFmInfo, onActivityResult,
                        // startDownLoad) know which entry to use.
                        position = item;
                        final RecentPlayFmProModel.DataBeanX.DataBean dataBean = mData.get(position);
                        // The purchase prompt appears only for a signed-in non-VIP user when the
                        // item has a price above zero; the price is divided by 100.0 for display,
                        // e.g. 250 is shown as 2.5.
                        if (userModel != null && userModel.getData().getIs_vip() < 1 && dataBean.getPrice() > 0) {
                            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                            mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.buy_title))
                                    .setMessage(StringTools.getString(getActivity(), R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.0)
                                    .setPositiveButton(StringTools.getString(getActivity(), R.string.buy_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                                            VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                            data.setTitle(dataBean.getTitle());
                                            data.setTotalFee(String.valueOf(dataBean.getPrice()));
                                            data.setProduct_id(String.valueOf(dataBean.getId()));
                                            intent.putExtra("buy_type", "3");
                                            intent.putExtra("product_info", data);
                                            // Request code 1111 is the one matched in
                                            // onActivityResult to resume the download after a
                                            // purchase.
                                            startActivityForResult(intent, 1111);
                                        }
                                    }).setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    rootActivity.stopLoadingView();
                                }
                            });
                            mMaterialDialog.show();
                            // This break leaves only the switch, skipping the download branch
                            // below; the window is still dismissed after the switch.
                            break;
                        }
                        if (userModel != null) {
                            // VIP users ask for the programme detail, and setFmInfo then queues
                            // the download; non-VIP users with a free item go through
                            // commPresenter.showDosnLoad instead.
                            if (userModel.getData().getIs_vip() > 0) {

                                mRecentPlaySongPresenter.getFmDetail(userModel.getData().getIdu(), String.valueOf(dataBean.getRadio_id()));
                            } else {
                                commPresenter.showDosnLoad(getActivity(), 1);
                            }
                        } else {
                            rootActivity.stopLoadingView();
                            AppTools.toLogin(getActivity());
                        }
                        break;
                }
                // Runs after every option, because each break in the switch exits only the switch.
                bottomWindow.dismiss();
            }
        }, dataBean, false, false);
        bottomWindow.show(homeFgFindList);
    }

    @Override
    public void setRecentPlaySong(RecentPlaySongModel recentPlaySong) {

    }

    @Override
    public void setRecentPlayFmPro(RecentPlayFmProModel recentPlayFmPro) {
        // Both indicators stop first, whatever the response holds.
        if (swipyRefreshLayout != null) swipyRefreshLayout.setRefreshing(false);
        rootActivity.stopLoadingView();
        // Page 0 replaces the list and later pages append to it; an empty later page shows a "no
        // more" toast and adds nothing, while an empty page 0 leaves the list empty so the empty
        // view shows.
        if (page == 0) {
            mData.clear();
        }
        if (recentPlayFmPro != null && recentPlayFmPro.getData() != null) {
            if (recentPlayFmPro.getData().getData().size() <= 0 && page != 0) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else mData.addAll(recentPlayFmPro.getData().getData());
        }
        adapter.notifyDataSetChanged();
        // noData is null once the view has been unbound, so the visibility update is skipped.
        if (noData == null) return;
        if (mData != null && mData.size() >= 1) {
            noData.setVisibility(View.GONE);
        } else noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecentPlayVideo(RecentPlayVideioModel recentPlayVideo) {

    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {

    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {

    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {

    }

    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {
        // The result code picks the toast: 1 shows the cancelled message, 2 the collected message,
        // any other value an error; a null result shows nothing.
        rootActivity.stopLoadingView();
        if (delResultModel != null ) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(getActivity(), R.string.act_play_collect_cancle));
            } else if (delResultModel.getRc() == 2) {

                showToast(StringTools.getString(getActivity(), R.string.act_play_collect));
            } else {
                showToast(StringTools.getString(getActivity(), R.string.error_info_1));
            }
        }

    }

    @Override
    public void setFmInfo(FmInfoModel fmInfo) {
        showToast(StringTools.getString(getActivity(), R.string.act_play_download));
        // Builds one FileInfo for the entry at position with type "2" and id position + 1000
        // (position 3 gives 1003), saves it, and starts the download service only from the save's
        // finish callback.
        String url = mRecentPlaySongPresenter.getDownLoadUrl(mData.get(position).getName(), "2");
        FileInfo fileInfo = new FileInfo("2", GsonUtil.toJsonString(mData.get(position)), GsonUtil.toJsonString(fmInfo), position + 1000, url, mData.get(position).getName(), mData.get(position).getTitle(), 0, 0, false);
        final ArrayList<FileInfo> mList = new ArrayList<>();
        mList.add(fileInfo);
        FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                goDownLoad(mList);
            }
        });
        // The loading view stops right away; it does not wait for the save to finish.
        rootActivity.stopLoadingView();
    }

    @Override
    public void removePlayHistory(DelResultModel delResultModel) {
        // On success the whole list is cleared rather than a single item, and checkData then shows
        // the empty view.
        if (delResultModel != null) {
            showToast(getString(R.string.del_s));
            mData.clear();
            adapter.notifyDataSetChanged();
        } else {
            showToast(getString(R.string.del_f));
        }
        checkData();
    }

    private void goDownLoad(ArrayList<FileInfo> mList) {
        // The FM download flag is set in preferences before the service starts with the list and
        // action type 2.
        PreferManager.getInstance(getActivity()).setFmDownLoadStatus(true);
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 2);
        getActivity().startService(intent);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Top resets to 0, and any other direction advances one page; e.g. a bottom pull at page 1
        // requests page 2.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 0 : (page + 1);
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1234 for request 1111 counts as a finished purchase; it then asks for the
        // detail of the entry at position, the same path a VIP download takes.
        if (requestCode == 1111 && resultCode == 1234) {
            showToast(StringTools.getString(getActivity(), R.string.act_play_download));

            if (userModel != null) {


                mRecentPlaySongPresenter.getFmDetail(userModel.getData().getIdu(), String.valueOf(mData.get(position).getRadio_id()));

            }
        }
    }

    /**
     * 分享电台节目
     */
    private void shareFmPro(final FmListModel.DataBean dataBean) {
        shareBotomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view shows on each click; for a non-null bean it stops again after
                // the switch.
                showLoadingView();
                if (dataBean == null) {
                    showToast(StringTools.getString(getActivity(), R.string.data_error));
                } else {
                    switch (v.getId()) {
                        case R.id.share_weixin:

                            // Items with a non-empty price above zero are shared as a link with
                            // name and description; other items are shared as music with title and
                            // singer, and the second argument (1, 2 or 3) picks the channel.
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(getActivity(), 1, ImageTools.getImagePath(dataBean.getArt(), "program", "m"), String.format("http://api.player.example/wechatplayer/program/%s", dataBean.getId()), dataBean.getName(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(getActivity(), 1, ImageTools.getImagePath(dataBean.getArt(), "program", "m"), String.format("http://api.player.example/program/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_moment:

                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(getActivity(), 2, ImageTools.getImagePath(dataBean.getArt(), "program", "m"), String.format("http://api.player.example/wechatplayer/program/%s", dataBean.getId()), dataBean.getName(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(getActivity(), 2, ImageTools.getImagePath(dataBean.getArt(), "program", "m"), String.format("http://api.player.example/program/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_collect:

                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(getActivity(), 3, ImageTools.getImagePath(dataBean.getArt(), "program", "m"), String.format("http://api.player.example/wechatplayer/program/%s", dataBean.getId()), dataBean.getName(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(getActivity(), 3, ImageTools.getImagePath(dataBean.getArt(), "program", "m"), String.format("http://api.player.example/program/%s", dataBean.getId()), dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_link:
                            // The copied address follows the same paid or free split as the share
                            // options.
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                AppTools.copy(getActivity(), String.format("http://api.player.example/wechatplayer/program/%s", dataBean.getId()));
                            } else {
                                AppTools.copy(getActivity(), String.format("http://api.player.example/program/%s", dataBean.getId()));
                            }
                            showToast(StringTools.getString(getActivity(), R.string.share_copy));
                            break;
                        case R.id.share_cancle:

                            // Only cancel dismisses the share window; the other options leave it
                            // open.
                            shareBotomWindow.dismiss();
                            break;
                    }
                    stopLoadingView();
                }
            }
        });
        shareBotomWindow.show(homeFgFindList);
    }

    @Override
    public void showProgress() {
        // Progress callbacks from the presenter are forwarded to the host activity's loading view.
        rootActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        rootActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        // Runs when a request returns nothing: the loader and spinner stop, and the empty view
        // shows even if mData already holds items.
        rootActivity.stopLoadingView();
        if (swipyRefreshLayout != null) {
            // A failed load-more keeps the page it started from, so the next pull asks for it again.
            if (page > 0 && swipyRefreshLayout.isRefreshing()) page--;
            swipyRefreshLayout.setRefreshing(false);
        }
        if (noData == null) return;
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void startDownLoad(int size) {
        // Only a negative size triggers the detail request for the entry at position; zero or a
        // positive size does nothing.
        if (size < 0) mRecentPlaySongPresenter.getFmDetail(userModel.getData().getIdu(), String.valueOf(mData.get(position).getRadio_id()));
    }

    @Override
    public void downloaderror() {
        showToast(StringTools.getString(getActivity(), R.string.error_info_1));
    }

    @Override
    public void cancle() {
        // Cancelling the download prompt only stops the loading view.
        stopLoadingView();
    }

    @Override
    public void clearHistory() {
        // Asks for confirmation before deleting; delPlayRemmber("2") answers through
        // removePlayHistory.
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setMessage(getString(R.string.del_history_tips))
                .setPositiveButton(getString(R.string.bottom_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecentPlaySongPresenter.delPlayRemmber("2");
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
        // The empty view is visible exactly when mData has no items.
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else noData.setVisibility(View.GONE);
    }
}
