/*
 * Shows a two-column grid of song lists that are fetched page by page through
 * VipPresenter.getVipSongListByTag. Pulling from the top reloads page 1, and pulling from the
 * bottom requests the next page. The activity is the CommonAdapter callback, the refresh listener
 * and the presenter's view. onRefresh sets page before getData sends it, and setVipSongList reads
 * page to either replace or extend mData before notifying the adapter. Tapping an entry opens
 * SongListActivity with that entry.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.Vip.IVipView;
import cn.dalvetor.music.mvp.HomeAct.Vip.VipPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VipSongListActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener, IVipView {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;

    private String title;
    private CommonAdapter mAdapter;
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private VipPresenter presenter;
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("list_expand_name");
        normalToolbarTitle.setText(title);
        ChangeFont(normalToolbarTitle);
        // mData is changed only in place, so the list given to the adapter here is the same one
        // later responses fill.
        mAdapter = new CommonAdapter(mData, R.layout.home_list_base, this);
        homeFgFindList.setLayoutManager(new GridLayoutManager(this, 2));
        homeFgFindList.setAdapter(mAdapter);

        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        presenter = new VipPresenter(this);
        getData();
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // The top spacer, cover and name views are cached under their own ids for onShowItem to
        // fetch.
        views.put(R.id.top, rootView.findViewById(R.id.top));
        views.put(R.id.grid_item_iv, rootView.findViewById(R.id.grid_item_iv));
        views.put(R.id.grid_item_tv, rootView.findViewById(R.id.grid_item_tv));

        rootView.setOnClickListener(viewHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        View top = holder.getView(R.id.top);
        ImageView grid_item_iv = (ImageView) holder.getView(R.id.grid_item_iv);
        TextView grid_item_tv = (TextView) holder.getView(R.id.grid_item_tv);
        FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(position);
        // A null entry leaves a recycled view's old cover and name in place.
        if (dataBean != null){
            String path = ImageTools.getImagePath(dataBean.getImage(), "playlist", "small");
            ImageTools.setImage(this, grid_item_iv, path);
            grid_item_tv.setText(dataBean.getName());
        }
        // Only the first grid row, positions 0 and 1, shows the top spacer. Later rows set GONE
        // explicitly because a recycled first-row view would otherwise keep it visible.
        if (position < 2){
            top.setVisibility(View.VISIBLE);
        }else {
            top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        Intent intent = new Intent(this, SongListActivity.class);
        // The entry at the tapped position is passed under "song_bean".
        intent.putExtra("song_bean", mData.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        findSwipe.setRefreshing(false);
        // TOP resets to page 1 so the next response replaces the list. Otherwise the page
        // advances, for example from 2 to 3, and the response is appended.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            page = 1;
        }else {
            page += 1;
        }
        getData();
    }

    private void getData(){
        // The tag is the same for every call, and only the page number varies.
        presenter.getVipSongListByTag("1095", String.valueOf(page));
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
        // A page-1 response always clears first, so a reload never duplicates entries.
        if (page == 1){
            mData.clear();
        }
        if (dataBeanX != null){
            // An empty page beyond the first ends paging with a toast. An empty page 1 still
            // notifies the adapter so the cleared grid is shown.
            if (dataBeanX.getData().size() < 1 && page != 1){
                showToast(StringTools.getString(this, R.string.list_no_more));
            }else {
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }
        }else {
            showToast(StringTools.getString(this, R.string.list_no_more));
        }
    }

    /**
     * Only song lists are shown here, so these callbacks are left empty.
     */
    @Override
    public void setVipMv(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVipAlbum(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVipFm(FindRecomdListModel.DataBeanX dataBeanX) {

    }
}
