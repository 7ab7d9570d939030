/*
 * Shows a paged list of videos for one album passed in the launching intent, with pull-to-refresh
 * at both ends. onCreate binds the views, and initView reads the album, sets the title, creates
 * the presenter and requests page 1. The presenter answers through IVedioView callbacks:
 * setVideoAlbumList appends the results to mData and rebuilds the adapter, and checkData toggles
 * the empty view. page is shared by onRefresh, getData and setVideoAlbumList: a top pull resets it
 * to 1, a bottom pull increments it, and an empty later page rolls it back.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.VedioMvAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.Vedio.IVedioView;
import cn.dalvetor.music.mvp.Vedio.VideoPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.HomeActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VideoAlbumActivity extends BaseActivity implements IVedioView, SwipyRefreshLayout.OnRefreshListener {


    /**
     * Intent extra key under which callers put the serializable album bean that initView reads.
     */
    public static final String VIDEO_ALBUM_INFO = "video_album_info";

    @Bind(R.id.bar_top)
    ImageView barTop;
    @Bind(R.id.bar)
    Toolbar bar;

    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;

    private VideoPresenter videoPresenter;
    /**
     * Accumulates items across pages; it is final, so the same list is cleared and refilled rather
     * than replaced.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private VedioMvAdapter vedioMvAdapter;
    /**
     * One-based number of the most recently requested page.
     */
    private int page = 1;
    private SharePresenter sharePresenter;
    private FindRecomdListModel.DataBeanX.DataBean dataBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vedio_album_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ChangeFonts(noData);
        // Without this extra nothing below runs: there is no presenter, no request and no refresh
        // listener, and the list stays empty.
        dataBean = (FindRecomdListModel.DataBeanX.DataBean) getIntent().getSerializableExtra(VIDEO_ALBUM_INFO);
        if (dataBean != null) {
            // An alpha of 1 makes the top image and the toolbar fully opaque.
            changeToolbarAlpha(1);
            normalAlphaToolbarTitle.setText(dataBean.getName());
            ChangeFont(normalAlphaToolbarTitle);
            mData.clear();
            videoPresenter=new VideoPresenter(this);
            homeFgFindList.setLayoutManager(new LinearLayoutManager(this));
            getData();
            sharePresenter=new SharePresenter(this);
            findSwipe.setColorSchemeResources(R.color.primary_blue);
            findSwipe.setOnRefreshListener(this);
            findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);


        }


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
        checkData();
    }

    @Override
    public void setMenu(HomeSingerMenuModel findMenuModel) {

    }

    @Override
    public void setVedioTag(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVedioHotList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setAboutMv(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVideoAlbumList(FindRecomdListModel.DataBeanX dataBeanX) {

        // A response for page 1 replaces earlier results, for example after a pull from the top.
        if (page == 1) {
            mData.clear();
        }
        if (dataBeanX != null) {
            // An empty later page means the end was reached. For example, if page 3 comes back
            // empty, page drops to 2, so the next bottom pull asks for 3 again. An empty first
            // page falls to the else branch instead and leaves mData empty.
            if (dataBeanX.getData().size() < 1 && page != 1) {
                page--;
                showToast(StringTools.getString(this, R.string.list_no_more));
            } else {
                mData.addAll(dataBeanX.getData());
                // The adapter copies mData, so each page needs a new one; swapping keeps the scroll position.
                vedioMvAdapter = new VedioMvAdapter(this, mData);
                homeFgFindList.swapAdapter(vedioMvAdapter, false);
            }
        } else {
            showToast(StringTools.getString(this, R.string.list_no_more));
        }
        // Runs after every response, so the no-data layout follows whether any item is held.
        checkData();
    }

    private void checkData() {
        // Zero items shows the no-data layout; one or more hides it.
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void likeVideo(HandleResult handleResult) {

    }


    private void getData() {
        // The id and page are sent as strings; the album id comes from the intent bean, so this
        // relies on initView having set dataBean.
        videoPresenter.getVideoAlbumList(String.valueOf(dataBean.getId()), String.valueOf(page));
    }

    /**
     * Math.abs makes a negative value, such as -0.4, give the same alpha as 0.4.
     */
    private void changeToolbarAlpha(float precent) {
        barTop.setAlpha(Math.abs(precent));
        bar.setAlpha(Math.abs(precent));
    }

    @OnClick(R.id.normal_toolbar_right)
    public void share() {
        // Copies the album's id and description into a fresh bean, with the name becoming the
        // title and the cover becoming the image, and hands it to goShare under the
        // "share_video_album" type.
        FindRecomdListModel.DataBeanX.DataBean data=new FindRecomdListModel.DataBeanX.DataBean();
        data.setTitle(dataBean.getName());
        data.setDescription(dataBean.getDescription());
        data.setImage(dataBean.getCover());
        data.setId(dataBean.getId());
        sharePresenter.goShare(data, "share_video_album");
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // When the intent carries no "index_ad_flag" value, the screen just closes; with one,
        // HomeActivity is started after finishing.
        if (StringTools.isNull(getIntent().getStringExtra("index_ad_flag")))
            finish();
        else {
            finish();
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same back logic as the toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once; loading is shown through showProgress instead.
        findSwipe.setRefreshing(false);
        // TOP reloads from page 1; any other direction moves to the next page, for example from 2
        // to 3.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : ++page;

        getData();
    }
}
