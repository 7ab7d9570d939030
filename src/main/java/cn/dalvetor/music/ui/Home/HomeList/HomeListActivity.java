/*
 * Shows a playlist screen with two parts: a header built from the first recommended playlist, and
 * a tab strip above a ViewPager holding one FindUserSongFragment per tag. onCreate binds the views
 * and asks the presenter for the tags and a playlist list. getSingerMenu consumes the tags: it
 * fills parallel title and fragment lists and then builds the pager. getListRecomond consumes the
 * list and fills the header. A bottom play bar is shown or hidden together with a matching 55dp
 * bottom padding on the pager; onResume decides this from the stored song list, and two RxBus
 * subscriptions change it from when the object is constructed until onDestroy.
 */
package cn.dalvetor.music.ui.Home.HomeList;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.DensityUtil;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindFgPresenter;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.IFindFgView;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.HomeFragment.FindFragments.FindUserSongFragment;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;

import com.activeandroid.Cache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * 歌单列表
 */
public class HomeListActivity extends BaseActivity implements IFindFgView {

    //标题
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    //tab分类
    @Bind(R.id.home_list_tab)
    TabLayout homeListTab;
    //viewpager
    @Bind(R.id.home_singer_viewpager)
    RTLViewPager homeSingerViewpager;
    //内容列表
    private CommonPagerAdapter mAdapter;
    //tab list
    private ArrayList<String> mTitleList = new ArrayList<>();
    //fragments list
    private ArrayList<FindUserSongFragment> fragments = new ArrayList<>();
    //标签list presenter
    private FindFgPresenter presenter;
    //appbarlayout
    @Bind(R.id.home_list_app_bar)
    AppBarLayout homeListAppBar;
    //bg image
    @Bind(R.id.home_list_top_bg)
    ImageView homeListTopBg;
    //thumb image
    @Bind(R.id.home_list_top_thumb)
    ImageView homeListTopThumb;
    @Bind(R.id.home_list_top_Title)
    TextView homeListTopTitle;
    @Bind(R.id.home_list_top_singer)
    TextView homeListTopSinger;
    @Bind(R.id.home_list_top_desc)
    TextView homeListTopDesc;
    private BottomPlayBar bottomPlayBar;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;


