/*
 * Shows one singer's detail screen from a singer record passed in the intent. The header shows the
 * name, fan count and image, and a pager holds four tab fragments (HomeSingerFragList, Album, Mv
 * and About) that each receive the same record as arguments. initView needs the record and closes
 * the screen with a toast when it is missing; setFragData must fill the fragment list before
 * setUpViewPager pairs it with the titles. Scrolling the app bar moves the background and
 * cross-fades the header content against the toolbar. Follow requests go through
 * HomeSingerListPresenter, and two RxBus subscriptions show or hide the bottom play bar.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.DensityUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerListPresenter;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.Home.HomeSinger.IHomeSingerView;
import cn.dalvetor.music.ui.HomeActivity;

import com.activeandroid.Cache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/***
 * 歌手详情
 */

public class HomeSingerDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, IHomeSingerView {
    @Bind(R.id.home_singer_viewpager)
    RTLViewPager homeSingerViewpager;
    @Bind(R.id.fg_find_tab)
    TabLayout homeListTab;
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;
    @Bind(R.id.act_singer_detail_bg)
    ImageView actSingerDetailBg;
    @Bind(R.id.act_singer_detail_name)
    TextView actSingerDetailName;
    @Bind(R.id.act_singer_detail_fans)
    TextView actSingerDetailFans;
    @Bind(R.id.act_singer_detail_subscribe)
    ImageView actSingerDetailSubscribe;
    @Bind(R.id.act_singer_detail_app_bar)
    AppBarLayout actSingerDetailAppBar;
    @Bind(R.id.singer_detail_appbar_content)
    FrameLayout singerDetailAppbarContent;
    @Bind(R.id.bar_top)
    ImageView barTop;
    @Bind(R.id.bar)
    Toolbar bar;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;

