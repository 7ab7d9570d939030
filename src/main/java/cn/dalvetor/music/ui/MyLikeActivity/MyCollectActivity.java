/*
 * Hosts the user's collections as three tabs, liked songs, albums and MVs, in a view pager laid
 * out right to left when the stored language value is "2". LikeSongFragment calls manage to swap
 * the back icon for cancel and select-all, and cancle and selectAll answer by posting true or
 * false on RxBus. Two bus subscriptions, created with the activity object and disposed in
 * onDestroy, show or hide the bottom play bar, while onResume sets it from the stored song list.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MyCollectActivity extends BaseActivity implements LikeSongFragment.OnMangaeListener{
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    private CommonPagerAdapter adapter;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.like_toolbar_cancle)
    TextView likeToolbarCancle;
    @Bind(R.id.like_toolbar_sellect_all)
    TextView likeToolbarSellectAll;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    private BottomPlayBar bottomPlayBar;
    // Shows the bottom play bar again when a play-related bus message arrives
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    MutilMessage message = mutilMessage;
                    switch (message.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE)
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
    // Shows or hides the bottom play bar on integer bus codes
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    switch (integer) {
                        case 1536:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        // This code hides the bar unconditionally, while 1536 only shows it when
                        // it is hidden.
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);
                            break;
                    }
                }
            });
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;

    /**
     * TYPE_COLLECT is the argument key and TYPE_ALBUM and TYPE_MV are the values the fragment
     * switches on, so the two values must stay distinct and match its case labels.
     */
    public static final String TYPE_COLLECT = "type_subcribe";
    public static final String TYPE_ALBUM = "type_singer";
    public static final String TYPE_MV = "type_fm";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mylike_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView(){
        normalAlphaToolbarTitle.setText(StringTools.getString(this, R.string.ic_d_sel_like));
        // The pager runs right to left only when a language is stored and equals "2"; otherwise it
        // is left to right.
        setUpViewPager(!StringTools.isNull(PreferManager.getInstance(this).getLang())
                && PreferManager.getInstance(this).getLang().equals("2") ? true : false);
        // The play bar goes into the playing_bottom_play_bar container, whose visibility the bus
        // subscriptions and onResume control.
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        fgFindViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing tabs always leaves manage mode, which also posts true on the bus.
                cancle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setUpViewPager(boolean isRTL) {
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), isRTL);
        adapter.addFragment(new LikeSongFragment(),
                StringTools.getString(this, R.string.act_my_like_tab_one));
        // Both non-song tabs are the same fragment class, told apart only by the type value stored
        // under TYPE_COLLECT in their arguments.
        LikeAlbumOrMvFragment album = new LikeAlbumOrMvFragment(),
                mv = new LikeAlbumOrMvFragment();
        Bundle ba = new Bundle(), bm = new Bundle();
        ba.putString(TYPE_COLLECT, TYPE_ALBUM);
        bm.putString(TYPE_COLLECT, TYPE_MV);
        album.setArguments(ba);
        mv.setArguments(bm);
        adapter.addFragment(album, StringTools.getString(this, R.string.singer_album));
        adapter.addFragment(mv, StringTools.getString(this, R.string.home_mv));

        fgFindViewpager.setAdapter(adapter);
        // The adapter and the pager both get the RTL flag before the tabs are linked to the pager.
        fgFindViewpager.setRtlOriented(isRTL);
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.like_toolbar_cancle)
    public void cancle() {
        normalToolbarLeft.setVisibility(View.VISIBLE);
        likeToolbarCancle.setVisibility(View.GONE);
        likeToolbarSellectAll.setVisibility(View.GONE);
        // Posts true here while selectAll posts false, so bus receivers tell cancel from
        // select-all by the value.
        RxBus.getInstance().post(true);
    }

    @OnClick(R.id.like_toolbar_sellect_all)
    public void selectAll() {
        RxBus.getInstance().post(false);
    }

    @Override
    public void manage(boolean isShow) {
        if (isShow) {
            normalToolbarLeft.setVisibility(View.GONE);
            likeToolbarCancle.setVisibility(View.VISIBLE);
            likeToolbarSellectAll.setVisibility(View.VISIBLE);
        } else {
            normalToolbarLeft.setVisibility(View.VISIBLE);
            likeToolbarCancle.setVisibility(View.GONE);
            likeToolbarSellectAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is shown only when the stored song list is non-empty, and Constant.CLEAR_LIST,
        // checked last, hides it regardless.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both subscriptions stops bus messages from reaching this activity's views
        // after it is destroyed.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
    }
}
