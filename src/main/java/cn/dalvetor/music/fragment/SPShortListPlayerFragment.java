package cn.dalvetor.music.fragment;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPFullscreenPlayerActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPShortVideo;
import cn.dalvetor.music.model.SPShortVideoList;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.video.SPShortVideoViewItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SPShortListPlayerFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPShortVideo>, SPActionSheet.Listener {

    SPImageButton backBtn;
    SPConstraintLayout topGradiant;
    SPTextView titleView;
    SPRecyclerView videoListRecyclerView;
    PagerSnapHelper snapHelper;
    ArrayList<SPShortVideo> videos;
    /**
     * The list passed in under the "list" param; its id filters every request and its
     * last_video_id picks the starting item, so it must be non-null before loadData runs.
     */
    SPShortVideoList list;

    /**
     * Last page number requested: it is incremented before each load-more request and decremented
     * again when the response rc is not 1, so a failed page is asked for again next time.
     */
    int page;
    /**
     * Only the pager's onLoadMore checks loadingMore and allLoaded; loadingMore blocks overlapping
     * requests, and allLoaded is set once a page comes back empty.
     */
    boolean loadingMore = false;
    boolean allLoaded = false;
    /**
     * -1 means no item chosen yet; several readers below map -1 to 0 before using it as a
     * position.
     */
    int currentIndex = -1;
    /**
     * Set in onStop when the current player was playing, and cleared in onStart once playback has
     * been restarted.
     */
    boolean requireResume = false;

    @Override
    public void setupView() {
        super.setupView();

        list = getParam(SPShortVideoList.class,"list");

        view.setBackgroundColor(SPColor.black);

        backBtn = new SPImageButton(getContext(),R.drawable.ic_back_white);
        backBtn.setTag("back");
        backBtn.setOnClickListener(v -> {
            navigator.navigateBack(1);
        });
        topGradiant = new SPConstraintLayout(getContext());
        topGradiant.addGradient(GradientDrawable.Orientation.BOTTOM_TOP);

        titleView = new SPTextView(getContext(), 8,SPColor.white);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();

        snapHelper = new PagerSnapHelper();
        videoListRecyclerView = new SPRecyclerView(getContext());
        // The view's own refresh and load-more are off; further pages are requested from the
        // scroll listener below instead.
        videoListRecyclerView.setLoadMoreEnabled(false);
        videoListRecyclerView.setRefreshEnabled(false);
        videoListRecyclerView.setListener(this);


        videoListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when a scroll has settled, so items flung past never start playing.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView gives the page the snap helper centred; the cast assumes every
                    // child is an SPShortVideoViewItem.
                    SPShortVideoViewItem activeItem = (SPShortVideoViewItem) snapHelper.findSnapView(recyclerView.getLayoutManager());
                    int index = recyclerView.getChildAdapterPosition(activeItem);
                    // Settling back on the same page leaves playback as it is.
                    if(index != currentIndex) {
                        currentIndex = index;
                        activeItem.startPlay();
                        // Only the items directly before and after are stopped; findViewByPosition
                        // returns null for positions not laid out, and the instanceof checks skip
                        // those.
                        View nextItem = recyclerView.getLayoutManager().findViewByPosition(index + 1);
                        View preItem = recyclerView.getLayoutManager().findViewByPosition(index - 1);
                        if(nextItem instanceof  SPShortVideoViewItem) {
                            ((SPShortVideoViewItem) nextItem).stopPlay();
                        }
                        if(preItem instanceof  SPShortVideoViewItem) {
                            ((SPShortVideoViewItem) preItem).stopPlay();
                        }
                    }
                    // Fires on the last loaded item: with 18 videos, index 17 gives 19 > 18 and
                    // loads more, while index 16 gives 18 > 18 and does not.
                    if(videos != null && currentIndex + 2 > videos.size()) {
                        onLoadMore(videoListRecyclerView);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        topGradiant.addViews(titleView,backBtn);

        view.addViews(videoListRecyclerView,topGradiant);


        // Top padding equal to the status bar height keeps videos below the status bar; the
        // gradient bar is offset by the same amount.
        SPDPLayout.init(videoListRecyclerView).widthMatchParent().heightMatchParent().padding(0, SPUtils.getStatusBarHeight(getContext()),0,0);

        SPDPLayout.init(backBtn).size(44).centerY(titleView).leftToLeftOf(view,15);

        SPDPLayout.init(titleView).rtlOnly().leftToRightOf(backBtn).topToTopOf(topGradiant,15).rightToRightOf(topGradiant,15).widthMatchConstraint();

        SPDPLayout.init(topGradiant).height(60).widthMatchParent().topToTopOf(view,SPUtils.getStatusBarHeight(getContext()));



        loadData();
        snapHelper.attachToRecyclerView(videoListRecyclerView);

    }


    @Override
    public void loadData() {
        super.loadData();

        SPLoading.getInstance(getContext()).show();

        // This first request sends no page param; page is then taken from the response's
        // current_page, so later requests count on from there.
        SPApi.post(SPShortVideo.class,"svideo@video.list")
                .addParam("per_page",18)
                .addParam("filter[list_id]",list.id)
                .addParam("order[id]","ASC")
                .onList(paginate -> {
                    videos = paginate.data;
                    if(videos.size() > 0) {
                        int index = 0;
                        for(SPShortVideo video : videos) {
                            // Picks the position of the last watched video; with ids [5, 7, 9] and
                            // last_video_id 7, currentIndex becomes 1, and if an id repeats, the
                            // last match wins.
                            if(video.id == list.last_video_id) {
                                currentIndex = index;
                            }
                            index ++;
                        }
                        // Falls back to the first video when the last watched one is not in this
                        // page.
                        if(currentIndex == -1) {
                            currentIndex = 0;
                        }
                        page = paginate.current_page;

                        // The scroll listener starts playback only after a settled scroll, so the
                        // starting item is flagged to play by itself.
                        videos.get(currentIndex).autoplay = true;
                        videoListRecyclerView.adapter.setData(videos, 1012);
                        // a jump, not a smooth scroll: a smooth scroll lays the item out ahead and recycles it, which
                        // uses up its autoplay before it is on screen
                        videoListRecyclerView.scrollToPosition(currentIndex);
                    }

                }).onComplete(response -> {
                    // Hidden in onComplete, so the spinner also clears when no list arrives.
                    SPLoading.getInstance(getContext()).hide();
                });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the light status bar whenever the fragment resumes.
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.lightStatusBar(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        onShow();
        // The null checks cover a start before the list view or its layout manager exist.
        if(requireResume && videoListRecyclerView !=null && videoListRecyclerView.getLayoutManager() !=null ) {
            if(currentIndex == -1) {
                currentIndex = 0;
            }
            View item = videoListRecyclerView.getLayoutManager().findViewByPosition(currentIndex);
            // If the item is not laid out yet, requireResume stays set and is tried again on the
            // next onStart.
            if(item instanceof SPShortVideoViewItem) {
                ((SPShortVideoViewItem) item).playerManager.play();
                requireResume = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        View item = null;
        if(videoListRecyclerView !=null && videoListRecyclerView.getLayoutManager() !=null ) {
            if(currentIndex == -1) {
                currentIndex = 0;
            }
            item = videoListRecyclerView.getLayoutManager().findViewByPosition(currentIndex);
            if(item instanceof SPShortVideoViewItem) {
                SPPlayerManager playerManager = ((SPShortVideoViewItem) item).playerManager;
                // The playing state is read before pause, because after pausing it would always be
                // false.
                if(playerManager.currentPlayer().isPlaying()) {
                    requireResume = true;
                }
                playerManager.pause();
            }
        }



    }

    @Override
    public void onChildOnClick(View view, SPBaseModel model) {
        // A "complete" model marks the end of the current video: with 18 loaded and currentIndex
        // 16 it scrolls to 17, while at 17 the check 18 < 18 fails and the last video replays.
        if(model.name != null && model.name.equals("complete")) {
            if(currentIndex + 1 < videos.size()) {
                videoListRecyclerView.smoothScrollToPositionCenter(currentIndex == -1 ? 1 : currentIndex + 1);
            }else {
                View item = videoListRecyclerView.getLayoutManager().findViewByPosition(currentIndex);
                if(item instanceof SPShortVideoViewItem) {
                    SPShortVideoViewItem shortVideoViewItem = (SPShortVideoViewItem)item;
                    shortVideoViewItem.replay();
                }
            }
        }else if(view.getTag().equals("list")) {
            // Active flags are cleared on the originals before copying, so every copy starts
            // inactive and only the copy at currentIndex is marked.
            ArrayList<SPShortVideo> data = new ArrayList<>();
            for(SPShortVideo video : videos) {
                video.active = false;
                data.add((SPShortVideo) video.deepCopy());
            }
            data.get(currentIndex == -1 ? 0 : currentIndex).active = true;
            // setLoadMore(true) makes the sheet call onLoadMore(SPActionSheet) for further pages;
            // 1024 and 3 are passed through to the sheet as given.
            SPActionSheet.create(getContext()).onClick(this).setLoadMore(true).setTitle(list.name).setData(data, 1024,3).show();
        }else if(view.getTag().equals("update_title")) {
            SPShortVideo video = (SPShortVideo)model;
            // Only the current item may set the title, so other laid-out items that report their
            // title do not overwrite it.
            if(videos.get(currentIndex == -1 ? 0 : currentIndex).id == video.id) {
                titleView.setText(video.list.name + " - " + video.name);
            }
        }else if(view.getTag().equals("link")) {
            if(model instanceof SPMovie) {
                SPMoviePlayerFragment moviePlayerFragment = new SPMoviePlayerFragment();
                moviePlayerFragment.setParam("movie",model);
                navigator.navigateTo(moviePlayerFragment);
            }
        }else if(view.getTag().equals("fullscreen")) {
            // The model is expected to be an SPPlayConfig and is handed to the fullscreen activity
            // under "config".
            SPPlayConfig playConfig = (SPPlayConfig)model;
            HashMap<String, Object> map = new HashMap<>();
            map.put("config", playConfig);
            SPUtils.startActivity(SPFullscreenPlayerActivity.class,map);
        }

    }


    @Override
    public void onHide() {
        super.onHide();

        // Pauses the item at currentIndex; items that are not laid out are left alone.
        View item = videoListRecyclerView.getLayoutManager().findViewByPosition(currentIndex);
        if(item instanceof SPShortVideoViewItem) {
            SPShortVideoViewItem shortVideoViewItem = (SPShortVideoViewItem)item;
            shortVideoViewItem.pause();
        }
    }

    @Override
    public void onItemClick(SPActionSheet sheet, int position, Object data) {
        // The sheet position is used directly as the pager index, which relies on the sheet
        // entries being copies of videos in the same order.
        currentIndex = position;
        // currentIndex is set first, so when the jump settles the listener sees the same index and
        // does not restart playback; autoplay starts the item instead.
        videos.get(position).autoplay = true;
        videoListRecyclerView.scrollToPosition(position);
        sheet.hide();
    }

    @Override
    public void onShow(SPActionSheet sheet) {
        // Opens the sheet scrolled to the playing entry.
        sheet.recyclerView.scrollToPosition(currentIndex == -1 ? 0 : currentIndex);
    }

    @Override
    public void onLoadMore(SPActionSheet sheet) {
        page ++;
        SPApi.post(SPShortVideo.class,"svideo@video.list")
                .addParam("per_page",18)
                .addParam("page",page)
                .addParam("filter[list_id]",list.id)
                .addParam("order[id]","ASC")
                .onList(paginate -> {
                    // The same page goes to videos, to the pager adapter and, as deep copies, to
                    // the sheet, which keeps sheet and pager positions in step.
                    videos.addAll(paginate.data);
                    videoListRecyclerView.adapter.addData(paginate.data, 1012);

                    ArrayList<SPShortVideo> others = new ArrayList<>();
                    for(SPShortVideo video : paginate.data) {
                        others.add((SPShortVideo) video.deepCopy());
                    }
                    sheet.recyclerView.adapter.addData(others, 1024, 3);
                }).onComplete(response -> {
                    if(response.rc != 1) {
                        page --;
                    }
                    // Called whether the request succeeded or not, so the sheet can ask for more
                    // again.
                    sheet.recyclerView.loadMoreComplete();
                });
    }

    @Override
    public void onLoadMore(SPRecyclerView recyclerView) {
        // Returns early while a request is in flight or after an empty page, so repeated idle
        // scrolls at the end send at most one request.
        if(loadingMore || allLoaded) {
            return;
        }
        loadingMore = true;
        page ++;
        SPApi.post(SPShortVideo.class,"svideo@video.list")
                .addParam("per_page",18)
                .addParam("page",page)
                .addParam("filter[list_id]",list.id)
                .addParam("order[id]","ASC")
                .onList(paginate -> {
                    // An empty page marks the end; later calls return early.
                    if(paginate.data.isEmpty()) {
                        allLoaded = true;
                    }
                    videos.addAll(paginate.data);
                    recyclerView.adapter.addData(paginate.data, 1012);
                }).onComplete(response -> {
                    if(response.rc != 1) {
                        page --;
                    }
                    // Cleared in onComplete so a failed request does not block later loads.
                    loadingMore = false;
                });
    }

}
