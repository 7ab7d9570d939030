/*
 * Shows a paged, pull-to-refresh list of VIP albums and opens an album's detail screen on tap.
 * onCreate binds the views, then initView wires a CommonAdapter over mData into the RecyclerView,
 * registers this activity for refresh, and requests the first page from VipPresenter. The
 * presenter answers through the IVipView callbacks: showProgress and hideProgress drive the
 * loading view, and setVipAlbum fills mData. The page field is shared state: onRefresh sets it
 * before each request, and setVipAlbum reads it to decide whether to replace the list or append to
 * it.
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
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VipAlbumActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener, IVipView {


    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    private String title;
    private CommonAdapter mAdapter;
    private VipPresenter vipPresenter;
    /**
     * The adapter holds this same instance and it is changed in place, so every change must be
     * followed by a notify call.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * A 1-based page number, sent to the presenter as a string; a top pull resets it to 1 and a
     * bottom pull increments it.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_list);
        // This must run after setContentView so the @Bind fields find their views, because
        // initView uses them right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The caller supplies the title under "list_expand_name"; a missing extra gives null,
        // which setText shows as empty text.
        title = getIntent().getStringExtra("list_expand_name");
        normalToolbarTitle.setText(title);
        ChangeFont(normalToolbarTitle);
        mAdapter = new CommonAdapter<FindRecomdListModel.DataBeanX.DataBean>(mData, R.layout.album_list_item, this);

        homeFgFindList.setLayoutManager(new LinearLayoutManager(this));
        homeFgFindList.setAdapter(mAdapter);

        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        // BOTH enables pulls from the top and the bottom, and onRefresh tells them apart by
        // direction.
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        vipPresenter = new VipPresenter(this);
        getData();
    }

    /**
     * Runs when a row is created. It caches the row's subviews in views, keyed by their own ids,
     * which are the same keys onShowItem later passes to holder.getView. It also registers the
     * holder as the row's click listener.
     */
    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {

        //定义顶部标题
        View mAlbumTop = rootView.findViewById(R.id.album_top);
        views.put(R.id.album_top, mAlbumTop);

        ImageView mThumb = (ImageView) rootView.findViewById(R.id.album_thumb);
        views.put(R.id.album_thumb, mThumb);
        TextView mAlbumName = (TextView) rootView.findViewById(R.id.album_name);
        views.put(R.id.album_name, mAlbumName);
        TextView mAlbumTime = (TextView) rootView.findViewById(R.id.album_time);
        views.put(R.id.album_time, mAlbumTime);
        TextView mAlbumSinger = (TextView) rootView.findViewById(R.id.album_singer);
        views.put(R.id.album_singer, mAlbumSinger);
        rootView.setOnClickListener(viewHolder);

        ChangeFonts((ViewGroup) rootView);

    }

    /**
     * Fills the row at position from mData: first the cover image, whose URL is built from the
     * cover with the "!middle" suffix, then the name, date and author. A null entry skips the
     * fill, but the header view is made visible either way.
     */
    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {

        View mAlbumTop, mAlbumThumb; // 视图
        TextView mAlbumName, mAlbumTime, mAlbumSinger; // 标签

        mAlbumTop = holder.getView(R.id.album_top);
        mAlbumThumb = holder.getView(R.id.album_thumb);

        mAlbumName = (TextView) holder.getView(R.id.album_name);
        mAlbumTime = (TextView) holder.getView(R.id.album_time);
        mAlbumSinger = (TextView) holder.getView(R.id.album_singer);

        FindRecomdListModel.DataBeanX.DataBean info = mData.get(position);
        if (null != info) {

            String url = ImageTools.getImgPath("", info.getCover(), "!middle");
            ImageTools.setImage(this, (ImageView) mAlbumThumb, url);

            mAlbumName.setText(info.getName());
            mAlbumTime.setText(info.getDate());
            mAlbumSinger.setText(info.getAuthor());

        }
        mAlbumTop.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the tapped entry object itself to AlbumDetailActivity under "album_info"; item is
     * used as an index into mData.
     */
    @Override
    public void onItemClick(View v, View view, int item) {
        Intent albumDetail = new Intent(this, AlbumDetailActivity.class);
        albumDetail.putExtra("album_info", mData.get(item));
        startActivity(albumDetail);
    }

    /**
     * The spinner is hidden at once, not when loading finishes. A top pull resets to page 1 and a
     * bottom pull advances the page, so page 2 becomes 3, and the same request is then issued
     * either way.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        findSwipe.setRefreshing(false);
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : ++page;
        getData();
    }

    private void getData() {
        // The tag string is fixed, so only the page changes between requests.
        vipPresenter.getVipAlbumByTag("1095", String.valueOf(page));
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

    /**
     * Merges one page of results, and page 1 clears mData first, so a top pull replaces the list.
     * An empty result is still applied on page 1, which leaves an empty list. On later pages an
     * empty result only shows the no-more toast: page 3 with zero items leaves mData unchanged. A
     * null result also shows that toast.
     */
    @Override
    public void setVipAlbum(FindRecomdListModel.DataBeanX dataBeanX) {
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

    @Override
    public void setVipFm(FindRecomdListModel.DataBeanX dataBeanX) {

    }
}
