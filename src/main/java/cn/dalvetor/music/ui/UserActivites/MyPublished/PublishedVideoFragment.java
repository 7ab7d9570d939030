/*
 * Shows the signed-in user's videos as a paged list, loaded through MyPublishedPresenter and shown
 * in a RecyclerView through CommonAdapter. initView sets up the list and the swipe layout and asks
 * for page 1. The presenter then answers through the IMyPushlishView callbacks: myBuy fills
 * mDatas, and noData or checkData switch the empty-state view. The page field is shared by
 * onRefresh and myBuy: a top swipe resets it to 1, so the next result replaces the list, while a
 * bottom swipe increments it, so the next result is appended. Tapping a row turns its item into a
 * SongListModel.DataBean and opens VideoDetailPlayerActivity with it.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.IMyPushlishView;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.MyPublishedPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class PublishedVideoFragment extends BaseFragment implements CommonAdapter.ICommonAdapter,
        SwipyRefreshLayout.OnRefreshListener, IMyPushlishView {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;
    @Bind(R.id.no_data)
    LinearLayout noData;

    /**
     * Built once per view in initView and bound to mDatas, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    private CommonAdapter commonAdapter;

    /**
     * The same list instance is handed to the adapter; it is emptied when a page-1 result arrives
     * and appended to for later pages.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mDatas = new ArrayList<>();

    /**
     * Set in onAttach; the loading-view calls go through the host activity rather than the
     * fragment.
     */
    private BaseActivity rootAct;

    private MyPublishedPresenter myPublishedPresenter;

    /**
     * One-based page number sent to the presenter as a string; myBuy reads it to decide between
     * replacing and appending.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.mypublshed_music_fg_layout,
                container, false);
        // Binding must come before initView, which uses the list and swipe fields straight away.
        ButterKnife.bind(this, mRootView);
        ChangeFonts((ViewGroup) mRootView);
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws a ClassCastException.
        rootAct = (BaseActivity) context;
    }

    private void initView() {
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commonAdapter = new CommonAdapter<FindRecomdListModel.DataBeanX.DataBean>(mDatas, R.layout.fg_download_list_mv_item, this);
        homeFgFindList.setAdapter(commonAdapter);

        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        // BOTH lets the user pull from the top to reload and from the bottom to load more;
        // onRefresh tells the two apart.
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);

        myPublishedPresenter = new MyPublishedPresenter(this);
        // The fragment object, and with it mDatas, can outlive its view, so a recreated view
        // starts from an empty list.
        mDatas.clear();
        getData();
    }

    /**
     * 获取用户购买的视频
     */
    private void getData() {
        // The user is read from the JSON stored in preferences. If it parses to null, no request
        // is sent and the list stays as it is.
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel != null)
            myPublishedPresenter.getUserBuyVideo(userModel.getData().getIdu(), String.valueOf(page));
    }


    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches the four row views by id once per holder, so that onShowItem can fetch them with
        // holder.getView instead of searching the row each time.
        views.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
        views.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
        views.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
        views.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));

        // The holder itself handles row clicks; onItemClick receives the adapter position.
        rootView.setOnClickListener(viewHolder);

        LangTools.ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.vedio_list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.vedio_list_normal_item_name);
        TextView desc = (TextView) holder.getView(R.id.vedio_list_normal_item_describe);
        TextView date = (TextView) holder.getView(R.id.vedio_list_normal_item_date);

        FindRecomdListModel.DataBeanX.DataBean databean = mDatas.get(position);
        if (databean != null) {
            name.setText(databean.getTitle());
            desc.setText(databean.getAlbum_author());
            // The description goes into the date view. When it is empty, the text is cleared, so a
            // recycled row does not keep the previous item's text.
            if (!StringTools.isNull(String.valueOf(databean.getDescription())))
                date.setText(String.valueOf(databean.getDescription()));
            else
                date.setText("");

            // The cover URL is built with an empty prefix and the "!cover.large" suffix appended
            // to the item's cover path.
            String imgPath = ImageTools.getImgPath("", databean.getCover(), "!cover.large");
            ImageTools.setImage(getActivity(), icon, imgPath);
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        startVedioDetailAct(mDatas.get(item));
    }

    /**
     * 启动视频详细play界面
     *
     * @param dataBean
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
            // Maps the list item onto the bean the player screen expects. Note that name comes
            // from file_name and singer_name from album_name.
            SongListModel.DataBean musicBean = new SongListModel.DataBean();

            musicBean.setId(String.valueOf(dataBean.getId()));
            musicBean.setArt(dataBean.getCover());
            musicBean.setDescription(String.valueOf(dataBean.getDescription()));
            musicBean.setName(dataBean.getFile_name());
            musicBean.setTitle(dataBean.getTitle());
            musicBean.setSinger_name(dataBean.getAlbum_name());
            musicBean.setPlaycount(dataBean.getPlay_count());
            musicBean.setIs_purchased(dataBean.getIs_purchased());
            musicBean.setPrice(String.valueOf(dataBean.getPrice()));
            musicBean.setIs_liked(String.valueOf(dataBean.getIs_liked()));

            // The player reads the bean under this exact key, spelling included.
            intent.putExtra("palying_to_comment", musicBean);
            startActivity(intent);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is stopped at once; progress is shown through showProgress/hideProgress
        // instead.
        listSwipe.setRefreshing(false);
        // For example, from page 3 a bottom swipe asks for page 4, and a top swipe asks for page 1
        // again.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    @Override
    public void showProgress() {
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

    /**
     * noData is null after onDestroyView unbinds the views, so a presenter callback that arrives
     * late returns here without a NullPointerException.
     */
    private void checkData() {
        if (noData == null)
            return;
        if (mDatas.size() < 1)
            noData.setVisibility(View.VISIBLE);
        else
            noData.setVisibility(View.GONE);
    }

    @Override
    public void myBuy(FindRecomdListModel.DataBeanX dataBeanX) {
        // On page 1, the old rows are dropped before the new ones are added, so a top refresh
        // replaces the list rather than duplicating it.
        if (page == 1) {
            mDatas.clear();
            commonAdapter.notifyDataSetChanged();
        }
        if (dataBeanX != null) {
            // An empty later page only shows the "no more" toast. An empty first page falls
            // through to addAll, which adds nothing, and checkData then shows the empty view.
            if (dataBeanX.getData().size() < 1 && page != 1)
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            else {
                mDatas.addAll(dataBeanX.getData());
                commonAdapter.notifyDataSetChanged();
            }
        } else
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        checkData();
    }

    /**
     * The presenter's other callbacks are not used by this screen and are left empty.
     */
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

    }

    @Override
    public void setFmDetail(FmInfoModel fmInfoModel) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; checkData depends on this.
        ButterKnife.unbind(this);
    }
}