    /**
     * Latest vertical offset reported by the app bar in pixels: 0 when fully expanded and negative
     * as it collapses. Other code reads it through getAppOfset.
     */
    private int appOfset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homelist_layout);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        // The bar is shown only when the stored song list has at least one entry, and the pager
        // then gets 55dp of bottom padding so the bar does not cover its last items; otherwise
        // both are reset.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
            homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(this, 55));
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
            homeSingerViewpager.setPadding(0, 0, 0, 0);
        }
        // Checked after the song-list test, so a set CLEAR_LIST flag hides the bar and removes the
        // padding even when songs are stored.
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
            homeSingerViewpager.setPadding(0, 0, 0, 0);
        }
    }

    private void initView() {
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        normalToolbarTitle.setText(getString(R.string.home_list));
        ChangeFont(normalToolbarTitle);
        //给tablayout加splitter
        LinearLayout linearLayout = (LinearLayout) homeListTab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DensityUtil.dip2px(this, 15));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.tab_divider_line));
        initOtherView();
    }

    private void initOtherView() {
        presenter = new FindFgPresenter(this);
        // Both lists are emptied before the tag request because getSingerMenu appends to them and
        // setUpViewPager pairs them by index.
        mTitleList.clear();
        fragments.clear();
        presenter.getHomeListTag();
        presenter.getSingleSongList("1119");
        // Keeps appOfset equal to the app bar's current offset on every scroll change.
        homeListAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                appOfset = i;
            }
        });
    }

    private void initData() {

    }

    private void setUpViewPager() {
        // isAr is true only when the stored language is non-empty and equals "2". The same flag
        // goes to both the adapter and the pager so their right-to-left handling matches.
        boolean isAr = false;
        if (!StringTools.isNull(PreferManager.getInstance(this).getLang()) && PreferManager.getInstance(Cache.getContext()).getLang().equals("2")) {
            isAr = true;
        }

        mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), isAr);
        // Loops over mTitleList's size and reads fragments at the same index, so both lists must
        // have equal length; three tags give three titled pages in tag order. Each call builds a
        // fresh adapter over everything the lists hold.
        for (int i = 0; i < mTitleList.size(); i++) {
            mAdapter.addFragment(fragments.get(i), mTitleList.get(i));
        }
        homeSingerViewpager.setAdapter(mAdapter);
        homeSingerViewpager.setRtlOriented(isAr);
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        homeListTab.setupWithViewPager(homeSingerViewpager);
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
        showLoadingView();
    }

    @Override
    public void getFindMenu(FindMenuModel data) {

    }

    /**
     * Each tag adds its name as a tab title and a FindUserSongFragment whose "find_recomd_user_id"
     * argument is the tag id turned into a string; a tag with id 12 gets "12". When data is null
     * no pager is built, but ChangeFonts still runs on the tab layout.
     */
    @Override
    public void getSingerMenu(HomeSingerMenuModel data) {
        if (data != null) {
            List<HomeSingerMenuModel.DataBean> list = data.getData();
            for (HomeSingerMenuModel.DataBean dataBean : list) {
                mTitleList.add(dataBean.getName());
                FindUserSongFragment songFragment = new FindUserSongFragment();
                Bundle bundle = new Bundle();
                bundle.putString("find_recomd_user_id", dataBean.getId() + "");
                songFragment.setArguments(bundle);
                fragments.add(songFragment);
            }
            setUpViewPager();
        }
        ChangeFonts(homeListTab);

    }

    @Override
    public void getListRecomond(final HomeRecomdBean data) {
        // Every level of the nested response is null-checked and the inner list must be non-empty.
        // Only the first playlist is used for the header.
        if (data != null && data.getData() != null && data.getData().getData() != null && data.getData().getData().size() > 0) {
            HomeRecomdBean.DataBeanX.DataBean dataBean = data.getData().getData().get(0);
            if (dataBean != null) {
                // One asset typeface is applied to all three header texts. One image URL, built by
                // getImagePath with "playlist" and "m", feeds both the blurred background and the
                // thumbnail.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UKIJEkran.ttf");
                String url = ImageTools.getImagePath(dataBean.getImage(), "playlist", "m");
                ImageTools.setBlurImage(this, homeListTopBg, url);
                ImageTools.setImage(this, homeListTopThumb, url);
                homeListTopTitle.setText(dataBean.getName());
                homeListTopSinger.setText(dataBean.getOwner_name());
                homeListTopDesc.setText(dataBean.getDescription());
                homeListTopTitle.setTypeface(typeface);
                homeListTopSinger.setTypeface(typeface);
                homeListTopDesc.setTypeface(typeface);
                homeListTopThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeListActivity.this, SongListActivity.class);
                        // At click time the first item is read again from the captured response.
                        // GsonUtil converts it to a JSON string and parses that as a
                        // FindRecomdListModel bean, so it can be sent as the "song_bean" extra.
                        FindRecomdListModel.DataBeanX.DataBean data_one = GsonUtil.getBean(GsonUtil.toJsonString(data.getData().getData().get(0)), FindRecomdListModel.DataBeanX.DataBean.class);
                        intent.putExtra("song_bean", data_one);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void getHomeMoreAlbums(FindRecomdListModel.DataBeanX data) {

    }

    /**
     * The ViewBinder attaches this handler to the toolbar's left view; it closes the screen.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    public int getAppOfset() {
        return appOfset;
    }

    public void setAppOfset(int appOfset) {
        this.appOfset = appOfset;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed here because they were created with the activity object
        // and would otherwise stay subscribed to the bus after destruction.
        if (listControl != null) {
            if (!listControl.isDisposed()) listControl.dispose();
        }
        if (BarControl != null) {
            if (!BarControl.isDisposed()) BarControl.dispose();
        }
    }

    /**
     * Because this is a field initializer, the subscription starts when the activity object is
     * constructed, before onCreate. throttleFirst passes only the first Integer in each one-second
     * window: codes posted at 0.0s, 0.3s and 1.2s deliver only the first and third. Results are
     * observed on the main thread, where the views are changed.
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)//去抖动
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer code) throws Exception {
                    // Events are dropped while isVisible is false. A missed change is corrected by
                    // onResume, which recomputes the bar state.
                    if (!isVisible) return;
                    switch (code) {
                        case 1536:
                            // For 1536 the padding is added only when the bar is currently hidden,
                            // and this case never hides it. 1543 hides the bar and clears the
                            // padding every time. Other codes are ignored.
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                                homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(HomeListActivity.this, 55));
                            }
                            break;
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);
                            homeSingerViewpager.setPadding(0, 0, 0, 0);
                            break;
                    }
                }
            });


    /**
     * Listens for MutilMessage events. throttleLast emits only the newest message of each
     * one-second window: messages at 0.1s and 0.8s yield just the 0.8s one. Like BarControl, it
     * starts when the object is constructed.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage message) throws Exception {
                    if (!isVisible) return;
                    // Codes 1536, 1540 and 1541 all show the bar with its padding when it is
                    // hidden. This subscription never hides the bar.
                    switch (message.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                                homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(HomeListActivity.this, 55));
                            }
                            break;
                    }
                }
            });
}
