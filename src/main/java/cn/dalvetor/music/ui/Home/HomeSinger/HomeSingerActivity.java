/*
 * Shows a singer category screen: a header card for one featured singer above a tab strip and a
 * pager with one HomeSingerFragment per category. initView asks FindFgPresenter for the category
 * menu and for a single singer, and the presenter answers through the IFindFgView callbacks:
 * getSingerMenu builds the fragments and pager, and getListRecomond fills the header. The bottom
 * play bar is shown or hidden in onResume from the stored song list, and later from two RxBus
 * subscriptions released in onDestroy. Whenever the bar is shown, the pager also gets a 55dp
 * bottom padding.
 */
package cn.dalvetor.music.ui.Home.HomeSinger;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindFgPresenter;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.IFindFgView;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;

import com.activeandroid.Cache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public class HomeSingerActivity extends BaseActivity implements IFindFgView {


    @Bind(R.id.home_list_tab)
    TabLayout homeListTab;
    @Bind(R.id.home_singer_viewpager)
    RTLViewPager homeSingerViewpager;

    /**
     * Tab titles and their fragments are kept in parallel lists, where index i of each belongs to
     * the same category; setUpViewPager pairs them by that index.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    private CommonPagerAdapter mAdapter;
    private ArrayList<HomeSingerFragment> fragments = new ArrayList<>();
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_list_top_thumb)
    ImageView homeListTopThumb;
    @Bind(R.id.home_list_top_Title)
    TextView homeListTopTitle;
    @Bind(R.id.home_list_expand_icon)
    ImageView homeListExpandIcon;
    @Bind(R.id.home_list_top_singer)
    TextView homeListTopSinger;
    @Bind(R.id.home_list_top_desc)
    TextView homeListTopDesc;
    @Bind(R.id.home_list_top_bg)
    ImageView homeListTopBg;
    private FindFgPresenter presenter;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    private BottomPlayBar bottomPlayBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homelist_layout);
        // Binding must follow setContentView so the ids can be found, and initView must follow
        // binding because it writes to the bound views.
        ButterKnife.bind(this);
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar shows, with a 55dp bottom pad on the pager, only when the song list is non-null
        // and has at least one entry. A null or empty list hides it and removes the padding.
        if (DbHelper.selectSongList() != null) {
            if (DbHelper.selectSongList().size() > 0) {
                playingBottomPlayBar.setVisibility(View.VISIBLE);
                homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(this, 55));
            } else {
                playingBottomPlayBar.setVisibility(View.GONE);
                homeSingerViewpager.setPadding(0, 0, 0, 0);
            }
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
            homeSingerViewpager.setPadding(0, 0, 0, 0);
        }
        // Checked last so that a set Constant.CLEAR_LIST hides the bar even when the song list has
        // entries.
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
            homeSingerViewpager.setPadding(0, 0, 0, 0);
        }
    }

    private void initView() {
        // Attaches a BottomPlayBar into the playing_bottom_play_bar container; onResume and the
        // bus handlers toggle that container's visibility.
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);

        normalToolbarTitle.setText(getString(R.string.home_singer));
        presenter = new FindFgPresenter(this);
        ChangeFont(normalToolbarTitle);
        // Treats the tab layout's first child as a LinearLayout and draws tab_divider_line between
        // its children, inset 15dp.
        LinearLayout linearLayout = (LinearLayout) homeListTab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DensityUtil.dip2px(this, 15));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.tab_divider_line));
        // Both lists are emptied before the menu request so getSingerMenu starts from empty
        // parallel lists; nothing else in this class clears them.
        mTitleList.clear();
        fragments.clear();
        UserModel userModel = getUserInfo();
        showLoadingView();

        // Without a logged-in user, the request goes out with an empty user id rather than calling
        // getData() on null.
        presenter.getSingerMenu(userModel == null ? "" : userModel.getData().getIdu());

        presenter.getSingleSinger("1119");
    }

    private void setUpViewPager() {
        // Right-to-left mode is on only when a language preference is stored and equals "2"; an
        // empty preference leaves it off.
        boolean islang = false;
        if (!StringTools.isNull(PreferManager.getInstance(this).getLang())) {
            if (PreferManager.getInstance(Cache.getContext()).getLang().equals("2")) {
                islang = true;
            }
        }
        mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), islang);
        // The loop bound is the title list, so fragments must hold at least as many entries;
        // getSingerMenu appends to both together to keep the lists equal.
        for (int i = 0; i < mTitleList.size(); i++) {
            mAdapter.addFragment(fragments.get(i), mTitleList.get(i));
        }
        homeSingerViewpager.setAdapter(mAdapter);
        homeSingerViewpager.setRtlOriented(islang);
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
        stopLoadingView();
    }

    @Override
    public void getFindMenu(FindMenuModel data) {

    }

    /**
     * For each category returned, adds its name as a tab title and a fragment that receives the
     * category bean under SINGER_MENU_BEAN, then builds the pager once for the whole list. For
     * example, three categories give three tabs in response order. A null model skips the pager,
     * but the tab fonts are still applied.
     */
    @Override
    public void getSingerMenu(HomeSingerMenuModel homeSingerMenuModel) {
        if (homeSingerMenuModel != null) {
            List<HomeSingerMenuModel.DataBean> list = homeSingerMenuModel.getData();
            for (HomeSingerMenuModel.DataBean dataBean : list) {
                mTitleList.add(dataBean.getName());
                HomeSingerFragment homeSingerFragment = new HomeSingerFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(HomeSingerFragment.SINGER_MENU_BEAN, dataBean);
                homeSingerFragment.setArguments(bundle);
                fragments.add(homeSingerFragment);
            }
            setUpViewPager();
        }
        ChangeFonts(homeListTab);
    }

    @Override
    public void getListRecomond(final HomeRecomdBean homeRecomdBean) {

        // Fills the header only when the nested list exists and has at least one entry, and uses
        // only that first entry; otherwise the header stays as laid out.
        if (homeRecomdBean != null) {
            if (homeRecomdBean.getData() != null) {
                if (homeRecomdBean.getData().getData() != null) {
                    if (homeRecomdBean.getData().getData().size() > 0) {
                        homeListExpandIcon.setVisibility(View.VISIBLE);
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UKIJEkran.ttf");
                        // One image URL, built from the singer/ folder and the !middle suffix,
                        // serves both the blurred background and the thumbnail.
                        String imgurl = ImageTools.getImgPath("singer/", homeRecomdBean.getData().getData().get(0).getImage(), "!middle");
                        ImageTools.setBlurImage(this, homeListTopBg, imgurl);
                        ImageTools.setImage(this, homeListTopThumb, imgurl);
                        homeListTopTitle.setText(homeRecomdBean.getData().getData().get(0).getName());
                        homeListTopSinger.setVisibility(View.GONE);
                        homeListTopDesc.setText(homeRecomdBean.getData().getData().get(0).getDescription());
                        homeListTopTitle.setTypeface(tf);
                        homeListTopDesc.setTypeface(tf);
                        // Tapping the thumbnail opens HomeSingerDetailActivity with a new Data
                        // bean. The bean copies the first singer's id (as a string), name and
                        // image, under the same singer_detail_bean key the fragment rows use.
                        homeListTopThumb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HomeSingerActivity.this, HomeSingerDetailActivity.class);
                                FindRecomdUserModel.DataBean.Data data = new FindRecomdUserModel.DataBean.Data();
                                data.setId(String.valueOf(homeRecomdBean.getData().getData().get(0).getId()));
                                data.setName(homeRecomdBean.getData().getData().get(0).getName());
                                data.setImage(homeRecomdBean.getData().getData().get(0).getImage());
                                intent.putExtra("singer_detail_bean", data);
                                startActivity(intent);
                            }
                        });
                    }

                }
            }
        }
    }

    @Override
    public void getHomeMoreAlbums(
            FindRecomdListModel.DataBeanX findRecomdUserList) {

    }

    /**
     * Releases both bus subscriptions so their handlers stop touching this activity's views once
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listControl != null) {
            if (!listControl.isDisposed()) {
                listControl.dispose();
            }
        }
        if (BarControl != null) {
            if (!BarControl.isDisposed())
                BarControl.dispose();
        }
    }

    // Shows or hides the bottom play bar on bus events
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                // Because this subscription is a field initializer, it starts when the activity
                // object is constructed, before onCreate. throttleFirst passes only the first
                // Integer of each one-second window, so codes sent at 0.0s and 0.4s deliver only
                // the first. Handling runs on the main thread, and only while isVisible is set.
                @Override
                public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                    if (isVisible) {
                        switch (integer) {
                            case 1536:
                                // Code 1536 shows the bar and adds the padding only if the bar is
                                // currently gone, so repeats do not reapply it. Code 1543 hides
                                // the bar and clears the padding, and other codes are ignored.
                                if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                    playingBottomPlayBar.setVisibility(View.VISIBLE);
                                    homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(HomeSingerActivity.this, 55));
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

    /**
     * Same construction-time start as BarControl, but throttleLast keeps the most recent
     * MutilMessage in each one-second window. Messages at 0.1s and 0.7s deliver only the second.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull MutilMessage m_message) throws Exception {
                    if (isVisible) {
                        MutilMessage mutil_message = m_message;
                        // Codes 1536, 1540 and 1541 can only reveal the bar; nothing on this
                        // channel hides it, and any other code is ignored.
                        switch (mutil_message.getCode()) {
                            case 1536:
                            case 1540:
                            case 1541:
                                if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                    playingBottomPlayBar.setVisibility(View.VISIBLE);
                                    homeSingerViewpager.setPadding(0, 0, 0, DensityUtil.dip2px(HomeSingerActivity.this, 55));
                                }
                                break;
                        }
                    }
                }
            });

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        this.finish();
    }
}
