/*
 * Shows a screen with three pages of recent-play history fragments in a tabbed pager, a toolbar
 * with back and clear icons, and a bottom play bar. onCreate inflates the layout, binds views and
 * builds the pager, reusing fragments the fragment manager restored so pages are not created
 * twice. The clear icon forwards to the current page's fragment through OnDelListener, so every
 * page must implement it. Two RxBus subscriptions, created when the activity object is
 * constructed, show or hide the play bar on bus events and are disposed in onDestroy. onResume
 * also sets the bar's visibility from the stored song list.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.BottomPlayBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * 最近播放
 */
public class MyRecentPlayActivity extends BaseActivity {
    @Bind(R.id.normal_alpha_toolbar_title)
    TextView normalAlphaToolbarTitle;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    @Bind(R.id.normal_toolbar_right)
    ImageView normalToolbarRight;

    private BottomPlayBar bottomPlayBar;
    private CommonPagerAdapter adapter;
    /**
     * Order matches the tab order, because remove indexes this list with the pager's current item.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Type codes for the presenter's history-delete call; the video page sends MUSIC_TYPE_VIDEO,
     * "3".
     */
    public final static String MUSIC_TYPE_SONG = "1";//歌曲
    public final static String MUSIC_TYPE_PRO = "2";//节目
    public final static String MUSIC_TYPE_VIDEO = "3";//视频

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recent_play_layout);
        // Binding must come before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        normalAlphaToolbarTitle.setText(StringTools.getString(this, R.string.ic_fg_my_recent_play));
        // The clear icon is made visible here; it is the trigger for remove.
        normalToolbarRight.setVisibility(View.VISIBLE);
        setUpViewPager();
        // The play bar is placed into the container bound as playingBottomPlayBar, whose
        // visibility is toggled elsewhere in this class.
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
    }

    private void setUpViewPager() {
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), false);
        // Cleared first so a second call still leaves exactly three entries.
        fragments.clear();
        // After recreation the fragment manager brings back fragments that were already added;
        // reusing them keeps one instance per page instead of a restored one plus a new one the
        // pager would show.
        BaseFragment play = findRestored(MyRecentPlayFragment.class);
        fragments.add(play != null ? play : new MyRecentPlayFragment());
        BaseFragment fm = findRestored(MyRecentFmFragment.class);
        fragments.add(fm != null ? fm : new MyRecentFmFragment());
        BaseFragment video = findRestored(MyRecentVideoFragment.class);
        fragments.add(video != null ? video : new MyRecentVideoFragment());
        // Titles are added in list order, giving tab positions 0, 1 and 2.
        adapter.addFragment(fragments.get(0), StringTools.getString(this, R.string.act_my_like_tab_one));
        adapter.addFragment(fragments.get(1), StringTools.getString(this, R.string.act_my_like_tab_three));
        adapter.addFragment(fragments.get(2), StringTools.getString(this, R.string.viedo_mv_title));
        fgFindViewpager.setAdapter(adapter);
        fgFindViewpager.setRtlOriented(false);
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    /**
     * Returns the first restored fragment whose runtime class equals type exactly, so a subclass
     * does not match; returns null when none matches or the manager's list is null.
     */
    private BaseFragment findRestored(Class<? extends BaseFragment> type) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null) {
            for (Fragment f : list) {
                if (f != null && f.getClass() == type) {
                    return (BaseFragment) f;
                }
            }
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The bar is shown only when the stored song list is non-null and non-empty.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        // This flag overrides the check above: when set, the bar is hidden even if songs exist.
        if (Constant.CLEAR_LIST)//清空播放列表
            playingBottomPlayBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.normal_toolbar_right)
    public void remove() {
        // Position from the pager, e.g. the third tab gives 2 and reaches the video fragment.
        int posi = fgFindViewpager.getCurrentItem();
        // The size check keeps the index inside the list; the cast throws if that page does not
        // implement OnDelListener.
        if (fragments != null && fragments.size() > posi) {
            ((OnDelListener) fragments.get(posi)).clearHistory();
        }
    }

    /**
     * Subscribes during construction, before onCreate runs. throttleFirst passes the first Integer
     * and drops any others for one second, so a 1543 arriving half a second after a 1536 is lost
     * and the bar stays visible.
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Events while the activity is not visible are dropped, not replayed later.
                    if (isVisible) {
                        switch (integer) {
                            case 1536: {
                                if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                    playingBottomPlayBar.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                            case 1543:
                                playingBottomPlayBar.setVisibility(View.GONE);
                                break;
                        }
                    }

                }
            });

    /**
     * throttleLast emits only the newest message at the end of each one-second window, so of 1540
     * then 1541 in the same second only 1541 is handled. Codes 1536, 1540 and 1541 show the bar;
     * any other code is ignored.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    if (isVisible) {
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
                }
            });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed so the bus stops calling into this finished activity and
        // its views.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
    }

    /**
     * Implemented by each page fragment; remove calls clearHistory on the current one.
     */
    public interface OnDelListener {
        void clearHistory();
    }
}
