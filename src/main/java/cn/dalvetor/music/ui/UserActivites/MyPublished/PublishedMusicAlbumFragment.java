/*
 * Shows a paged list of the stored user's albums, which the presenter fetches and hands back
 * through the view callbacks. Creating the view binds the widgets, wires the adapter to the shared
 * mData list, creates the presenter and requests page 1. The presenter answers through myBuy or
 * noData, which update mData and the empty-state panel. A pull at either end changes the page
 * number and requests again. The other presenter callbacks do nothing here.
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
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.IMyPushlishView;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.MyPublishedPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * UI:已发布单曲专辑
 */
public class PublishedMusicAlbumFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener, IMyPushlishView {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;
    @Bind(R.id.no_data)
    LinearLayout noData;


    private CommonAdapter mAdapter;
    /**
     * The adapter is built over this list, and the list is then cleared and refilled in place,
     * with the adapter notified after each change.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * One-based page number passed to the presenter as a string. A top pull sets it back to 1 and
     * a bottom pull adds one.
     */
    private int page = 1;
    private MyPublishedPresenter myPublishedPresenter;
    /**
     * Set in onAttach; the cast throws ClassCastException if the host activity is not a
     * BaseActivity.
     */
    private BaseActivity baseAct;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.mypublshed_music_fg_layout, container, false);
        // Binding has to happen before initView, which reads the bound fields.
        ButterKnife.bind(this, mRootView);
        ChangeFonts((ViewGroup) mRootView);
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseAct = (BaseActivity) context;
    }

    private void initView() {
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonAdapter<FindRecomdListModel.DataBeanX.DataBean>(mData, R.layout.album_list_item, this);
        homeFgFindList.setAdapter(mAdapter);

        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The presenter is created before getData runs, because getData calls it straight away.
        myPublishedPresenter = new MyPublishedPresenter(this);

        mData.clear();
        getData();
    }

    @Override
    protected void lazyLoad() {

    }

    private void getData() {
        // User info is kept as JSON in preferences. When getBean yields null, nothing is
        // requested, so no callback arrives and the list stays as it is.
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel != null) myPublishedPresenter.getUserBuyMusicAlbum(userModel.getData().getIdu(), String.valueOf(page));
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.album_thumb, rootView.findViewById(R.id.album_thumb));
        views.put(R.id.album_name, rootView.findViewById(R.id.album_name));
        views.put(R.id.album_singer, rootView.findViewById(R.id.album_singer));
        views.put(R.id.album_time, rootView.findViewById(R.id.album_time));
        ChangeFonts((ViewGroup) rootView);
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {

        ImageView icona = (ImageView) holder.getView(R.id.album_thumb);
        TextView titlea = (TextView) holder.getView(R.id.album_name);
        TextView author = (TextView) holder.getView(R.id.album_singer);
        TextView date = (TextView) holder.getView(R.id.album_time);

        // The position indexes mData directly, so the adapter's item count has to match mData.
        FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(position);

        if (dataBean != null) {
            titlea.setText(dataBean.getName());
            author.setText(dataBean.getDescription());
            date.setText(dataBean.getDate());
            ImageTools.setImage(getActivity(), icona, ImageTools.getImgPath("", dataBean.getCover(), "!middle"));
        }

    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
        // The whole item is passed as an extra; putExtra only accepts it because DataBean is
        // Serializable or Parcelable.
        intent.putExtra("album_info", mData.get(item));
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        baseAct.showLoadingView();
    }

    @Override
    public void hideProgress() {
        baseAct.stopLoadingView();
    }

    @Override
    public void noData() {
        // Existing items are kept, so the empty panel appears only when nothing has been loaded
        // before.
        baseAct.stopLoadingView();
        checkData();
    }

    @Override
    public void myBuy(FindRecomdListModel.DataBeanX dataBeanX) {
        if (dataBeanX != null) {
            // An empty page after the first means the end has been reached: a toast is shown, the
            // items stay and page is not rolled back. For example, if page 3 comes back empty, the
            // next bottom pull asks for page 4. An empty page 1 falls through to the else branch
            // instead, which clears mData so checkData shows the empty panel.
            if (dataBeanX.getData().size() < 1 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                // Page 1 replaces the list; any later page is appended to it.
                if (page == 1) mData.clear();
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null result is treated the same as having no more items.
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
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
    public void setFmDetail(FmInfoModel fmInfoModel) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe indicator is stopped straight away instead of waiting for the request to
        // finish.
        listSwipe.setRefreshing(false);
        // pulling from the top reloads the first page, otherwise the next page is fetched
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, and this is why checkData tests noData. A
        // presenter callback that arrives after the view is destroyed then leaves the panel alone.
        ButterKnife.unbind(this);
    }


    /**
     * Shows the empty-state panel when mData has no items and hides it otherwise. It is called
     * after every load result.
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
}
