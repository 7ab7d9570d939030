/*
 * Shows a paged list from MyPublishedPresenter.getUserBuyVideoAlbum for the user saved in
 * preferences, using the same fragment layout, swipe paging and callbacks as
 * PublishedOtherFragment but with a row that shows a cover image, name, author and date. initView
 * sets up the adapter, the refresh listener and the presenter and asks for page 1; onRefresh asks
 * for later pages. The presenter reports back through myBuy and noData, which share page and mData
 * with onRefresh. Tapping a row hands that row's DataBean to VideoAlbumActivity.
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
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel.DataBeanX.DataBean;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.IMyPushlishView;
import cn.dalvetor.music.mvp.UserActivites.MyPublished.MyPublishedPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class PublishedVideoAlbumFragment extends BaseFragment implements
        CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener,IMyPushlishView {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;

    private CommonAdapter mAdapter;
    /**
     * Backs the adapter directly and outlives the fragment's view.
     */
    private ArrayList<DataBean> mData = new ArrayList<>();
    private BaseActivity baseAct;
    /**
     * 1-based page number passed to the presenter as a string; 1 also makes myBuy replace the
     * list.
     */
    private int page = 1;
    private MyPublishedPresenter myPublishedPresenter;
    @Bind(R.id.no_data)
    LinearLayout noData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.mypublshed_music_fg_layout, container, false);
        // Must run before initView, which uses the bound RecyclerView and swipe layout.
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
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseAct = (BaseActivity) context;
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches the four row views in the holder's SparseArray by id so onShowItem can fetch
        // them; the whole row then sends clicks to the holder.
        views.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
        views.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
        views.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
        views.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));
        ChangeFonts((ViewGroup) rootView);
        rootView.setOnClickListener(viewHolder);

    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        DataBean dataBean = mData.get(position);
        if (dataBean!=null){

            ImageView  icon_va = (ImageView) holder.getView(R.id.vedio_list_normal_item_icon);
            TextView name_va = (TextView) holder.getView(R.id.vedio_list_normal_item_name);
            TextView desc_va = (TextView) holder.getView(R.id.vedio_list_normal_item_describe);
            TextView date_va = (TextView) holder.getView(R.id.vedio_list_normal_item_date);

            name_va.setText(dataBean.getName());
            desc_va.setText(dataBean.getAlbum_author());
            date_va.setText(dataBean.getDate());

            // Builds the cover path from an empty first argument, the item's cover and a fixed
            // suffix, and setImage loads it into the row icon.
            String path = ImageTools.getImgPath("",dataBean.getCover(),"!cover.large");
            ImageTools.setImage(getActivity(),icon_va,path);
        }

    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        Intent intent = new Intent(getActivity(), VideoAlbumActivity.class);
        // The whole DataBean is put in the intent, so it must stay Serializable or Parcelable for
        // this putExtra call to compile; item indexes straight into mData and must be in range.
        intent.putExtra("video_album_info", mData.get(item));
        startActivity(intent);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        listSwipe.setRefreshing(false);
        // A top pull resets to page 1; a pull in any other direction moves on one page, e.g. from
        // 2 to 3.
        if (swipyRefreshLayoutDirection== SwipyRefreshLayoutDirection.TOP)
            page = 1;
        else
            page++;

        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves homeFgFindList, listSwipe and noData null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    private void initView() {
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CommonAdapter<DataBean>(mData,R.layout.fg_download_list_mv_item,this);

        homeFgFindList.setAdapter(mAdapter);

        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);

        myPublishedPresenter = new MyPublishedPresenter(this);
        // Empties data left from an earlier view so the new adapter starts blank.
        mData.clear();

        getData();

    }


    private void getData() {
        // User info is parsed from preferences on every call; with no user no request is sent and
        // the list keeps its rows.
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel != null){
            myPublishedPresenter.getUserBuyVideoAlbum(userModel.getData().getIdu(), String.valueOf(page));
        }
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
        // Stops the loading view and refreshes the placeholder without changing mData.
        baseAct.stopLoadingView();
        checkData();
    }

    @Override
    public void myBuy(FindRecomdListModel.DataBeanX dataBeanX) {
        // Page 1 clears first, so a page-1 result of 8 items leaves exactly 8 rows; a later page
        // with items appends them, e.g. 8 plus 5 gives 13.
        if (page==1){
            mData.clear();
        }
        if (dataBeanX !=null){
            // An empty result is still added on page 1 so the cleared list is redrawn; on later
            // pages it only shows the no-more toast.
            if (dataBeanX.getData().size() >=1 ||page==1){
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }else {
                showToast(StringTools.getString(getActivity(),R.string.list_no_more));
            }
        }else {
            // A null result gets the same no-more toast as an empty later page.
            showToast(StringTools.getString(getActivity(),R.string.list_no_more));
        }
        checkData();

    }

    /**
     * These IMyPushlishView callbacks do nothing on this screen.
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
    /**
     * Toggles the placeholder from mData's size, and skips the check once onDestroyView has
     * unbound noData.
     */
    private void checkData() {
        if (noData != null)
        {
            if (mData.size() < 1)
                noData.setVisibility(View.VISIBLE);
            else
                noData.setVisibility(View.GONE);
        }

    }

}
