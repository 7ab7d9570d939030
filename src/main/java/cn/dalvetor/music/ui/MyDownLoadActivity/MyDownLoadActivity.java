/*
 * Hosts the download screen: a tabbed pager with finished songs, finished FM items and the
 * downloading queue, a toolbar and a bottom play bar. onCreate inflates the layout, binds the
 * views and builds the pager. Two RxBus subscriptions, started when the activity object is
 * constructed, show or hide the play bar on the main thread, and onDestroy disposes them. cancle
 * and selectAll post Boolean values on RxBus, and every page change calls cancle to restore the
 * normal toolbar.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.AppConfig;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.BusEvent;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.TabPagerAdapter;
import cn.dalvetor.music.utils.StringUtils;
import cn.dalvetor.music.data.DB.PlayQueueDao;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 我的下载
 */
public class MyDownLoadActivity extends BaseActivity {

    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.normal_toolbar_left)
    View normalToolbarLeft;
    @Bind(R.id.download_toolbar_cancle)
    View normalToolbarCancle;
    @Bind(R.id.download_toolbar_sellect_all)
    View normalToolbarSelectAll;

    @Bind(R.id.playing_bottom_play_bar)
    View frameBottomPlayBar;
    /**内容适配器*/
    private TabPagerAdapter pagerAdapter;
    private BottomPlayBar bottomPlayBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mydown_layout);

        ButterKnife.bind(this);
        initViews();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initViews(){

        boolean isRTL = false;
        // A stored language value of "2" makes the pager and its adapter right-to-left; any other
        // or empty value keeps them left-to-right.
        if(!StringUtils.isEmpty(UserDataStore.getInstance(this).getLanguage())&&UserDataStore.getInstance(this).getLanguage().equals("2")) {
            isRTL=true;
        }else {
            isRTL=false;
        }
        setupPager(isRTL);
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        //设置viewpager预加载limit个页面
        fgFindViewpager.setOffscreenPageLimit(3);
        // Switching tabs always runs cancle, which resets the toolbar and posts true on RxBus.
        fgFindViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cancle();
            }
        });
    }

    /**加载viewpage*/
    private void setupPager(boolean isRTL) {
        // Pages are added in tab order, so index 2 is the downloading queue. The same isRTL flag
        // is passed to both the adapter and the pager.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),isRTL);
        pagerAdapter.addFragment(new DownLoadSongFinisedFragment(),
                StringUtils.getString(this, R.string.act_my_like_tab_one));
        pagerAdapter.addFragment(new DownLoadFmFinisedFragment(),
                StringUtils.getString(this, R.string.act_my_like_tab_two));
        pagerAdapter.addFragment(new DownLoadSongDoingFragment(),
                StringUtils.getString(this, R.string.downloading_tip));
        fgFindViewpager.setAdapter(pagerAdapter);
        fgFindViewpager.setRtlOriented(isRTL);
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @OnClick(R.id.download_toolbar_cancle)
    public void cancle(){
        // Restores the normal toolbar by showing back and hiding cancel and select-all, then posts
        // true on RxBus. selectAll posts false on the same bus.
        normalToolbarLeft.setVisibility(View.VISIBLE);
        normalToolbarCancle.setVisibility(View.GONE);
        normalToolbarSelectAll.setVisibility(View.GONE);
        RxBus.getDefault().post(true);
    }

    @OnClick(R.id.download_toolbar_sellect_all)
    public void selectAll(){
        RxBus.getDefault().post(false);
    }

    /**
     * Field initialisers subscribe as soon as the activity is constructed, before onCreate runs.
     * throttleFirst keeps only the first Integer in each one-second window, so a different code
     * arriving later in that window is dropped. Code 1543 hides the play bar and 1536 shows it.
     */
    private Disposable playBarSubscription = RxBus.getDefault().toObservable(Integer.class).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer event) throws Exception {
            switch (event) {
                case 1543:
                    frameBottomPlayBar.setVisibility(View.GONE);
                    break;
                case 1536:
                    if (frameBottomPlayBar.getVisibility() == View.GONE) {
                        frameBottomPlayBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    });

    /**
     * busevent事件响应
     */
    private Disposable eventSubscription = RxBus.getDefault().toObservable(BusEvent.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BusEvent>() {
                @Override
                public void accept(BusEvent busEvent) throws Exception {
                    // throttleLast delivers only the newest BusEvent of each one-second window.
                    // Types 1536, 1540 and 1541 show the play bar, and all other types leave it
                    // unchanged.
                    switch (busEvent.getType()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (frameBottomPlayBar.getVisibility() == View.GONE) {
                                frameBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;

                    }
                }
            });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消订阅
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
        if (playBarSubscription != null && !playBarSubscription.isDisposed()) {
            playBarSubscription.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is shown only when the play queue has entries. AppConfig.hidePlayBar is checked
        // afterwards, so it overrides that choice.
        if(PlayQueueDao.getPlayList()!=null && PlayQueueDao.getPlayList().size()>0) {
            frameBottomPlayBar.setVisibility(View.VISIBLE);
        }else {
            frameBottomPlayBar.setVisibility(View.GONE);
        }
        if (AppConfig.hidePlayBar) {
            frameBottomPlayBar.setVisibility(View.GONE);
        }
    }
}