    /**
     * Tab titles, index-aligned with mFragList. setUpViewPager walks this list and takes the
     * fragment at the same index, so both lists need the same length and order.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ArrayList<BaseFragment> mFragList = new ArrayList<>();
    private CommonPagerAdapter mAdapter;
    private BottomPlayBar bottomPlayBar;
    private FindRecomdUserModel.DataBean.Data singerData;
    /**
     * Key for the singer record, both in the launching intent and in every tab fragment's
     * arguments.
     */
    public static final String SINGER_DETAIL_BEAN = "singer_detail_bean";
    /**
     * Scroll distance in pixels that onOffsetChanged uses as its fade scale. It is the header
     * content's layout height plus 15dp, set once in initView.
     */
    private float appbarcontent = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_singer_detail);
        // Binding must come before initView, which writes to the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The loading view shown here is stopped in onResume.
        showLoadingView();
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);


        // Without a singer record nothing below can fill the header or the tabs, so the screen
        // shows an error toast and closes. The early return leaves the presenters and the
        // subscribe status unset.
        singerData = (FindRecomdUserModel.DataBean.Data) getIntent().getSerializableExtra(SINGER_DETAIL_BEAN);
        if (singerData == null) {
            showToast(getString(R.string.error_info_1));
            finish();
            return;
        }

        normalAlphaToolbarTitle.setText(singerData.getName());
        actSingerDetailName.setText(singerData.getName());
        actSingerDetailFans.setText(String.format(getString(R.string.singer_fans), Integer.valueOf(singerData.getFans_count())));

        ImageTools.setImageNoPlace(this, actSingerDetailBg, ImageTools.getImgPath
                ("singer/", singerData.getImage(), "!large"));

        // The same asset font is applied to the three header texts; the tab strip is passed to
        // ChangeFonts in setUpViewPager.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UKIJEkran.ttf");
        normalAlphaToolbarTitle.setTypeface(tf);
        actSingerDetailName.setTypeface(tf);
        actSingerDetailFans.setTypeface(tf);

        // Title order must match the fragment order used in setFragData.
        mTitleList.add(getString(R.string.singer_top));
        mTitleList.add(getString(R.string.singer_album));
        mTitleList.add(getString(R.string.download_mv));
        mTitleList.add(getString(R.string.singer_introduce));

        setFragData();
        setUpViewPager();


        actSingerDetailAppBar.addOnOffsetChangedListener(this);
        // For example, a 200px content height with dip2px(15) returning 30 gives 230.
        appbarcontent = singerDetailAppbarContent.getLayoutParams().height + DensityUtil.dip2px(this, 15);
        // The toolbar and top strip get an opaque tint here; after that, onOffsetChanged changes
        // them only through alpha.
        bar.setBackgroundColor(getResources().getColor(R.color.header_tint_color));
        barTop.setBackgroundColor(getResources().getColor(R.color.header_tint_color));

        // Presenters are created after the views are ready, and share and subscribeSinger depend
        // on them being set.
        sharePresenter = new SharePresenter(this);
        homeSingerListPresenter = new HomeSingerListPresenter(this);


        initSubscribeStatus();

    }

    private SharePresenter sharePresenter;
    private HomeSingerListPresenter homeSingerListPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom play bar is shown only when the stored song list is non-empty. The pager then
        // gets 55dp of bottom padding so its last items are not hidden under the bar.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
            homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(this, 55));

        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
            homeSingerViewpager.setPadding(0, 0, 0, 0);
        }
        // Constant.CLEAR_LIST overrides the check above and hides the bar even when songs are
        // stored.
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
            homeSingerViewpager.setPadding(0, 0, 0, 0);
        }

        stopLoadingView();
    }

    /**
     * Each of the four tab fragments gets its own Bundle holding the same singer record under
     * SINGER_DETAIL_BEAN.
     */
    private void setFragData() {
        mFragList.add(new HomeSingerFragList());
        mFragList.add(new HomeSingerFragAlbum());
        mFragList.add(new HomeSingerFragMv());
        mFragList.add(new HomeSingerFragAbout());

        for (int i = 0; i < mFragList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(SINGER_DETAIL_BEAN, singerData);
            mFragList.get(i).setArguments(bundle);
        }
    }

    /**
     * Layout direction comes from the saved language. isRtl is true only when a language value is
     * set and equals "2"; an unset value or any other value gives left-to-right. The same flag is
     * passed to both the adapter and the pager.
     */
    private void setUpViewPager() {
        boolean isRtl;
        if (StringTools.isNull(PreferManager.getInstance(this).getLang())) {
            isRtl = false;
        } else if (PreferManager.getInstance(Cache.getContext()).getLang().equals("2")) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), isRtl);
        for (int i = 0; i < mTitleList.size(); i++) {
            mAdapter.addFragment(mFragList.get(i), mTitleList.get(i));
        }
        homeSingerViewpager.setAdapter(mAdapter);
        homeSingerViewpager.setRtlOriented(isRtl);
        // setupWithViewPager creates the tabs from the adapter's page titles, so the adapter must
        // be set first.
        homeListTab.setupWithViewPager(homeSingerViewpager);
        ChangeFonts(homeListTab);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and becomes negative as it collapses.
        // Using it as the top margin moves the background image up with the scroll.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actSingerDetailBg
                .getLayoutParams();
        params.setMargins(0, verticalOffset, 0, 0);
        actSingerDetailBg.setLayoutParams(params);

        // Content alpha is 1 at offset 0, otherwise abs(appbarcontent / offset) capped at 1. With
        // appbarcontent 230, an offset of -115 gives 2, capped to 1, while -460 gives 0.5.
        float alpha = 1;
        if (verticalOffset != 0) {
            alpha = Math.abs(appbarcontent / verticalOffset);
            if (alpha > 1) {
                alpha = 1;
            }
        }
        singerDetailAppbarContent.setAlpha(alpha);
        // Toolbar alpha is abs(offset / appbarcontent) with no cap. With appbarcontent 230, an
        // offset of -115 gives 0.5 and -230 gives full opacity.
        bar.setAlpha(Math.abs(verticalOffset / appbarcontent));
        barTop.setAlpha(Math.abs(verticalOffset / appbarcontent));
    }

    @OnClick(R.id.normal_toolbar_right)
    public void share() {
        // The singer is repackaged into the list-item bean that SharePresenter.goShare takes,
        // tagged "share_singer". The id goes through Integer.valueOf.
        FindRecomdListModel.DataBeanX.DataBean data = new FindRecomdListModel.DataBeanX.DataBean();
        data.setTitle(singerData.getName());
        data.setDescription(singerData.getDescription());
        data.setImage(singerData.getImage());
        data.setId(Integer.valueOf(singerData.getId()));
        sharePresenter.goShare(data, "share_singer");
    }

    @OnClick(R.id.act_singer_detail_subscribe)
    public void subscribeSinger() {
        UserModel userModel = getUserInfo();
        if (userModel == null) {
            AppTools.toLogin(this);
        } else {

            homeSingerListPresenter.subscribeSinger(userModel.getData().getIdu(),
                    singerData.getId());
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
        showToast(getString(R.string.data_error));
    }

    /**
     * The song list, album and MV callbacks of IHomeSingerView are left empty in this activity.
     */
    @Override
    public void getSingerList(SongListModel list) {

    }

    @Override
    public void getSingerAlbum(FindRecomdListModel.DataBeanX mData) {

    }

    @Override
    public void getSingerMv(FindRecomdListModel.DataBeanX mvListModel) {

    }

    @Override
    public void subscribeSinger(HandleResult delResultModel) {

        if (delResultModel != null) {
            if (delResultModel.getRc() == 2) {
                showToast(delResultModel.getMessage());
                actSingerDetailSubscribe.setImageResource(R.drawable.ic_singer_followed);
                singerData.setIs_subscribed(1);
            } else if (delResultModel.getRc() == 1) {
                singerData.setIs_subscribed(0);
                actSingerDetailSubscribe.setImageResource(R.drawable.ic_singer_follow);
                showToast(delResultModel.getMessage());
            } else {
                showToast(getString(R.string.data_error));
            }
        } else {

            showToast(getString(R.string.data_error));
        }

    }

    private void initSubscribeStatus() {
        LogTools.show("-------", singerData.getIs_subscribed() + "");
        // A positive is_subscribed shows the followed icon; zero or less shows the follow icon.
        if (singerData.getIs_subscribed() > 0) {
            actSingerDetailSubscribe.setImageResource(R.drawable.ic_singer_followed);
            singerData.setIs_subscribed(0);
        } else {
            actSingerDetailSubscribe.setImageResource(R.drawable.ic_singer_follow);
            singerData.setIs_subscribed(1);
        }
    }

    /**
     * Subscribes when the instance is constructed, before onCreate, and stays active until
     * onDestroy. throttleLast passes on only the newest MutilMessage in each one-second window.
     * For codes 1536, 1540 and 1541 it shows a hidden bottom bar and restores the 55dp pager
     * padding, but only while isVisible is true.
     */
    private Disposable listControl = RxBus.getInstance()
            .toObserverable(MutilMessage.class).throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation()).observeOn
                    (AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<MutilMessage>() {
                        @Override
                        public void accept(MutilMessage message) throws Exception {
                            if (isVisible) {
                                switch (message.getCode()) {
                                    case 1536:
                                    case 1540:
                                    case 1541:
                                        if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                            playingBottomPlayBar.setVisibility(View.VISIBLE);
                                            homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(HomeSingerDetailActivity.this, 55));

                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    });

    /**
     * Integer events use throttleFirst instead, so the first value in each second is kept and
     * later ones in that window are dropped. 1536 shows the bottom bar as above, 1543 hides it and
     * removes the padding, and other values do nothing.
     */
    private Disposable BarControl = RxBus.getInstance()
            .toObserverable(Integer.class).throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn
                    (AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            if (isVisible) {
                                switch (integer) {
                                    case 1536:
                                        if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                            playingBottomPlayBar.setVisibility(View.VISIBLE);
                                            homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(HomeSingerDetailActivity.this, 55));
                                        }
                                        break;
                                    case 1543:
                                        playingBottomPlayBar.setVisibility(View.GONE);
                                        homeSingerViewpager.setPadding(0, 0, 0, 0);
                                        break;
                                }
                            }

                        }
                    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus subscriptions are disposed here so later events don't touch the views of a
        // destroyed activity.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // If the activity was launched with an index_ad_flag extra that StringTools.isNull does
        // not treat as empty, closing also opens HomeActivity; otherwise the screen just closes.
        if (!StringTools.isNull(getIntent().getStringExtra("index_ad_flag"))) {
            finish();
            startActivity(new Intent(this,HomeActivity.class));
        } else {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the toolbar back button.
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            back();
        }
        return false;
    }
}
