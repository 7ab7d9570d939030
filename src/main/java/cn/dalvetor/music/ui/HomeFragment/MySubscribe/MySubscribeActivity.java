/*
 * Shows the user's subscriptions in two tabs, each a SubscribeSingerFragment told its list kind
 * through the TYPE_SUBCRIBE argument. onCreate binds the views, builds the pager (mirrored when
 * the saved language value is "2"), attaches the BottomPlayBar and applies fonts to the whole
 * window. The bottom bar container is shown or hidden on resume from the stored song list and the
 * CLEAR_LIST flag. Two RxBus subscriptions then toggle it; they are created with the instance and
 * disposed in onDestroy.
 */
package cn.dalvetor.music.ui.HomeFragment.MySubscribe;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import org.jetbrains.annotations.Nullable;

public class MySubscribeActivity extends BaseActivity {

    //Type
    public static final String TYPE_SUBCRIBE = "type_subcribe";
    /**
     * Values stored under the TYPE_SUBCRIBE key to tell each tab's fragment which list to show.
     */
    public static final String TYPE_SINGER = "type_singer";
    public static final String TYPE_FM = "type_fm";
    private BottomPlayBar bottomPlayBar;
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;

    private CommonPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mylike_layout);
        ButterKnife.bind(this);
        initView();
        ViewGroup Root = (ViewGroup) getWindow().getDecorView();
        // Fonts are changed over the whole decor view after initView, so the views it sets up are
        // included.
        ChangeFonts(Root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        // CLEAR_LIST overrides the song-list check and hides the bar even when songs are stored.
        if (Constant.CLEAR_LIST) {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        normalAlphaToolbarTitle.setText(StringTools.getString(this, R.string.my_subscribe));
        // RTL layout is chosen only when the language preference is non-empty and equals "2"; any
        // other value keeps the normal order.
        boolean isRtl = !StringTools.isNull(PreferManager.getInstance(this).getLang()) && PreferManager.getInstance(this).getLang().equals("2");
        setUpViewPager(isRtl);
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
    }

    private void setUpViewPager(boolean isRtl) {
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), isRtl);
        SubscribeSingerFragment subscribe_singer = new SubscribeSingerFragment();
        // Both tabs use the same fragment class and differ only in the argument bundle set below.
        SubscribeSingerFragment subscribe_fm = new SubscribeSingerFragment();
        Bundle singerBundle = new Bundle();
        singerBundle.putString(TYPE_SUBCRIBE, TYPE_SINGER);
        subscribe_singer.setArguments(singerBundle);
        Bundle fmBundle = new Bundle();
        fmBundle.putString(TYPE_SUBCRIBE, TYPE_FM);
        subscribe_fm.setArguments(fmBundle);


        // The order of addFragment calls sets the tab order, with singers first.
        adapter.addFragment(subscribe_singer, StringTools.getString(this, R.string.home_singer));
        adapter.addFragment(subscribe_fm, StringTools.getString(this, R.string.act_my_like_tab_two));

        fgFindViewpager.setAdapter(adapter);
        fgFindViewpager.setRtlOriented(isRtl);
        // The tabs are linked after the adapter is set, so they are built from the adapter's
        // titles.
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * Subscribed in a field initializer, so it runs when the activity object is constructed.
     * throttleLast passes on at most the latest MutilMessage each second, on the main thread.
     * Codes 1536, 1540 and 1541 only reveal a hidden bar and never hide it.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    switch (mutilMessage.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });


    /**
     * Integer messages are not throttled: 1536 reveals the bar, 1543 hides it, and other values
     * are ignored.
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer message) throws Exception {
                    switch (message) {
                        case 1536:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed here so RxBus stops delivering to this destroyed
        // activity.
        if (listControl != null && !listControl.isDisposed())
            listControl.dispose();
        if (BarControl != null && !BarControl.isDisposed())
            BarControl.dispose();
    }
}
