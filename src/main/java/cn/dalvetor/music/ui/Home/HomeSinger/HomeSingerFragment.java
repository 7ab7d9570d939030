/*
 * Lists the singers of one category as a pager page, with pull-to-refresh at both ends. The
 * category bean arrives as a fragment argument. onCreateView binds the views and calls initData,
 * which sets up the list and sends the first request through FindRecomdUserPresenter. Results come
 * back to setFindRecomdUserList, which replaces or extends mData according to page, and onRefresh
 * moves page before requesting again. CommonAdapter calls onBindView, onShowItem and onItemClick
 * to build, fill and open rows.
 */
package cn.dalvetor.music.ui.Home.HomeSinger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.IFindRecomdUserView;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class HomeSingerFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, IFindRecomdUserView, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Argument key under which the host activity stores the HomeSingerMenuModel.DataBean for this
     * page.
     */
    public static final String SINGER_MENU_BEAN = "singer_menu_bean";
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private CommonAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it belongs to the fragment object rather than its view,
     * so it outlives onDestroyView.
     */
    private final ArrayList<FindRecomdUserModel.DataBean.Data> mData = new ArrayList<>();
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    private FindRecomdUserPresenter findRecomdUserPresenter;
    /**
     * Page number sent with each request, starting at 1. Page 1 means the list is replaced; any
     * higher page means results are appended.
     */
    private int page = 1;
    private HomeSingerMenuModel.DataBean menuData;
    private BaseActivity baseActivity;
    private Typeface tf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_home_list, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast fails; the reference is used to show and
        // stop the shared loading view.
        baseActivity = (BaseActivity) context;
    }

    @Override
    protected void lazyLoad() {

    }

    private void getData() {
        // Rereads the category on every call. With no arguments nothing is requested, and a
        // missing bean shows an error toast instead.
        if (getArguments() != null) {
            menuData = (HomeSingerMenuModel.DataBean) getArguments().getSerializable(SINGER_MENU_BEAN);

            if (menuData != null) {
                // The category id and page go to the presenter as strings; for example, id 5 on
                // page 2 sends "5" and "2".
                findRecomdUserPresenter.getSingerList(String.valueOf(menuData.getId()), String.valueOf(page));
            } else {
                showToast(getString(R.string.error_info_1));
            }
        }
    }

    private void initData() {
        mAdapter = new CommonAdapter<FindRecomdUserModel.DataBean.Data>(mData, R.layout.item_of_singer_list, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFgFindList.setAdapter(mAdapter);
        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UKIJEkran.ttf");
        // The presenter must exist before getData runs, since getData calls it.
        findRecomdUserPresenter = new FindRecomdUserPresenter(this);
        // Fetches only when the list is empty, so a recreated view keeps the rows already loaded
        // instead of requesting page 1 again.
        if (mData.size() == 0) {
            getData();
        }
    }

    @Override
    public void onBindView(View view, SparseArray<View> holder, CommonAdapter.ViewHolder vh) {
        // Caches the three row views in the holder by id for onShowItem to fetch, and makes the
        // holder the click listener for the whole row.
        holder.put(R.id.singer_list_thumb, view.findViewById(R.id.singer_list_thumb));
        holder.put(R.id.singer_list_name, view.findViewById(R.id.singer_list_name));
        holder.put(R.id.singer_list_fans_count, view.findViewById(R.id.singer_list_fans_count));
        view.setOnClickListener(vh);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder vh, int position) {
        ImageView singer_list_thumb = (ImageView) vh.getView(R.id.singer_list_thumb);
        TextView singer_list_name = (TextView) vh.getView(R.id.singer_list_name);
        TextView singer_list_fans_count = (TextView) vh.getView(R.id.singer_list_fans_count);
        singer_list_name.setTypeface(tf);
        singer_list_fans_count.setTypeface(tf);
        FindRecomdUserModel.DataBean.Data data = mData.get(position);
        // A null entry leaves the row's previous image and texts in place; only the font is set.
        if (data != null) {
            ImageTools.setImage(getActivity(), singer_list_thumb, ImageTools.getImgPath("singer/", data.getImage(), "!middle"));
            singer_list_name.setText(data.getName());
            singer_list_fans_count.setText(String.valueOf(data.getFans_count()));
        }
    }

    @Override
    public void onItemClick(View view, View v, int item) {
        Intent intent = new Intent(getActivity(), HomeSingerDetailActivity.class);
        // Passes the tapped row's Data under singer_detail_bean, the same key the activity's
        // header click uses.
        intent.putExtra("singer_detail_bean", mData.get(item));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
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
    public void setFindRecomdUserList(FindRecomdUserModel findRecomdUserList) {
        LogTools.show("setFindRecomdUserList", GsonUtil.toJsonString(findRecomdUserList));
        // Page 1 clears the list before appending, so a top pull replaces it, while page 2 appends
        // its rows after page 1's. An empty or null result shows the no-more toast.
        if (page == 1) {
            mData.clear();
        }
        if (findRecomdUserList != null) {
            mData.addAll(findRecomdUserList.getData().getData());
            mAdapter.notifyDataSetChanged();
            if (findRecomdUserList.getData().getData().size() < 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
    }

    @Override
    public void setHomeList(FindRecomdListModel.DataBeanX findRecomdUserList) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is dismissed at once; loading progress shows through the activity's
        // loading view instead.
        findSwipe.setRefreshing(false);
        // Pull from top reloads the first page, pull from bottom loads the next one
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
        } else {
            page++;
        }
        getData();
    }
}
