/*
 * Shows the signed-in user's published FM programs as a paged pull-to-refresh list, and turns
 * actions on a row into playback, liking, sharing, commenting and downloading. Requests go through
 * MyPublishedPresenter, whose callbacks (myBuy, userLikeFmPro, setFmDetail, noData) come back here
 * and update the mData list that the CommonAdapter draws. The page field drives paging: a top pull
 * resets it to 1, a bottom pull increments it, and myBuy clears the list only for page 1.
 * Downloading runs in steps: the row menu stores the row in position and requests program detail,
 * then setFmDetail saves a FileInfo record before DownLoadService is started.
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
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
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

public class PublishedFmProFragment extends BaseFragment implements
        CommonAdapter.ICommonAdapter, IMyPushlishView, SwipyRefreshLayout.OnRefreshListener {
    /**
     * These are filled by ButterKnife in onCreateView and nulled in onDestroyView, so presenter
     * replies that arrive later must check them for null before use, as the noData checks do.
     */
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;


    private BaseActivity rootAct;
    private MyPublishedPresenter myPublishedPresenter;
    /**
     * The adapter holds this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged for the rows on screen to match.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList();
    private CommonAdapter mAdpater;
    private UserModel userModel;
    /**
     * Row index for the download flow. It is set when the download action is chosen and read in
     * setFmDetail once the detail request has returned.
     */
    private int position = 0;
    /**
     * Page number sent to the presenter, starting at 1. It changes only in onRefresh.
     */
    private int page = 1;

    private BottomWindow shareBotomWindow;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView, which sets up homeFgFindList and listSwipe through
        // the bound fields.
        View mRootView = inflater.inflate(R.layout.mypublshed_music_fg_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        ChangeFonts((ViewGroup) mRootView);
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity. The loading overlay is driven through rootAct, and any
        // other host fails this cast.
        rootAct = (BaseActivity) context;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume empties the list and requests the current page again. page is left as it is,
        // so a user who had paged to 3 gets a request for page 3, and the list then holds only
        // that page's rows.
        mData.clear();
        mAdpater.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        // Without a stored user no request is sent. In that case initView has already opened the
        // login screen.
        if (userModel == null)
            return;
        myPublishedPresenter.getUserPublishFmPro(userModel.getData().getIdu(), page + "");
    }

    private void initView() {
        mAdpater = new CommonAdapter(mData, R.layout.act_fm_detail_normal_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdpater);
        myPublishedPresenter = new MyPublishedPresenter(this);
        // When no user can be read, userModel stays null and the login screen is opened. getData
        // and the like and download actions then do nothing.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel == null)
            AppTools.toLogin(getActivity());

        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        // BOTH lets a pull from the top reload page 1 and a pull from the bottom load the next
        // page. onRefresh tells the two apart by direction.
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Child views are looked up once per holder and cached in the SparseArray by id.
        // onShowItem then reads them with holder.getView without searching the row again.
        views.put(R.id.act_fm_list_index, rootView.findViewById(R.id.act_fm_list_index));
        views.put(R.id.act_fm_list_name, rootView.findViewById(R.id.act_fm_list_name));
        views.put(R.id.act_fm_list_play_count, rootView.findViewById(R.id.act_fm_list_play_count));
        views.put(R.id.act_fm_list_like, rootView.findViewById(R.id.act_fm_list_like));
        views.put(R.id.act_fm_list_comment, rootView.findViewById(R.id.act_fm_list_comment));
        View singleHandle = rootView.findViewById(R.id.act_fm_list_expand);
        views.put(R.id.act_fm_list_expand, singleHandle);

        // The whole row and the expand handle both use the holder as their click listener.
        // onItemClick separates them by the clicked view's id: the handle opens the action menu
        // and any other click takes the default branch.
        rootView.setOnClickListener(viewHolder);
        singleHandle.setOnClickListener(viewHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        FindRecomdListModel.DataBeanX.DataBean data = mData.get(position);
        TextView name = (TextView) holder.getView(R.id.act_fm_list_name);
        TextView index = (TextView) holder.getView(R.id.act_fm_list_index);
        TextView playCount = (TextView) holder.getView(R.id.act_fm_list_play_count);
        TextView likeCount = (TextView) holder.getView(R.id.act_fm_list_like);
        TextView commentCount = (TextView) holder.getView(R.id.act_fm_list_comment);


        if (data != null) {
            name.setText(data.getTitle());
            // The shown index is 1-based, so adapter position 0 displays "1". Counts go through
            // String.valueOf because a bare int passed to setText is taken as a string resource
            // id.
            index.setText(String.valueOf(position + 1));
            playCount.setText(String.valueOf(data.getViews()));
            likeCount.setText(String.valueOf(data.getLikes()));
            commentCount.setText(String.valueOf(data.getComment_count()));
        }
    }

    @Override
    public void onItemClick(View rootView, View v, final int item) {
        switch (v.getId()) {
            // The expand handle opens a bottom menu for the row. item is final, so each action
            // inside the listener reads the row that was clicked.
            case R.id.act_fm_list_expand:
                BottomWindow bottomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.act_bottom_window_fm_collect:
                                if (userModel != null)
                                    myPublishedPresenter.setFmLike(userModel.getData().getIdu(), mData.get(item).getId() + "");
                                break;
                            case R.id.act_bottom_window_fm_share:
                                // The JSON round trip maps the list row onto FmListModel.DataBean
                                // by matching field names, giving the share code the type it
                                // takes. The comment case below builds a SongListModel.DataBean
                                // the same way.
                                FmListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), FmListModel.DataBean.class);
                                shareFmPro(dataBean);
                                break;
                            case R.id.act_bottom_window_fm_comment:
                                SongListModel.DataBean dataBean1 = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                                Intent intent = new Intent(getActivity(), SongCommentActivity.class);
                                intent.putExtra("palying_to_comment", dataBean1);
                                intent.putExtra("comment_media_type", "2");
                                startActivity(intent);
                                break;
                            case R.id.act_bottom_window_fm_down:
                                // Stored before the detail request because setFmDetail, which
                                // starts the download, receives only the detail and reads the row
                                // from this field.
                                position = item;
                                final FindRecomdListModel.DataBeanX.DataBean dataBean2 = mData.get(item);
                                // A priced program that has not been bought asks for purchase
                                // first. Free or already bought programs go straight to the detail
                                // request. The price string holds a whole number that is shown
                                // divided by 100, so "1500" appears in the message as 15.0.
                                if (Double.valueOf(dataBean2.getPrice()) > 0 && dataBean2.getIs_purchased() < 1) {
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                    mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.buy_title))
                                            .setMessage(StringTools.getString(getActivity(), R.string.buy_content)
                                                    + (Integer.valueOf(dataBean2.getPrice()) / 100.00))
                                            .setPositiveButton(StringTools.getString(getActivity(), R.string.buy_ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mMaterialDialog.dismiss();
                                                    Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                                                    // The purchase screen gets a product built from the
                                                    // row: its title, the raw price string as total fee
                                                    // and the row id as product id, sent under buy type
                                                    // "2". 1111 is the request code passed for the
                                                    // result.
                                                    VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                                    data.setTitle(dataBean2.getTitle());
                                                    data.setTotalFee(dataBean2.getPrice() + "");
                                                    data.setProduct_id(dataBean2.getId() + "");
                                                    intent.putExtra("buy_type", "2");
                                                    intent.putExtra("product_info", data);
                                                    startActivityForResult(intent, 1111);
                                                }
                                            })
                                            .setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mMaterialDialog.dismiss();
                                                        }
                                                    });
                                    mMaterialDialog.setCanceledOnTouchOutside(true);
                                    mMaterialDialog.show();
                                } else {
                                    if (userModel != null)
                                        myPublishedPresenter.getFmDetail(userModel.getData().getIdu(), dataBean2.getRadio_id());
                                }
                                break;
                        }
                    }
                }, GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), FmListModel.DataBean.class),
                        false, false);
                bottomWindow.show(homeFgFindList);
                break;
            default:
                //拦截点击列表
                if (PreferManager.getInstance(getActivity()).getPlayType().equals("2")) {
                    RxBus.getInstance().post(1543);
                }
                // The play type is set to "1" on every row click. This happens only after the
                // check above has read the previous value, which decides whether the extra bus
                // message goes out.
                PreferManager.getInstance(getActivity()).setPlayType("1");
                SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mData.get(item)), SongListModel.DataBean.class);
                // The row, converted to SongListModel.DataBean, is posted together with its index
                // in the list.
                RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
                break;
        }
    }


    @Override
    public void myBuy(FindRecomdListModel.DataBeanX dataBeanX) {
        // A null reply means nothing usable came back. The empty view is shown and the rows
        // already held are left as they were.
        if (dataBeanX != null) {
            if (noData != null)
                noData.setVisibility(View.GONE);
            // Page 1 replaces the list; a later page is appended to it.
            if (page == 1)
                mData.clear();
            mData.addAll(dataBeanX.getData());
            mAdpater.notifyDataSetChanged();

            // An empty page beyond the first means paging ran past the end; the rows shown stay.
            if (dataBeanX.getData().size() <= 0 && page != 1)
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));

        } else {
            if (noData != null)
                noData.setVisibility(View.VISIBLE);
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
        // checkData settles the empty view by list size. After an empty page 2 on top of 10 rows
        // the view stays hidden; after an empty page 1 the list is empty, so the view shows.
        checkData();
    }


    /**
     * The empty view follows mData alone: it is shown at zero rows and hidden otherwise. It is
     * skipped once the views are unbound.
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

    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {

    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {

    }

    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {
        if (delResultModel != null) {
            // rc 1 and rc 2 each pick their own collect message, and any other code shows the
            // generic error. The loading overlay is stopped even when the reply is null.
            if (delResultModel.getRc() == 1)
                showToast(StringTools.getString(getActivity(), R.string.act_play_collect_cancle));
            else if (delResultModel.getRc() == 2)
                showToast(StringTools.getString(getActivity(), R.string.act_play_collect));
            else
                showToast(StringTools.getString(getActivity(), R.string.error_info_1));
        }
        stopLoadingView();
    }

    @Override
    public void setFmDetail(FmInfoModel fmInfoModel) {
        // Carries on the download begun from the row menu, using the row index saved in position
        // when that action was chosen.
        if (fmInfoModel != null) {
            showToast(StringTools.getString(getActivity(), R.string.act_play_download));
            downLoad(position, fmInfoModel.getData());
        } else {
            showToast(StringTools.getString(getActivity(), R.string.error_info_1));
        }
    }


    /**
     * The price decides what each channel shares. An empty or non-positive price shares a music
     * card with title and singer; a positive price shares a plain link with name and description
     * at a different address. Channels 1 to 3 go to ShareTools for the three share buttons, and
     * the link button copies the matching address to the clipboard.
     */
    private void shareFmPro(final FmListModel.DataBean dataBean) {
        shareBotomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                if (dataBean == null) {
                    showToast(StringTools.getString(getActivity(), R.string.error_info_1));
                    return;
                }
                switch (v.getId()) {
                    case R.id.share_weixin:
                        // StringTools.isNull is checked first, so Integer.valueOf is reached only
                        // when a price is present.
                        if (StringTools.isNull(dataBean.getPrice()) || Integer.valueOf(dataBean.getPrice()) <= 0) {
                            ShareTools.shareMusic(getActivity(), 1, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                    String.format("http://share.music-app.example/program/%s", dataBean.getId()),
                                    dataBean.getTitle(), dataBean.getSinger_name());
                        } else {
                            ShareTools.shareLink(getActivity(), 1, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                    String.format("http://share.music-app.example/wechatplayer/program/%s", dataBean.getId()),
                                    dataBean.getName(), dataBean.getDescription());
                        }
                        break;
                    case R.id.share_moment:
                        if (StringTools.isNull(dataBean.getPrice()) || Integer.valueOf(dataBean.getPrice()) <= 0) {
                            ShareTools.shareMusic(getActivity(), 2, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                    String.format("http://share.music-app.example/program/%s", dataBean.getId()),
                                    dataBean.getTitle(), dataBean.getSinger_name());
                        } else {
                            ShareTools.shareLink(getActivity(), 2, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                    String.format("http://share.music-app.example/wechatplayer/program/%s", dataBean.getId()),
                                    dataBean.getName(), dataBean.getDescription());
                        }
                        break;

                    case R.id.share_collect:
                        if (StringTools.isNull(dataBean.getPrice()) || Integer.valueOf(dataBean.getPrice()) <= 0) {
                            ShareTools.shareMusic(getActivity(), 3, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                    String.format("http://share.music-app.example/program/%s", dataBean.getId()),
                                    dataBean.getTitle(), dataBean.getSinger_name());
                        } else {
                            ShareTools.shareLink(getActivity(), 3, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                    String.format("http://share.music-app.example/wechatplayer/program/%s", dataBean.getId()),
                                    dataBean.getName(), dataBean.getDescription());
                        }
                        break;

                    case R.id.share_link:
                        if (StringTools.isNull(dataBean.getPrice()) || Integer.valueOf(dataBean.getPrice()) <= 0) {
                            copy(getActivity(), String.format("http://share.music-app.example/program/%s", dataBean.getId()));
                        } else {
                            copy(getActivity(), String.format("http://share.music-app.example/wechatplayer/program/%s", dataBean.getId()));
                        }

                        showToast(StringTools.getString(getActivity(), R.string.share_copy));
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

    public void copy(Context context, String content) {
        // The text is trimmed before it is placed on the clipboard.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
    private void downLoad(int position, FmInfoModel.DataBean fmInfoModel) {
        // If a file is already recorded under the row's name, the method stops here with a
        // message, so the same program is not queued twice.
        if (FileInfoDbHelper.hasFile(mData.get(position).getName())) {
            showToast(StringTools.getString(getActivity(), R.string.song_has_downloaded));
            return;
        }

        showToast(StringTools.getString(getActivity(), R.string.act_play_download));
        String url = myPublishedPresenter.getDownLoadUrl(String.valueOf(mData.get(position).getName()), "2");
        // The record keeps the row and the detail as JSON and uses position + 1000 as its number,
        // so row 3 gives 1003. It starts with the trailing values 0, 0 and false.
        final FileInfo fileInfo = new FileInfo("2",
                GsonUtil.toJsonString(mData.get(position)),
                GsonUtil.toJsonString(fmInfoModel),
                position + 1000,
                url,
                mData.get(position).getName(),
                mData.get(position).getTitle(), 0, 0, false);
        final ArrayList<FileInfo> mList = new ArrayList<>();
        mList.add(fileInfo);
        // The service is started only in the save callback, so the record is in the database
        // before DownLoadService receives the list.
        FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                goDownLoad(mList);
            }
        });
    }

    private void goDownLoad(ArrayList<FileInfo> mList) {
        // The download status flag in preferences is set before the service starts. The list
        // travels in the intent with action type 2.
        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(true);
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 2);
        getActivity().startService(intent);
    }

    @Override
    public void showProgress() {
        // The loading overlay belongs to the host activity, so these callbacks work through the
        // rootAct set in onAttach.
        rootAct.showLoadingView();
    }

    @Override
    public void hideProgress() {
        rootAct.stopLoadingView();
    }

    @Override
    public void noData() {
        rootAct.stopLoadingView();
        checkData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is dismissed at once rather than kept until the reply. A top pull
        // returns to page 1, which myBuy uses to replace the list. A bottom pull asks for the next
        // page, such as 2 after 1, which myBuy appends.
        listSwipe.setRefreshing(false);
        if (direction == SwipyRefreshLayoutDirection.TOP)
            page = 1;
        else
            page++;
        getData();
    }
}
