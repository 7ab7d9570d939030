/*
 * Builds the home screen: a top bar holding a rotating search-keyword carousel, a horizontal row
 * of category tabs, a now-playing indicator and a ViewPager2 of SPHomeFragment pages, one per
 * category. loadData fetches the categories into keywordList's adapter, and that one list feeds
 * both the tab row and the pager adapter's page count and page arguments, so the pager adapter is
 * attached only after the list is filled. Tab clicks and page swipes both go through
 * setCurrentPage, which marks the selected tab, reloads the search keywords for that page's remark
 * and starts a delayed first load of the page. The carousel timer runs from onShow until onHide,
 * and EventBus player updates show or hide the playing indicator.
 */
package cn.dalvetor.music.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.book.SPBookNormalFragment;
import cn.dalvetor.music.fragment.book.SPBookPlayerBaseFragment;
import cn.dalvetor.music.fragment.book.SPBookReadFragment;
import cn.dalvetor.music.fragment.music.SPPlaylistFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.common.SPSearchBannerItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPIndexFragment extends SPBaseFragment {
    
    SPRecyclerView keywordList;
    SPRecyclerView keywordSwiper;
    SPButton noNetWorkDownloadBtn;
    SPImageView noNetWorkView;
    ViewPager2 viewPager2;
    AVLoadingIndicatorView playingItem;
    /**
     * Adapter position of the keyword the carousel shows; the handler advances it and resets it to
     * 0 when it wraps.
     */
    int searchIndex;
    /**
     * Keywords for the current page, null until loadSearchWords first succeeds; the handler loop
     * and openSearch both do nothing while it is null.
     */
    ArrayList<SPCategory> searchWords;
    
    FragmentStateAdapter adapter;
    PagerSnapHelper snapHelper;
    /**
     * Pages keyed by pager position, filled in createFragment so that setCurrentPage can reach a
     * page to start its first load; a position has an entry only once its page has been created.
     */
    HashMap<Integer, SPHomeFragment> fragments = new HashMap<>();
    MaterialDialog privacyDialog;
    /**
     * Holds the update and binding-alert chain from loadData so onDestroy can dispose it.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    
    /**
     * Message 1 moves the keyword carousel forward one item every 3000 ms. Once searchIndex reaches
     * the last position, it jumps back to 0 without animation. The message reschedules itself only
     * while searchWords is non-null, so until keywords load the loop stops and only onShow
     * restarts it.
     */
    Handler handler = new Handler((msg) -> {
        if (msg.what == 1) {
            if (searchWords != null) {
                if (searchIndex >= searchWords.size() - 1) {
                    searchIndex = 0;
                    keywordSwiper.scrollToPosition(searchIndex);
                } else {
                    keywordSwiper.smoothScrollToPositionWithDuration(++searchIndex, 500);
                }
                this.handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
        return true;
    });
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering only when not already registered avoids EventBus's error on double
        // registration; onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    
    @Override
    public void setupView() {
        super.setupView();
        SPUtils.darkStatusBar();
        addTopBar(R.string.app_name);
        topBar.addSearchHolder();
        topBar.view.setOnClickListener((view) -> {
            openSearch();
        });
        
        // The snap helper makes the carousel settle on exactly one keyword, and openSearch later
        // asks it which view is snapped to learn the visible keyword.
        snapHelper = new PagerSnapHelper();
        keywordSwiper = new SPRecyclerView(getContext());
        keywordSwiper.setListener(new SPRecyclerView.Listener<SPCategory>() {
            @Override
            public void onItemClick(int i, SPCategory data) {
                openSearch();
            }
        });
        snapHelper.attachToRecyclerView(keywordSwiper);
        topBar.view.addViews(keywordSwiper);
        if (SPUtils.rtl()) {
            SPDPLayout.init(keywordSwiper)
                    .widthMatchParent()
                    .heightMatchParent()
                    .margin(7, 7, 7, 7);
        } else {
            SPDPLayout.init(keywordSwiper)
                    .widthMatchParent()
                    .heightMatchParent()
                    .margin(7, 7, 7, 7);
        }
        
        playingItem = new AVLoadingIndicatorView(getContext());
        playingItem.setIndicator("LineScalePulseOutIndicator");
        playingItem.setIndicatorColor(SPColor.primary);
        playingItem.setVisibility(View.GONE);
        // Checks the saved book, playlist and movie in that order and navigates for each one that
        // is stored, so several navigations can follow one tap; the movie is skipped when
        // SPLoginUtils.requireLogin returns true.
        playingItem.setOnClickListener((v) -> {
            SPBook book = SPUtils.getLocalData("playing_book", SPBook.class);
            if (book != null) {
                SPBookPlayerBaseFragment fragment;
                // content_type 1 opens SPBookNormalFragment; 2 and every other value open
                // SPBookReadFragment.
                if (book.content_type == 1) {
                    fragment = new SPBookNormalFragment();
                } else if (book.content_type == 2) {
                    fragment = new SPBookReadFragment();
                } else {
                    fragment = new SPBookReadFragment();
                }
                fragment.setParam("book", book);
                navigator.navigateTo(fragment);
            }
            
            SPPlaylist playlist = SPUtils.getLocalData("playing_playlist", SPPlaylist.class);
            if (playlist != null) {
                SPPlaylistFragment fragment = new SPPlaylistFragment();
                fragment.setParam("playlist", playlist);
                navigator.navigateTo(fragment);
            }
            
            SPMovie movie = SPUtils.getLocalData("playing_movie", SPMovie.class);
            if (movie != null) {
                if (SPLoginUtils.requireLogin(getContext(), true)) return;
                
                SPMoviePlayerFragment fragment = new SPMoviePlayerFragment();
                fragment.setParam("movie", movie);
                navigator.navigateTo(fragment);
            }
        });
        
        keywordList = new SPRecyclerView(getContext(), RecyclerView.HORIZONTAL);
        keywordList.setListener(new TabListener());
        view.addViews(keywordList, playingItem);
        
        SPDPLayout.update(topBar).widthMatchParent(view, 5);
        // The indicator is pinned left and the tab row is constrained between the indicator and
        // the view's right edge, so the tabs take whatever width remains.
        SPDPLayout.init(playingItem).centerY(keywordList).size(44).padding(8).leftToLeftOf(view, 7);
        SPDPLayout.init(keywordList).rightToRightOf(view, 15).leftToRightOf(playingItem).widthMatchConstraint().topToBottomOf(topBar).height(50);

        viewPager2 = new ViewPager2(getContext());
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps tab selection, keywords and first page load in step when the user swipes.
                setCurrentPage(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        
        // Inside the anonymous adapter below, this refers to the adapter, so the fragment is
        // captured here to hand to each page.
        SPIndexFragment that = this;
        adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                SPHomeFragment homeFragment = new SPHomeFragment();
                homeFragment.indexFragment = that;
                SPCategory category = (SPCategory) keywordList.adapter.getData().get(position);
                homeFragment.setParam("menu", category);
                // A later call for the same position overwrites the entry with the new page.
                fragments.put(position, homeFragment);
                return homeFragment;
            }
    
            @Override
            public int getItemCount() {
                // Zero until loadData fills the tab list, which is why the adapter is only set on
                // the pager after that.
                return keywordList.adapter.getData().size();
            }
        };
        view.addViews(viewPager2);
        SPDPLayout.init(viewPager2).widthMatchParent().heightMatchConstraint().topToBottomOf(keywordList).bottomToBottomOf(view);
    
        //no network
        noNetWorkView = new SPImageView(getContext());
        noNetWorkView.setImageResource(R.drawable.ic_network);
        noNetWorkView.setVisibility(View.GONE);
        noNetWorkView.setScaleType(ImageView.ScaleType.CENTER);
        // The image and the button both retry the whole loadData.
        noNetWorkView.setOnClickListener((v) -> {
            loadData();
        });
        
        noNetWorkDownloadBtn = new SPButton(getContext(), 8, SPColor.white, SPColor.primary);
        noNetWorkDownloadBtn.setText(R.string.reload);
        noNetWorkDownloadBtn.setVisibility(View.GONE);
        noNetWorkDownloadBtn.setOnClickListener((v) -> {
            loadData();
        });
        
        view.addViews(noNetWorkView, noNetWorkDownloadBtn);
        SPDPLayout.init(noNetWorkView).widthMatchParent().ratio("1:1").heightMatchConstraint().centerY();
        SPDPLayout.init(noNetWorkDownloadBtn).widthMatchParent(view, 70).radius(6).height(40).bottomToBottomOf(view, 150);
    
        loadData();
    }
    
    @Override
    public void loadData() {
        super.loadData();
        
        // Starts after a 3000 ms delay: update check, then phone-binding alert, then
        // WeChat-binding alert; flatMap subscribes each later step only when the earlier emitter
        // emits a value, so a step that never emits stops the chain.
        disposables.add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            SPUtils.checkUpdate(getContext(), false, emitter);
        }).subscribeOn(Schedulers.io()).flatMap((b) -> {
            return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                SPUtils.bindAlert(getContext(), "phone", emitter);
            });
        }).flatMap((b) -> {
            return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                SPUtils.bindAlert(getContext(), "wechat", emitter);
            });
        }).delaySubscription(3000, TimeUnit.MILLISECONDS).subscribe());
        
        // The spinner appears only if network is available and the request takes longer than 50
        // ms; onComplete removes the pending callback so a fast reply never flashes it.
        Runnable showLoading = () -> {
            SPLoading.getInstance().show();
        };
        if (SPUtils.networkAvailable())
            view.postDelayed(showLoading, 50);
    
        String api = "wechat@account.home-data";
        SPApi.post(SPCategory.class, api)
                .addParam("config", "menus")
                .onAll((categories) -> {
                    // An empty list leaves the pager without an adapter, so no pages are created
                    // and the tab row stays empty.
                    if (categories.size() == 0) return;
                    // The first tab is marked selected to match the pager's initial page 0.
                    categories.get(0).selected = true;
                    keywordList.adapter.setData(categories, 1036);
                    viewPager2.setAdapter(adapter);
                    // A limit equal to the category count keeps every page alive once created,
                    // e.g. with 6 categories all 6 pages stay attached.
                    viewPager2.setOffscreenPageLimit(categories.size());
                })
                .onComplete((res) -> {
                    view.removeCallbacks(showLoading);
                    SPLoading.getInstance().hide();
                    // Any result code other than 1 shows the retry image and button; 1 hides them
                    // again after a successful retry.
                    if (res.rc != 1) {
                        noNetWorkView.setVisibility(View.VISIBLE);
                        noNetWorkDownloadBtn.setVisibility(View.VISIBLE);
                    } else {
                        noNetWorkView.setVisibility(View.GONE);
                        noNetWorkDownloadBtn.setVisibility(View.GONE);
                    }
                });
    }
    
    /**
     * Fetches keywords for the current page's remark, restyles each with a transparent background
     * and secondary text color, then replaces both searchWords and the carousel data.
     */
    public void loadSearchWords() {
        SPApi.post(SPCategory.class, "subat@main.search-keywords")
                .addParam("page", getRemark())
                .onAll((categories) -> {
                    categories.forEach((c) -> {
                        c.setBackgroundColor(SPColor.transparent);
                        c.setTextColor(SPColor.text2);
                    });
                    this.searchWords = categories;
                    keywordSwiper.adapter.setData(this.searchWords, 1029);
                });
    }
    
    /**
     * true turns off user swiping of the pager and false turns it back on; setCurrentItem calls
     * from code still move it.
     */
    public void stopPageScroll(Boolean stop) {
        if (stop) {
            viewPager2.setUserInputEnabled(false);
        } else {
            viewPager2.setUserInputEnabled(true);
        }
    }
    
    /**
     * Returns "home" before categories load; otherwise the remark of the category at the pager's
     * current item, or "home" if that entry is null.
     */
    public String getRemark() {
        String remark = "home";
        if (keywordList.adapter.getData().size() > 0) {
            SPCategory category = (SPCategory) keywordList.adapter.getData().get(viewPager2.getCurrentItem());
            if (category != null)
                remark = category.remark;
        }
        return remark;
    }
    
    @Subscribe
    public void onSPMessage(SPMessage msg) {
        // Only PlayerUpdateState is handled; every other message type is ignored.
        switch (msg.type) {
            case PlayerUpdateState:
                if (SPAudioPlayer.getInstance(getContext()).state == SPConstant.PlayerState.Playing) {
                    playingItem.smoothToShow();
                } else {
                    playingItem.smoothToHide();
                }
                break;
        }
    }
    
    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
        keywordList.adapter.notifyDataSetChanged();
        // Removing first keeps exactly one timer queued, since onStart and onResume both call
        // onShow; two timers would advance the carousel twice per cycle.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
        
        // Brings the indicator in line with the player state, which may have changed while the
        // screen was hidden.
        if (SPAudioPlayer.getInstance(getContext()).state == SPConstant.PlayerState.Playing) {
            playingItem.smoothToShow();
        } else {
            playingItem.smoothToHide();
        }
    }
    
    @Override
    public void onHide() {
        super.onHide();
        // An open privacy dialog is hidden and dropped so it is not shown over another screen.
        if (this.privacyDialog != null) {
            this.privacyDialog.hide();
            this.privacyDialog = null;
        }
        handler.removeMessages(1);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both go through onHide; removing the message again is harmless when
        // none is queued.
        if (handler != null)
            handler.removeMessages(1);
        onHide();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (handler != null)
            handler.removeMessages(1);
        onHide();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        onShow();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }
    
    public void openSearch() {
        // Nothing opens until keywords have loaded and at least one exists.
        if (searchWords == null) return;
        if (searchWords.size() == 0) return;
        
        SPSearchFragment fragment = new SPSearchFragment();
        // Uses the keyword view the snap helper has settled on, so the search opens with the
        // keyword the user sees; nothing opens if that position is unknown or outside searchWords.
        SPSearchBannerItem currentItem = (SPSearchBannerItem) snapHelper.findSnapView(keywordSwiper.getLayoutManager());
        int current = keywordSwiper.getChildAdapterPosition(currentItem);
        if (searchWords != null &&  current != RecyclerView.NO_POSITION && current < searchWords.size()) {
            fragment.setParam("keyword", searchWords.get(current).name);
            navigator.navigateTo(fragment);
        }
    }
    
    public void setCurrentPage(int position) {
        // Exactly one category ends selected: with 4 tabs and position 2, entries 0, 1 and 3 are
        // cleared and entry 2 is set.
        for (int i = 0, j = keywordList.adapter.getData().size(); i < j; i++) {
            SPCategory category = (SPCategory) keywordList.adapter.getData().get(i);
            if (i == position) {
                category.selected = true;
            } else {
                category.selected = false;
            }
        }
        
        keywordList.smoothScrollToPositionCenter(position);
        keywordList.adapter.notifyDataSetChanged();
        
        // After a tab click the pager's setCurrentItem is only posted, so this delay lets it run
        // first and getRemark then reads the new page's remark.
        keywordList.postDelayed(this::loadSearchWords, 100);
        
        SPHomeFragment fragment = fragments.get(position);
        // Each page loads data only on its first selection; the flag is cleared after the delayed
        // load so later selections skip it, and a page not yet created has no entry and is
        // skipped.
        if (fragment != null && fragment.firstLoadData) {
            fragment.view.postDelayed(()->{
                fragment.loadData();
                fragment.firstLoadData = false;
            }, 200);
        }
    }
    
    public class TabListener implements SPRecyclerView.Listener<SPCategory> {
    
        @Override
        public void onItemClick(int position, SPCategory category) {
            // The selection updates at once; the posted setCurrentItem then fires onPageSelected,
            // which calls setCurrentPage again when the page actually changes.
            setCurrentPage(position);
            viewPager2.post(()->{
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(position, true);
                }
            });
        }
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending update and alert chain and ends EventBus delivery, since this fragment
        // no longer handles events.
        disposables.dispose();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
