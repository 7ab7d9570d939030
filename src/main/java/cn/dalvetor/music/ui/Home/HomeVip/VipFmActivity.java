/*
 * Shows a paged, pull-to-refresh list of VIP radio stations and opens a station's detail screen on
 * tap. After binding views, initView attaches a CommonAdapter over mData, makes this activity the
 * refresh listener, and asks VipPresenter for page 1. Results come back through setVipFm, which
 * uses the shared page field to either replace mData or append to it. The loading view is driven
 * by the showProgress, hideProgress and noData callbacks.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.Vip.IVipView;
import cn.dalvetor.music.mvp.HomeAct.Vip.VipPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VipFmActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener, IVipView {


    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private CommonAdapter mAdapter;
    private VipPresenter vipPresenter;
    /**
     * The adapter reads this same list, so each in-place change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * A 1-based page number; onRefresh sets it to 1 on a top pull or increments it on a bottom
     * pull, and it is then sent as a string.
     */
    private int page = 1;

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    private String title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_list);
        // This has to follow setContentView, since initView touches the bound fields immediately.
        ButterKnife.bind(this);
        initView();
    }

    // Key under which the item's root view is stored in the holder
    private int ITEM_ID = 13619;

    private void initView() {
        title = getIntent().getStringExtra("list_expand_name");
        normalToolbarTitle.setText(title);
        ChangeFont(normalToolbarTitle);

        // Rows use the radio list item layout, so the ids cached in onBindView must exist in it.
        mAdapter = new CommonAdapter<FindRecomdListModel.DataBeanX.DataBean>(mData, R.layout.fm_fg_list_normal, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this));
        homeFgFindList.setAdapter(mAdapter);

        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        vipPresenter = new VipPresenter(this);
        getData();
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {

        // The root view is cached under ITEM_ID so that onShowItem can set the row background
        // without another lookup.
        views.put(ITEM_ID, rootView);
        views.put(R.id.fm_hot_icon, rootView.findViewById(R.id.fm_hot_icon));
        views.put(R.id.fm_hot_name, rootView.findViewById(R.id.fm_hot_name));
        views.put(R.id.fm_hot_last_program_title, rootView.findViewById(R.id.fm_hot_last_program_title));
        views.put(R.id.fm_hot_subscribe_count, rootView.findViewById(R.id.fm_hot_subscribe_count));
        ChangeFonts((ViewGroup) rootView);
        // The holder becomes the row's click listener.
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {

        View mItem;
        ImageView mFmThumb;
        TextView mProgName, mProgTitle, mIndex;
        // ITEM_ID must match the key used in onBindView, or the lookup returns no view.
        mItem = holder.getView(ITEM_ID);
        mFmThumb = (ImageView) holder.getView(R.id.fm_hot_icon);
        mProgName = (TextView) holder.getView(R.id.fm_hot_name);
        mProgTitle = (TextView) holder.getView(R.id.fm_hot_last_program_title);
        mIndex = (TextView) holder.getView(R.id.fm_hot_subscribe_count);

        FindRecomdListModel.DataBeanX.DataBean info = mData.get(position);

        if (null != info) {

            // The background is applied only for non-null entries.
            mItem.setBackgroundResource(R.color.list_bg);

            // Station images come from the "radio/" path with the "!middle" suffix, using the
            // entry's image rather than a cover.
            String url = ImageTools.getImgPath("radio/", info.getImage(), "!middle");
            ImageTools.setImage(this, (ImageView) mFmThumb, url);

            mProgName.setText(info.getName());
            mProgTitle.setText(info.getDescription());
            // String.valueOf makes sure setText receives text; a bare int passed to setText would
            // be looked up as a string resource id.
            mIndex.setText(String.valueOf(info.getFavorited_count()));
        }
    }

    @Override
    public void onItemClick(View v, View view, int item) {
        Intent fmDetail = new Intent(this, FmDetailActivity.class);
        // Only the station id is passed, converted to a string, under "fm_id".
        fmDetail.putExtra("fm_id", String.valueOf(mData.get(item).getId()));

        startActivity(fmDetail);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        findSwipe.setRefreshing(false);
        // A top pull gives page 1, and a bottom pull moves page 4 to 5. The spinner is cleared
        // before the request starts.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : ++page;
        getData();
    }

    private void getData() {
        // The tag is constant; only page varies.
        vipPresenter.getVipFmByTag("1095", String.valueOf(page));
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();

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
        stopLoadingView();
    }

    @Override
    public void setVipSongList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVipMv(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVipAlbum(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    /**
     * Page 1 clears the list before adding, so a refresh replaces it. Zero items on page 1 still
     * leaves an empty list. Zero items on a later page, or a null result, only shows the no-more
     * toast and leaves mData untouched.
     */
    @Override
    public void setVipFm(FindRecomdListModel.DataBeanX dataBeanX) {

        if (page == 1) {
            mData.clear();
        }
        if (dataBeanX != null) {
            if (!(dataBeanX.getData().size() < 1) || page == 1) {
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(StringTools.getString(this, R.string.list_no_more));
            }
        } else {
            showToast(StringTools.getString(this, R.string.list_no_more));
        }

    }
}
