/*
 * Shows a paged list of the user's collected albums or MVs, chosen by the string stored under
 * MyCollectActivity.TYPE_COLLECT in the fragment arguments; list_type then selects the row layout,
 * the cached child views, how a row is filled, where a click leads and which presenter request is
 * made. onResume resets page to 1 and calls getData, and the presenter answers through
 * getSubcribeSinger, which replaces or extends mDatas and shows the empty view when nothing is
 * left. Pulling down reloads page 1, pulling up asks for the next page.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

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
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyLikeActivites.IMyLikeFmFragmentView;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmFragmentPresenter;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class LikeAlbumOrMvFragment extends BaseFragment implements IMyLikeFmFragmentView, SwipyRefreshLayout.OnRefreshListener, CommonAdapter.ICommonAdapter{
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noDataView;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;
    private CommonAdapter mAdapter;
    /**
     * Rows are read from this list by position in onShowItem and onItemClick; it is only cleared
     * and refilled in place, never reassigned.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mDatas = new ArrayList<>();
    /**
     * Page number sent to the presenter as a string; page 1 means the response replaces the list
     * rather than extending it.
     */
    private int page = 1;
    /**
     * Holds the album type until initView reads the argument; each switch below handles only
     * TYPE_ALBUM and TYPE_MV.
     */
    private String list_type = MyCollectActivity.TYPE_ALBUM;
    private MyLikeFmFragmentPresenter myLikeFmFragmentPresenter;
    private BaseActivity baseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.mylike_fm_fg_layout, container, false);
        ButterKnife.bind(this, mRootView);
        ChangeFonts((ViewGroup) mRootView);
        initView();
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast fails, and the progress callbacks use it to
        // show and stop the loading view.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, whose response replaces the list.
        page = 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which getSubcribeSinger relies on to ignore responses
        // arriving after the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        switch (list_type) {
            case MyCollectActivity.TYPE_ALBUM:
                views.put(R.id.album_top, rootView.findViewById(R.id.album_top));
                views.put(R.id.album_thumb, rootView.findViewById(R.id.album_thumb));
                views.put(R.id.album_name, rootView.findViewById(R.id.album_name));
                views.put(R.id.album_singer, rootView.findViewById(R.id.album_singer));
                views.put(R.id.album_time, rootView.findViewById(R.id.album_time));
                break;
            case MyCollectActivity.TYPE_MV:
                views.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
                views.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
                views.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
                views.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));
                break;
        }
        ChangeFonts((ViewGroup) rootView);
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        FindRecomdListModel.DataBeanX.DataBean data = mDatas.get(position);
        switch (list_type) {
            case MyCollectActivity.TYPE_ALBUM:
                View top = holder.getView(R.id.album_top);
                ImageView thumb = (ImageView) holder.getView(R.id.album_thumb);
                TextView name = (TextView) holder.getView(R.id.album_name);
                TextView time = (TextView) holder.getView(R.id.album_time);
                TextView singer = (TextView) holder.getView(R.id.album_singer);
                if (data != null) {
                    // Album covers use the "!middle" suffix and MV covers "!cover.large" when
                    // building the image path, both with an empty first argument.
                    String imgPath = ImageTools.getImgPath("", data.getCover(), "!middle");
                    ImageTools.setImage(getActivity(), thumb, imgPath);
                    name.setText(data.getName());
                    time.setText(data.getDate());
                    singer.setText(data.getAuthor());
                }
                // album_top is made visible even when the item is null.
                top.setVisibility(View.VISIBLE);
                break;
            case MyCollectActivity.TYPE_MV:
                ImageView icon = (ImageView) holder.getView(R.id.vedio_list_normal_item_icon);
                TextView nameMv = (TextView) holder.getView(R.id.vedio_list_normal_item_name);
                TextView desc = (TextView) holder.getView(R.id.vedio_list_normal_item_describe);
                TextView date = (TextView) holder.getView(R.id.vedio_list_normal_item_date);
                if (data != null) {
                    nameMv.setText(data.getTitle());
                    desc.setText(data.getAlbum_author());
                    date.setText(data.getCreated_at());
                    String imgPath = ImageTools.getImgPath("", data.getCover(), "!cover.large");
                    ImageTools.setImage(getActivity(), icon, imgPath);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        switch (list_type) {
            case MyCollectActivity.TYPE_ALBUM:
                Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
                intent.putExtra("album_info", mDatas.get(item));
                startActivity(intent);
                break;
            case MyCollectActivity.TYPE_MV:
                startVedioDetailAct(mDatas.get(item));
                break;
        }
    }

    @Override
    public void showProgress() {
        baseActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        baseActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        baseActivity.stopLoadingView();
    }

    @Override
    public void getMyLikeFmList(MyLikeFmModel myLikeFmModel) {

    }

    @Override
    public void getSubcribeSinger(FindRecomdListModel.DataBeanX dataBeanX) {
        LogTools.show("getSubcribeSinger", GsonUtil.toJsonString(dataBeanX));
        // noDataView is null once onDestroyView has unbound the views, so a late response is
        // dropped here instead of touching missing views.
        if (noDataView == null) {
            return;
        }
        // Page 1 always starts from an empty list, so a resume or top refresh never duplicates
        // rows.
        if (page == 1) {
            mDatas.clear();
        }
        if (dataBeanX != null) {
            // An empty later page only shows the no-more toast and leaves the list as is; an empty
            // first page reaches addAll, adds nothing, and lets the empty view appear below.
            if (dataBeanX.getData().size() < 1 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mDatas.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null response still refreshes the adapter, which matters on page 1 where the list
            // was just cleared.
            mAdapter.notifyDataSetChanged();
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
        // Empty view visibility follows the final list size, e.g. page 1 returning 0 items leaves
        // size 0 and shows it.
        if (mDatas.size() < 1) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once rather than kept until the response arrives.
        listSwipe.setRefreshing(false);
        // A top pull resets to page 1; a bottom pull advances, e.g. page 2 becomes 3 and that page
        // is appended.
        page = (direction == SwipyRefreshLayoutDirection.TOP) ? 1 : ++page;
        getData();
    }

    private void initView() {
        // The type must be read before the adapter is built, since the row layout chosen below
        // depends on it.
        if (getArguments() != null) {
            list_type = getArguments().getString(MyCollectActivity.TYPE_COLLECT);
        }
        myLikeFmFragmentPresenter = new MyLikeFmFragmentPresenter(this);
        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        // BOTH lets the user pull from the top to reload and from the bottom to load more, both
        // handled by onRefresh.
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        switch (list_type) {
            case MyCollectActivity.TYPE_ALBUM:
                mAdapter = new CommonAdapter(mDatas, R.layout.album_list_item, this);
                break;
            case MyCollectActivity.TYPE_MV:
                mAdapter = new CommonAdapter(mDatas, R.layout.fg_download_list_mv_item, this);
                break;
        }
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFgFindList.setAdapter(mAdapter);
    }

    private void getData() {
        // Nothing is requested unless a stored user with data exists, in which case the list keeps
        // its current rows; otherwise the user's idu and the page go to the presenter.
        UserModel userModel = getUserInfo();
        if (userModel != null && userModel.getData() != null) {
            switch (list_type) {
                case MyCollectActivity.TYPE_ALBUM:
                    myLikeFmFragmentPresenter.getCollectAlbum(userModel.getData().getIdu(), String.valueOf(page));
                    break;
                case MyCollectActivity.TYPE_MV:
                    myLikeFmFragmentPresenter.getCollectMv(userModel.getData().getIdu(), String.valueOf(page));
                    break;
            }
        }
    }

    /**
     * Copies the collected MV's fields into a SongListModel.DataBean passed to
     * VideoDetailPlayerActivity as the "palying_to_comment" extra, turning the id, price and like
     * flag into strings. A null item opens nothing.
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean dataBean){
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
            SongListModel.DataBean musicBean = new SongListModel.DataBean();
            musicBean.setId(String.valueOf(dataBean.getId()));
            musicBean.setArt(dataBean.getCover());
            musicBean.setDescription(dataBean.getDescription());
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
}
