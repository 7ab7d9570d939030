/*
 * Shows a paged list from MyPublishedPresenter.getUserBuyPro for the user saved in preferences, in
 * a RecyclerView inside a SwipyRefreshLayout that refreshes from both ends. initView wires the
 * adapter, the swipe listener and the presenter, then asks for the first page; later requests come
 * from onRefresh. The presenter answers through the IMyPushlishView callbacks, mainly myBuy and
 * noData. page and mData are shared by these paths: a top pull resets page to 1 and myBuy replaces
 * the list, while a bottom pull raises page and myBuy appends.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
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
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class PublishedOtherFragment extends BaseFragment implements CommonAdapter.ICommonAdapter,
        SwipyRefreshLayout.OnRefreshListener,IMyPushlishView{


    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;

    private CommonAdapter mAdapter;
    /**
     * The adapter reads this list directly, and the list lives as long as the fragment, not its
     * view.
     */
    private ArrayList<DataBean> mData = new ArrayList<>();
    private BaseActivity baseAct;
    /**
     * 1-based page number, sent to the presenter as a string; the value 1 also tells myBuy to
     * replace rather than append.
     */
    private int page = 1;

    @Bind(R.id.no_data)
    LinearLayout noData;
    private MyPublishedPresenter myPublishedPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.mypublshed_music_fg_layout, container, false);
        // Binding must come first, because initView uses homeFgFindList and listSwipe straight
        // away.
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
        // The host must be a BaseActivity, or this cast throws ClassCastException; the progress
        // callbacks rely on baseAct.
        baseAct = (BaseActivity) context;
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches each row's views in the holder's SparseArray by id so onShowItem can get them
        // with getView; row clicks go to the holder.
        views.put(R.id.list_normal_item_name, rootView.findViewById(R.id.list_normal_item_name));
        views.put(R.id.list_normal_item_describe, rootView.findViewById(R.id.list_normal_item_describe));
        View single = rootView.findViewById(R.id.list_single_handle);
        views.put(R.id.list_single_handle, single);
        rootView.setOnClickListener(viewHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        DataBean data = mData.get(position);
        TextView name = (TextView) holder.getView(R.id.list_normal_item_name);
        TextView price = (TextView) holder.getView(R.id.list_normal_item_describe);

        if (data != null) {
            name.setText(data.getTitle());
            // The raw price is divided by 100.0 before display, e.g. 1999 shows as ￥19.99 and 500
            // as ￥5.0.
            price.setText("￥"+data.getPrice() / 100.0);
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // Every row opens MyVipActivity; the clicked position is not used.
        startActivity(new Intent(getActivity(), MyVipActivity.class));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        listSwipe.setRefreshing(false);
        // A top pull reloads from page 1; any other direction asks for the next page, e.g. page 3
        // becomes 4.
        if (swipyRefreshLayoutDirection== SwipyRefreshLayoutDirection.TOP)
            page = 1;
        else
            page++;

        getData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three view fields are null.
        ButterKnife.unbind(this);
    }

    private void initView() {
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonAdapter<DataBean>(mData,R.layout.published_list_item,this);
        homeFgFindList.setAdapter(mAdapter);

        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);

        myPublishedPresenter = new MyPublishedPresenter(this);
        // mData outlives a destroyed view, so it is emptied before a new view makes its first
        // request.
        mData.clear();
        getData();
    }

    private void getData() {
        // The saved user info is parsed on every call; if it gives no user, no request is made and
        // the list stays as it is.
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel != null){
            myPublishedPresenter.getUserBuyPro(userModel.getData().getIdu(), String.valueOf(page));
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
        baseAct.stopLoadingView();
        checkData();
    }

    @Override
    public void myBuy(FindRecomdListModel.DataBeanX dataBeanX) {
        // Page 1 replaces the list: a page-1 result of 10 items leaves 10 rows, and a page-2
        // result of 0 items keeps those 10 and shows the no-more toast.
        if (page==1){
            mData.clear();
        }
        if (dataBeanX !=null){
            // On page 1 even an empty result is added and the adapter notified, so the cleared
            // list is redrawn.
            if (dataBeanX.getData().size() >=1 ||page==1){
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }else {
                showToast(StringTools.getString(getActivity(),R.string.list_no_more));
            }
        }else {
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
     * Shows the placeholder when mData is empty and hides it otherwise; nothing happens once the
     * views are unbound.
     */
    private void checkData() {
        if (noData == null)
            return;
        if (mData.size() < 1)
            noData.setVisibility(View.VISIBLE);
        else
            noData.setVisibility(View.GONE);
    }
}
