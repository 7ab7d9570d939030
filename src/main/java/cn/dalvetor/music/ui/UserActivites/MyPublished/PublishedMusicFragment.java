/*
 * Shows the signed-in user's published music as a paged list and offers actions on each track.
 * Requests go to MyPublishedPresenter, and the view methods implemented here (myBuy,
 * getMySongList, createUserSongList, addSongToList, noData) take the results. Each of those
 * methods updates mData and the shared CommonAdapter, or opens the next dialog in a chain. A pull
 * from the top reloads page 1, and a pull from the bottom asks for the next page. The options
 * window per row leads to buying or downloading a track, adding it to a song list, sharing it or
 * opening its comments. The index of the row being acted on is kept in position between dialog
 * steps.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.IMyPushlishView;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.MyPublishedPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * Serves as the adapter's row binder, the presenter's view, the song-list picker's listener and
 * the swipe listener, so all of these call back into this one instance.
 */
public class PublishedMusicFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, IMyPushlishView, ListDialog.OnListClickListener, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;
    private BottomWindow choiceWindow;
    private CommonAdapter mAdpater;
    private MyPublishedPresenter mPresenter;
    /**
     * Backs the adapter directly, since the adapter is built on this same list; every change here
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * Read from the stored user JSON in initView. Null means no signed-in user, and most requests
     * that need the user id check it first.
     */
    private UserModel userModel;
    private NormalDialog createDialog;
    private ListDialog listDialog;
    /**
     * Index in mData of the row chosen for buying or adding to a song list. listClick reads it
     * later, after the picker dialog returns.
     */
    private int position = 0;
    /**
     * 1-based page number sent to the presenter. onRefresh sets it, and myBuy uses it to choose
     * between replacing and appending rows.
     */
    private int page = 1;
    private SharePresenter sharePresenter;
    /**
     * Host activity captured in onAttach; initView builds the SharePresenter from it, which works
     * because onAttach runs before onCreateView.
     */
    private BaseActivity rootAct;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.mypublshed_music_fg_layout, container, false);
        ButterKnife.bind(this, mRootView);
        // initView must run after bind, since it uses the bound list and swipe views.
        initView();
        ChangeFonts((ViewGroup) mRootView);
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        rootAct = (BaseActivity) context;
    }

    private void initView() {
        mAdpater = new CommonAdapter<>(mData, R.layout.list_normal_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdpater);
        mPresenter = new MyPublishedPresenter(this);
        // When no user is stored, the login screen is opened but setup still finishes, so the
        // views are ready; getData then skips loading while userModel stays null.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel == null) {
            AppTools.toLogin(getActivity());
        }
        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        // BOTH lets the user pull from the top to reload and from the bottom to load more, and
        // onRefresh tells the two apart.
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        sharePresenter = new SharePresenter(rootAct);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying before the reload keeps the adapter from showing rows of the
        // earlier load while the request is in flight.
        mData.clear();
        mAdpater.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        if (userModel == null) {
            return;
        }
        // The current page is sent as a string, and the result arrives in myBuy.
        mPresenter.getUserPublishMusic(userModel.getData().getIdu(), String.valueOf(page));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why checkData and onItemClick test them for
        // null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Views are cached by id in the holder's SparseArray, so onShowItem can fetch them without
        // searching the row again.
        views.put(R.id.list_normal_item_icon, rootView.findViewById(R.id.list_normal_item_icon));
        views.put(R.id.list_normal_item_name, rootView.findViewById(R.id.list_normal_item_name));
        views.put(R.id.list_normal_item_play_count, rootView.findViewById(R.id.list_normal_item_play_count));
        views.put(R.id.list_normal_item_like_count, rootView.findViewById(R.id.list_normal_item_like_count));
        views.put(R.id.list_normal_item_comment_count, rootView.findViewById(R.id.list_normal_item_comment_count));
        View single = rootView.findViewById(R.id.list_single_handle);
        views.put(R.id.list_single_handle, single);
        // Both the whole row and the handle use the holder as listener, and onItemClick tells them
        // apart by the clicked view's id.
        rootView.setOnClickListener(viewHolder);
        single.setOnClickListener(viewHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        FindRecomdListModel.DataBeanX.DataBean data = mData.get(position);
        ImageView icon = (ImageView) holder.getView(R.id.list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.list_normal_item_name);
        TextView playCount = (TextView) holder.getView(R.id.list_normal_item_play_count);
        TextView likeCount = (TextView) holder.getView(R.id.list_normal_item_like_count);
        TextView commentCount = (TextView) holder.getView(R.id.list_normal_item_comment_count);
        if (data != null) {
            name.setText(data.getTitle());
            // The image path is built from the "media/" folder, the track's art value and the
            // "!middle" suffix.
            String imgPath = ImageTools.getImgPath("media/", data.getArt(), "!middle");
            ImageTools.setImage(getActivity(), icon, imgPath);
            playCount.setText(String.valueOf(data.getViews()));
            likeCount.setText(String.valueOf(data.getLikes()));
            commentCount.setText(String.valueOf(data.getComment_count()));
        }
    }

    @Override
    public void onItemClick(final View rootView, View v, final int item) {
        switch (v.getId()) {
            case R.id.list_single_handle:
                // A bean carrying only the track title is all the options window receives about
                // the track.
                RecentPlaySongModel.Data.DataBean dataB = new RecentPlaySongModel.Data.DataBean();
                dataB.setTitle(mData.get(item).getTitle());
                choiceWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.act_bottom_window_my_song_list_down:
                                final FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(item);
                                // Paid tracks (price above 0) that are not yet bought
                                // (is_purchased below 1) go through the purchase dialog, while
                                // free or bought tracks download at once. For example, price 0
                                // downloads, and price 300 with is_purchased 0 asks to buy.
                                if (dataBean.getPrice() > 0 && dataBean.getIs_purchased() < 1) {
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                    position = item;
                                    // The price is divided by 100.0 for display, so a stored price
                                    // of 250 appears as 2.5 after the message text.
                                    mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.buy_title))
                                            .setMessage(StringTools.getString(getActivity(), R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.0)
                                            .setPositiveButton(StringTools.getString(getActivity(), R.string.buy_ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mMaterialDialog.dismiss();
                                                    Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                                                    VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                                    data.setTitle(dataBean.getTitle());
                                                    data.setTotalFee("" + dataBean.getPrice());
                                                    data.setProduct_id("" + dataBean.getId());
                                                    intent.putExtra("buy_type", "2");
                                                    intent.putExtra("product_info", data);
                                                    // Opens UserBuyActivity with buy type "2" and the
                                                    // track wrapped as a product, its price and id
                                                    // passed as strings; request code 1111 marks the
                                                    // result.
                                                    startActivityForResult(intent, 1111);
                                                }
                                            }).setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                                    mMaterialDialog.setCanceledOnTouchOutside(true);
                                    mMaterialDialog.show();
                                } else {
                                    showToast(StringTools.getString(getActivity(), R.string.act_play_download));
                                    downLoadSingle(item);
                                }
                                break;
                            case R.id.act_bottom_window_my_song_list_add:
                                position = item;
                                addToSongList();
                                break;
                            case R.id.act_bottom_window_my_song_list_share:
                                // The row is serialized to JSON and parsed back as a
                                // SongListModel.DataBean, because sharing and comments take that
                                // type.
                                goShareMusic(GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class));
                                break;
                            case R.id.act_bottom_window_my_song_list_comment:
                                SongListModel.DataBean commentBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                                Intent intent = new Intent(getActivity(), SongCommentActivity.class);
                                intent.putExtra("palying_to_comment", commentBean);
                                intent.putExtra("comment_media_type", "1");
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        // The window is dismissed after any option, including ids matched by no
                        // case.
                        choiceWindow.dismiss();
                    }
                }, dataB, false);
                // Showing needs the list as anchor, so if the view has been unbound the window is
                // built but never shown.
                if (homeFgFindList != null) {
                    choiceWindow.show(homeFgFindList);
                }
                break;
            default:
                // Any other click converts the row the same way and posts it on RxBus with code
                // 1541 and the row index.
                SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
                break;
        }
    }

    private void addToSongList() {
        // The create dialog is built once and reused; its callback asks the presenter to create a
        // song list named by the entered text.
        if (createDialog == null)
            createDialog = new NormalDialog(getActivity(), R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String data) {
                    mPresenter.createSongList(userModel.getData().getIdu(), data, "");
                }
            });
        // Fetching the user's song lists leads to getMySongList, which shows the picker; without a
        // user only a toast appears.
        if (userModel != null) {
            showLoadingView();
            mPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        } else {
            showToast("用户未登录");
            stopLoadingView();
        }
    }

    @Override
    public void myBuy(FindRecomdListModel.DataBeanX dataBeanX) {
        // Page 1 always starts from an empty list. A non-null result for a later page is appended
        // to the current contents.
        if (page == 1) {
            mData.clear();
            mAdpater.notifyDataSetChanged(); // a result without a list leaves the list empty, and the adapter knows it
        }
        if (dataBeanX != null) {
            mData.addAll(dataBeanX.getData());
            // An empty later page means the end was reached and shows a toast, while an empty page
            // 1 shows none and leaves the empty-state view to checkData.
            if (dataBeanX.getData().size() <= 0 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            }
            mAdpater.notifyDataSetChanged();
        } else {
            // A null result shows the same end-of-list toast, on any page.
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
        checkData();
    }

    /**
     * Shows the empty-state layout when no rows are held and hides it otherwise, and does nothing
     * when the view is unbound.
     */
    private void checkData() {
        if (noData != null) {
            if (mData.size() < 1) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {
        // A null result leaves both dialogs open; on success both close and the lists are fetched
        // again, which reopens the picker through getMySongList.
        if (userSongModel != null) {
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null) {
                mPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
            }
        }
    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {
        stopLoadingView();
        if (delResultModel != null) {
            // Only an rc of 1 counts as added; any other code, or a null result, shows the failure
            // toast.
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(getActivity(), R.string.add_to_song_list_s));
            } else {
                showToast(StringTools.getString(getActivity(), R.string.add_to_song_list_f));
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.add_to_song_list_f));
        }
    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {
        stopLoadingView();
        // The old picker is closed before a new one replaces it, so repeated fetches do not stack
        // dialogs.
        if (listDialog != null)
            listDialog.dismiss();
        ArrayList<UserSongModel.Data.DataBean> list = null;
        if (userSongModel != null) {
            // The cast assumes the model's list is an ArrayList, and a null model passes a null
            // list to the dialog.
            list = (ArrayList<UserSongModel.Data.DataBean>) userSongModel.getData().getData();
        }
        listDialog = new ListDialog(getActivity(), this, R.style.Dialog, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's footer click opens the create dialog built in addToSongList, unless
                // it is already showing.
                if (!createDialog.isShowing())
                    createDialog.show();
            }
        });
        listDialog.show();
    }

    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {

    }

    @Override
    public void setFmDetail(FmInfoModel fmInfoModel) {

    }

    private void downLoadSingle(final int position) {
        // A track whose name is already recorded as a file is not queued again; only a toast is
        // shown.
        final boolean hasFile = FileInfoDbHelper.hasFile(mData.get(position).getName());
        if (hasFile) {
            showToast(StringTools.getString(getActivity(), R.string.song_has_downloaded));
        } else {
            final ArrayList<FileInfo> mList = new ArrayList<>();
            final String url = mPresenter.getDownLoadUrl(String.valueOf(mData.get(position).getName()), "1");
            // One FileInfo is built for the track from its full JSON, id, download url, name and
            // title, with the remaining numbers at 0 and the flag false.
            mList.add(new FileInfo("1", GsonUtil.toJsonString(mData.get(position)), "",
                    mData.get(position).getId(),
                    url,
                    mData.get(position).getName(),
                    mData.get(position).getTitle(), 0, 0, false));
            // The service is started only in the save callback, so the download entry is saved
            // before the service runs.
            FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
                @Override
                public void finish() {
                    statDownloadTask(mList);
                }
            });
        }
    }

    private void statDownloadTask(final ArrayList<FileInfo> mList) {
        // The stored download status is set to true before the service is started with the list
        // and ACTION_TYPE 1.
        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(true);
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 1);
        getActivity().startService(intent);
    }

    private void goShareMusic(SongListModel.DataBean dataBean) {
        // Nothing is shared when the bean is missing or its id is empty.
        if (dataBean == null || StringTools.isNull(dataBean.getId())) {
            return;
        }
        FindRecomdListModel.DataBeanX.DataBean data = new FindRecomdListModel.DataBeanX.DataBean();
        // The id is parsed as an integer, while art and description are turned into text by
        // concatenation, so a null value becomes the text "null".
        data.setId(Integer.valueOf(dataBean.getId()));
        data.setImage("" + dataBean.getArt());
        data.setDescription("" + dataBean.getDescription());
        sharePresenter.goShare(data, "share_music");
    }

    @SuppressWarnings("deprecation")
    public void copy(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    public void listClick(UserSongModel.Data.DataBean data) {
        showLoadingView();
        if (userModel != null) {
            // Adds the row at position, recorded when the option was chosen, to the picked song
            // list. The track id is sent inside brackets, so id 42 becomes "[42]", and the result
            // arrives in addSongToList.
            mPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), "[" + mData.get(position).getId() + "]");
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
        // Stops the loader and updates the empty-state view from the rows currently held.
        stopLoadingView();
        checkData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once rather than after the load finishes.
        listSwipe.setRefreshing(false);
        // A pull from the top resets to page 1, and any other direction moves one page on; so page
        // 2 becomes 3, and myBuy appends the new rows.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : ++page;
        getData();
    }
}
