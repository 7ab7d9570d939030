/*
 * Shows the FM home list: recommended and popular stations, plus latest updates and subscribed
 * stations when a user profile is saved. initView and onRefresh read that profile and ask
 * FmFragmentPresenter for data; without one, only the popular and recommended requests go out,
 * with an empty id. Each presenter callback refills a list or model in place, hands it to the
 * FmFgAdapter and notifies it. isPrepared is set in onCreateView and cleared by every callback, so
 * onResume rebuilds the list only until the first result arrives.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.adapter.FmFgAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmFragmentPresenter;
import cn.dalvetor.music.mvp.Fm.FmHotModel;
import cn.dalvetor.music.mvp.Fm.FmNewModel;
import cn.dalvetor.music.mvp.Fm.FmRecomdModel;
import cn.dalvetor.music.mvp.Fm.IFmFragmentView;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.OrderFmActivity;
import cn.dalvetor.music.ui.FmActivity.RecommdFmActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class FmFragment extends BaseFragment implements IFmFragmentView, View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.home_fg_find_list)
    RecyclerView mList;
    @Bind(R.id.fm_list_swipe)
    SwipyRefreshLayout fmListSwipe;
    private UserModel userModel;
    private FmFragmentPresenter fmFragmentPresenter;
    private FmFgAdapter mAdapter;
    private int page;
    private FmNewModel fmNewModel;
    private ArrayList<FmRecomdModel.DataBean> mRecomd = new ArrayList<>();
    /**
     * mOrder is the visible part of mAllOrder: at most its first six entries, or all of them once
     * show-all is tapped.
     */
    private ArrayList<FmHotModel.DataBean> mOrder = new ArrayList<>();
    private ArrayList<FmHotModel.DataBean> mAllOrder = new ArrayList<>();
    private ArrayList<FmHotModel.DataBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.home_fg_fm_layout, container, false);
        ButterKnife.bind(this, mRootView);
        ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
        // Lets the next onResume run initView; any data callback clears it again.
        isPrepared = true;
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        if (isVisible) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {
            initView();
        }
    }

    private void initView() {
        // Re-read on every resume that runs initView, so a change in the saved profile changes
        // which requests go out.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        fmFragmentPresenter = new FmFragmentPresenter(this);
        mRecomd.clear();
        mOrder.clear();
        mAllOrder.clear();
        mData.clear();
        if (userModel == null) {
            fmFragmentPresenter.getFmHot("");
            fmFragmentPresenter.getFmRecomd("");
        } else {
            fmFragmentPresenter.getFmHot(userModel.getData().getIdu());
            fmFragmentPresenter.getFmRecomd(userModel.getData().getIdu());
            fmFragmentPresenter.getLastedUpdateFm(userModel.getData().getIdu());
            fmFragmentPresenter.getOrderFm(userModel.getData().getIdu());
        }
        // mAllOrder was just cleared, so the expand flag starts true; setMyFm recomputes it once
        // subscriptions arrive.
        mAdapter = new FmFgAdapter(getActivity(), fmNewModel, mRecomd, mOrder, mData, this, mAllOrder.size() > 6 || mAllOrder.size() == 0);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);
        fmListSwipe.setColorSchemeResources(R.color.primary_blue);
        fmListSwipe.setOnRefreshListener(this);
        // Only a pull from the top triggers onRefresh. The spinner stops in setFmHot, so it keeps
        // running until the popular list returns.
        fmListSwipe.setDirection(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public void setFmRecomd(FmRecomdModel fmRecomdModel) {
        isPrepared = false;
        mRecomd.clear();
        mRecomd.addAll(fmRecomdModel.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFmHot(FmHotModel fmHotModel) {
        isPrepared = false;
        fmListSwipe.setRefreshing(false);
        mData.clear();
        mData.addAll(fmHotModel.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMyFm(FmHotModel fmHotModel) {
        isPrepared = false;
        // Results are applied only when the response code is 1; otherwise the current
        // subscriptions stay as they are.
        if (fmHotModel != null&&fmHotModel.getRc() == 1) {
            mAllOrder.clear();
            mOrder.clear();
            mAllOrder.addAll(fmHotModel.getData());
            // Shows at most six subscriptions and flags the adapter to offer expansion when more
            // are hidden or there are none. With 8, mOrder gets 6 and isExpand is true; with 4,
            // all 4 show and it is false; with 0, it is true.
            for (int i = 0; i < mAllOrder.size() && i < 6; i++)
                mOrder.add(mAllOrder.get(i));
            mAdapter.isExpand = mAllOrder.size() > 6 || mAllOrder.size() == 0;
            mAdapter.setmOrder(mOrder);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUpdateFm(FmNewModel fmNewModel) {
        isPrepared = false;
        this.fmNewModel = fmNewModel;
        mAdapter.setFmNewModel(fmNewModel);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFmMenu(HomeSingerMenuModel homeSingerMenuModel) {

    }

    @Override
    public void setFmListByTag(FindRecomdListModel.DataBeanX fmList) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_header_list_expand:
                Intent intent = new Intent(getActivity(), RecommdFmActivity.class);
                startActivity(intent);
                break;
            case R.id.fm_normal_order_list_expand:
                startActivity(new Intent(getActivity(), OrderFmActivity.class));
                break;
            // Expands in place: copies every subscription into the visible list and clears the
            // expand flag so the adapter stops offering it.
            case R.id.fm_fg_order_all:
                mOrder.clear();
                mOrder.addAll(mAllOrder);
                mAdapter.isExpand = false;
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        // Without a parsed profile, subscriptions and latest updates are dropped and the expand
        // flag is reset to true. Only popular and recommended data are then requested again.
        if (userModel == null) {
            mAllOrder.clear();
            mOrder.clear();
            mAdapter.isExpand = true;
            fmNewModel = null;
            mAdapter.setFmNewModel(null);
            mAdapter.notifyDataSetChanged();
            fmFragmentPresenter.getFmHot("");
            fmFragmentPresenter.getFmRecomd("");
        } else {
            // With a profile, all four data sets are requested again, and each callback replaces
            // its own list.
            fmFragmentPresenter.getOrderFm(userModel.getData().getIdu());
            fmFragmentPresenter.getFmHot(userModel.getData().getIdu());
            fmFragmentPresenter.getFmRecomd(userModel.getData().getIdu());
            fmFragmentPresenter.getLastedUpdateFm(userModel.getData().getIdu());
        }
    }
}
