/*
 * Shows a two-column grid of video entries that are loaded page by page from VipPresenter. Pulling
 * from the top reloads page 1, and pulling from the bottom requests the next page. The activity
 * serves as the CommonAdapter callback that builds and fills each row from mData, as the swipe
 * refresh listener and as the presenter's view. The page field is shared state: onRefresh changes
 * it before getData sends it, and setVipMv reads it to decide whether to replace the list or
 * append to it. Tapping a row copies its entry into a song-list bean and opens the video player
 * screen.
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
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.DensityUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.Vip.IVipView;
import cn.dalvetor.music.mvp.HomeAct.Vip.VipPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VipMvActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener, IVipView {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;

    private String title;
    private CommonAdapter mAdapter;
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private VipPresenter vipPresenter;
    private int page = 1;
    // key under which the item's root view is kept in the holder's view cache
    private int ITEM_ID = 801;
    // padding of a freshly inflated item view, restored on rows after the first
    private int[] itemPadding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_list);
        // Binding has to come after setContentView so the ids resolve, and initView relies on the
        // bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("list_expand_name");
        normalToolbarTitle.setText(title);
        ChangeFont(normalToolbarTitle);
        // mData is only cleared and appended to in place, never reassigned, so the list handed to
        // the adapter here stays the one that setVipMv changes.
        mAdapter = new CommonAdapter(mData, R.layout.act_vedio_list_normal_item, this);
        // Two columns means positions 0 and 1 form the first row, which onShowItem treats
        // specially.
        homeFgFindList.setLayoutManager(new GridLayoutManager(this, 2));
        homeFgFindList.setAdapter(mAdapter);

        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        // BOTH lets onRefresh receive either TOP or BOTTOM, which selects reload or next page.
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        vipPresenter = new VipPresenter(this);
        // The first request goes out with page still at its initial value of 1.
        getData();
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Child views are looked up once and cached under their own ids, and onShowItem reads them
        // back through holder.getView with the same keys.
        views.put(R.id.mv_thumb, rootView.findViewById(R.id.mv_thumb));
        views.put(R.id.mv_views, rootView.findViewById(R.id.mv_views));
        views.put(R.id.mv_title, rootView.findViewById(R.id.mv_title));
        views.put(R.id.mv_author, rootView.findViewById(R.id.mv_author));
        views.put(ITEM_ID, rootView);
        // The padding is captured only once, from the first root view passed in, and serves later
        // as the default for rows below the first.
        if (itemPadding == null){
            itemPadding = new int[]{rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom()};
        }
        rootView.setOnClickListener(viewHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView mv_thumb = (ImageView) holder.getView(R.id.mv_thumb);
        TextView mv_views = (TextView) holder.getView(R.id.mv_views);
        TextView mv_title = (TextView) holder.getView(R.id.mv_title);
        TextView mv_author = (TextView) holder.getView(R.id.mv_author);
        View layout = holder.getView(ITEM_ID);
        FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(position);
        // A null entry skips the data update, so a recycled view keeps whatever it showed before.
        if (dataBean != null){
            String imagePath = ImageTools.getImgPath("", dataBean.getCover(), "!cover.large");
            ImageTools.setImage(this, mv_thumb, imagePath);
            mv_views.setText(String.valueOf(dataBean.getPlay_count()));
            mv_title.setText(dataBean.getTitle());
            mv_author.setText(dataBean.getAlbum_name());
        }
        // The first grid row gets 10dp left, 15dp top, 15dp right and 0 bottom padding. Every
        // later row gets the saved padding back, because a recycled view that last showed row one
        // would otherwise keep that spacing.
        if (position < 2){
            layout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 15), 0);
        }else if (itemPadding != null){
            layout.setPadding(itemPadding[0], itemPadding[1], itemPadding[2], itemPadding[3]);
        }
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // The position indexes mData directly, so it must match the adapter's current contents.
        startVedioDetailAct(mData.get(position));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once rather than when the data arrives.
        findSwipe.setRefreshing(false);
        // TOP resets to page 1 so that setVipMv replaces the list. Any other direction advances
        // the page, for example from 3 to 4, and the results are appended.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            page = 1;
        }else {
            page += 1;
        }
        getData();
    }

    private void getData(){
        // The page is sent as a string, and the tag argument is the same for every request.
        vipPresenter.getVipMvByTag("1095", String.valueOf(page));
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

    /**
     * This screen shows only videos, so the other list callbacks do nothing.
     */
    @Override
    public void setVipSongList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVipMv(FindRecomdListModel.DataBeanX dataBeanX) {
        // A page-1 response clears the list before anything else, so a pull-from-top replaces
        // entries instead of duplicating them.
        if (page == 1){
            mData.clear();
        }
        if (dataBeanX != null){
            // An empty page after the first means there is nothing more, so a toast appears and
            // the page number stays advanced. An empty page 1 takes the else branch, adds nothing
            // and notifies the adapter, so the cleared list is shown.
            if (dataBeanX.getData().size() < 1 && page != 1){
                showToast(StringTools.getString(this, R.string.list_no_more));
            }else {
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }
        }else {
            // A null response also produces the no-more toast, and the list is left as it was
            // after any page-1 clear.
            showToast(StringTools.getString(this, R.string.list_no_more));
        }
    }

    @Override
    public void setVipAlbum(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVipFm(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    /**
     * The ViewBinder also wires this to the toolbar's left view with debouncing.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    /**
     * A null entry opens nothing. Fields are copied across: the album name becomes the singer
     * name, and id, price and is_liked are turned into strings.
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean dataBean){
        if (dataBean != null){
            Intent intent = new Intent(this, VideoDetailPlayerActivity.class);
            SongListModel.DataBean bean = new SongListModel.DataBean();
            bean.setId(String.valueOf(dataBean.getId()));
            bean.setArt(dataBean.getCover());
            bean.setDescription(dataBean.getDescription());
            bean.setName(dataBean.getFile_name());
            bean.setTitle(dataBean.getTitle());
            bean.setSinger_name(dataBean.getAlbum_name());
            bean.setPlaycount(dataBean.getPlay_count());
            bean.setPrice(String.valueOf(dataBean.getPrice()));
            bean.setIs_purchased(dataBean.getIs_purchased());
            bean.setIs_liked(String.valueOf((dataBean.getIs_liked())));
            intent.putExtra("palying_to_comment", bean);
            startActivity(intent);
        }
    }
}
