/*
 * Lists the user's recently played videos in a RecyclerView with pull-to-refresh at both ends: a
 * top pull reloads page 1 and a bottom pull requests the next page. Requests go to the presenter
 * with the user id read from stored preferences, and results come back through the
 * IRecentPlaySongView callbacks; here only the video, progress and delete callbacks act.
 * CommonAdapter calls onBindView once per holder to cache child views and onShowItem to fill them.
 * A row click opens the video player with a converted bean, and clearHistory confirms in a dialog
 * before asking the presenter to delete the video history.
 */
package cn.dalvetor.music.ui.HomeFragment;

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
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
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
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class MyRecentVideoFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, IRecentPlaySongView,
        SwipyRefreshLayout.OnRefreshListener, MyRecentPlayActivity.OnDelListener {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;

    /**
     * Set in onAttach; the cast throws if the host is not a BaseActivity.
     */
    private BaseActivity rootActivity;
    private CommonAdapter mAdapter;
    /**
     * Final and only mutated in place, so the adapter built over it always sees the current
     * contents, even after the view is recreated.
     */
    private final ArrayList<RecentPlayVideioModel.DataBean> mData = new ArrayList<>();
    private RecentPlaySongPresenter presenter;
    /**
     * One-based page number, reset in initView and raised by one per bottom pull.
     */
    private int page = 1;

    /**
     * Data is loaded from initView instead, so this hook does nothing.
     */
    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.recent_video_fg_layout, container, false);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, mRootView);
        initView();
        ChangeFonts((ViewGroup) mRootView);
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        rootActivity = (BaseActivity) context;
    }

    private void initView() {
        // Reset because initView runs again each time the view is recreated, while mData survives.
        page = 1;
        presenter = new RecentPlaySongPresenter(this);
        mAdapter = new CommonAdapter<>(mData, R.layout.fg_download_list_mv_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFgFindList.setAdapter(mAdapter);
        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        getData();
    }

    private void getData() {
        // Stored user info is parsed from JSON; if it or its data is missing, an empty user id is
        // sent.
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        presenter.getRecentPlayVideo(userModel != null && userModel.getData() != null ? userModel.getData().getIdu() : ""
                , String.valueOf(page));
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches the four row views by id so onShowItem can fetch them from the holder without
        // searching the tree.
        views.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
        views.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
        views.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
        views.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));
        // The holder receives the row's clicks, leading to onItemClick with the row position.
        rootView.setOnClickListener(viewHolder);
        LangTools.ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.vedio_list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.vedio_list_normal_item_name);
        TextView desc = (TextView) holder.getView(R.id.vedio_list_normal_item_describe);
        TextView date = (TextView) holder.getView(R.id.vedio_list_normal_item_date);
        RecentPlayVideioModel.DataBean databean = mData.get(position);
        if (databean != null) {
            name.setText(databean.getTitle());
            desc.setText(databean.getAlbum_author());
            date.setText(String.valueOf(databean.getCreated_at()));
            // Cover URL is built from the cover field with the "!cover.large" suffix and an empty
            // base path.
            String imgPath = ImageTools.getImgPath("", databean.getCover(), "!cover.large");
            ImageTools.setImage(getActivity(), icon, imgPath);
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // The position indexes mData directly.
        startVedioDetailAct(mData.get(item));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; later callbacks must check them, as checkData does.
        ButterKnife.unbind(this);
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
        rootActivity.stopLoadingView();
    }

    @Override
    public void setRecentPlaySong(RecentPlaySongModel recentPlaySong) {

    }

    @Override
    public void setRecentPlayFmPro(RecentPlayFmProModel recentPlayFmPro) {

    }

    @Override
    public void setRecentPlayVideo(RecentPlayVideioModel recentPlayVideo) {
        // Page 1 clears the list first, so a top pull replaces the contents instead of appending.
        if (page == 1) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (recentPlayVideo != null) {
            // An empty later page only shows a toast; an empty page 1 falls through to addAll of
            // nothing, leaving the list empty so checkData shows the empty view.
            if (recentPlayVideo.getData().size() <= 0 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mData.addAll(recentPlayVideo.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
        checkData();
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

    }

    @Override
    public void setFmInfo(FmInfoModel fmInfo) {

    }

    @Override
    public void removePlayHistory(DelResultModel delResultModel) {
        // On success the list is cleared locally with no refetch; a null result means failure and
        // the list is kept.
        if (delResultModel != null) {
            showToast(getString(R.string.del_s));
            mData.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            showToast(getString(R.string.del_f));
        }
        checkData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is dismissed at once; progress is shown through showProgress.
        listSwipe.setRefreshing(false);
        // From page 2, a bottom pull requests 3 and a top pull requests 1.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    /**
     * Copies the video record into a SongListModel.DataBean, mapping cover to art, file_name to
     * name and album_name to singer_name, and passes it under the key "palying_to_comment"; a null
     * record opens nothing.
     */
    private void startVedioDetailAct(RecentPlayVideioModel.DataBean dataBean) {
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
            SongListModel.DataBean musicBean = new SongListModel.DataBean();
            musicBean.setId(String.valueOf(dataBean.getId()));
            musicBean.setArt(dataBean.getCover());
            musicBean.setDescription(String.valueOf(dataBean.getDescription()));
            musicBean.setName(dataBean.getFile_name());
            musicBean.setTitle(dataBean.getTitle());
            musicBean.setSinger_name(dataBean.getAlbum_name());
            musicBean.setPlaycount(dataBean.getPlay_count());
            musicBean.setPrice(String.valueOf(dataBean.getPrice()));
            musicBean.setIs_purchased(dataBean.getIs_purchased());
            musicBean.setIs_liked(String.valueOf(dataBean.getIs_liked()));
            intent.putExtra("palying_to_comment", musicBean);
            startActivity(intent);
        }
    }

    @Override
    public void clearHistory() {
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setMessage(getString(R.string.del_history_tips))
                .setPositiveButton(getString(R.string.bottom_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends type "3"; the outcome arrives in removePlayHistory.
                        presenter.delPlayRemmber(MyRecentPlayActivity.MUSIC_TYPE_VIDEO);
                        materialDialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.act_my_like_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
        materialDialog.show();
    }

    private void checkData() {
        // noData is null once the view has been unbound, so results arriving after onDestroyView
        // return here instead of throwing.
        if (noData == null) {
            return;
        }
        // The empty view shows for zero entries and hides otherwise.
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
