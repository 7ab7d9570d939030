/*
 * Runs the liked-items screen: a pager with a liked-songs tab and a liked-FM tab, a toolbar that
 * switches to a selection mode, and a bottom play bar. LikeSongFragment enters or leaves selection
 * mode through manage(). Cancel and select-all are sent to listeners as Boolean events on RxBus,
 * true for cancel and false for select all. Two RxBus subscriptions are created with the activity
 * object, before onCreate, and are disposed in onDestroy. They show or hide the play bar on
 * integer and BusEvent codes. onResume resets the bar's visibility from the play queue and a
 * global flag.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.AppConfig;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.BusEvent;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.TabPagerAdapter;
import cn.dalvetor.music.data.DB.PlayQueueDao;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LikeActivity extends BaseActivity implements LikeSongFragment.OnMangaeListener {

    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.like_toolbar_cancle)
    TextView likeToolbarCancle;
    @Bind(R.id.like_toolbar_sellect_all)
    TextView likeToolbarSellectAll;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;

    private TabPagerAdapter pagerAdapter;
    private BottomPlayBar bottomPlayBar;

    private void initViews() {
        normalAlphaToolbarTitle.setText(StringUtils.getString(this,R.string.ic_d_sel_like));

        // isEmpty is checked first, so equals runs only on a non-empty login type. "2" gives
        // right-to-left tabs, and "1" or an empty value gives left-to-right.
        boolean rtlOriented= !StringUtils.isEmpty( UserDataStore.getInstance(this).getLoginType())&&UserDataStore.getInstance(this).getLoginType().equals("2");
        setupTabs(rtlOriented);

        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        fgFindViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            // Any page change leaves selection mode, so a selection started on one tab never
            // carries over to the other.
            @Override
            public void onPageSelected(int position) {
                cancle();
            }
        });

    }

    /**
     * Songs are added before FM, so they are the first tab. The same rtlOriented value goes to
     * both the adapter and the pager so their page orders agree.
     */
    private void setupTabs(boolean rtlOriented) {
        pagerAdapter=new TabPagerAdapter(getSupportFragmentManager(),rtlOriented);
        pagerAdapter.addFragment(new LikeSongFragment(),StringUtils.getString(this,R.string.act_my_like_tab_one));
        pagerAdapter.addFragment(new LikeFmFragment(),StringUtils.getString(this,R.string.act_my_like_tab_two));
        fgFindViewpager.setAdapter(pagerAdapter);
        fgFindViewpager.setRtlOriented(rtlOriented);
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    public void manage(boolean selecting) {
        if (selecting) {
            normalToolbarLeft.setVisibility(View.GONE);
            likeToolbarCancle.setVisibility(View.VISIBLE);
            likeToolbarSellectAll.setVisibility(View.VISIBLE);
        } else {
            normalToolbarLeft.setVisibility(View.VISIBLE);
            likeToolbarCancle.setVisibility(View.GONE);
            likeToolbarSellectAll.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.like_toolbar_cancle)
    public void cancle() {
        normalToolbarLeft.setVisibility(View.VISIBLE);
        likeToolbarCancle.setVisibility(View.GONE);
        likeToolbarSellectAll.setVisibility(View.GONE);
        RxBus.getDefault().post(true);
    }

    @OnClick(R.id.like_toolbar_sellect_all)
    public void selectAll() {
        RxBus.getDefault().post(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mylike_layout);
        ButterKnife.bind(this);
         initViews();
        ChangeFonts((ViewGroup)getWindow().getDecorView());
    }

    /**
     * Code 1543 hides the play bar and code 1536 shows it only if it is GONE; any other integer is
     * ignored. observeOn moves each handler onto the main thread, because it changes a view.
     */
    private Disposable playbarSubscription = RxBus.getDefault().toObservable(Integer.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                public void handleIntegerEvent (Integer code) throws Exception {
                    switch (code) {
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);
                            break;
                        case 1536:
                            if (playingBottomPlayBar.getVisibility() == View.GONE)
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                @Override
                public void accept(Object o) throws Exception {
                    handleIntegerEvent((Integer) o);
                }

            });
    /**
     * throttleLast passes on only the latest BusEvent in each one-second window; for example,
     * three events within one second reach the handler once. Codes 1536, 1540 and 1541 show a
     * hidden play bar, and no code hides it here.
     */
    private Disposable playEventSubscription = RxBus.getDefault().toObservable(BusEvent.class)
            .throttleLast(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                public void handleBusEvent (BusEvent code) throws Exception {
                    switch (code.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }

                @Override
                public void accept(Object o) throws Exception {
                    handleBusEvent((BusEvent) o);
                }

            });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playEventSubscription != null && !playEventSubscription.isDisposed()) {
            playEventSubscription.dispose();
        }
        if (playbarSubscription != null && !playbarSubscription.isDisposed()) {
            playbarSubscription.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PlayQueueDao.getAll() != null && PlayQueueDao.getAll().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if (AppConfig.hidePlayBar) {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
    }
}
