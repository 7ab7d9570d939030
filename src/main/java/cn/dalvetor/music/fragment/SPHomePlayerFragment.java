package cn.dalvetor.music.fragment;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.activity.SPFullscreenPlayerActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPShortVideo;
import cn.dalvetor.music.view.video.SPShortVideoViewItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SPHomePlayerFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPShortVideo> {
    SPTextView titleView;
    PagerSnapHelper snapHelper;
    ArrayList<SPShortVideo> videos;

    SPRecyclerView recyclerView;
    /**
     * Adapter position of the snapped item, or -1 before anything is shown; getCurrentIndex maps
     * -1 to 0 when indexing videos.
     */
    int currentIndex = -1;
    int lastIndex ;

    /**
     * Set by onStop only when the current item was playing, and cleared by onStart once that item
     * has been resumed.
     */
    boolean requireResume ;

    SPConstraintLayout topGradiant;

    /**
     * page is the last page requested or confirmed by the server, and lastPage is the server's
     * page count; loadMore stops once page reaches lastPage.
     */
    int page,lastPage;
    /**
     * Guards loadMore so only one page request is in flight at a time.
     */
    boolean fetchingData;
    @Override
    public void setupView() {
        super.setupView();
        view.setBackgroundColor(SPColor.black);

        topGradiant = new SPConstraintLayout(getContext());
        topGradiant.addGradient(GradientDrawable.Orientation.BOTTOM_TOP);

        titleView = new SPTextView(getContext(),8f,SPColor.white);
        titleView.setGravity(Gravity.CENTER);

        snapHelper = new PagerSnapHelper();

        recyclerView = new SPRecyclerView(getContext());
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast assumes every list child is an SPShortVideoViewItem.
                    SPShortVideoViewItem  snap =(SPShortVideoViewItem) snapHelper.findSnapView(view.getLayoutManager());
                    if(snap != null){
                        int position =  view.getChildAdapterPosition(snap);
                        SPRecyclerView listView = (SPRecyclerView) view;
                        // This still reads the previous currentIndex, before it is updated below:
                        // with 10 items and currentIndex 7, 7 + 4 > 10, so the next page is
                        // requested while two items remain after it.
                        if(currentIndex + 4 >  listView.adapter.getData().size()){
                            loadMore();
                        }

                        // Settling again on the same item does nothing, so the video playing there
                        // is not restarted.
                        if(position != currentIndex){
                            currentIndex = position;
                            snap.startPlay();

                            // Neighbours can still be laid out and playing after a swipe, so both
                            // are stopped and only the snapped item keeps playing.
                            View nextView = view.getLayoutManager().findViewByPosition(position+1);
                            if(nextView instanceof SPShortVideoViewItem){
                                ((SPShortVideoViewItem) nextView).stopPlay();
                            }

                            View prevView = view.getLayoutManager().findViewByPosition(position-1);
                            if(prevView instanceof SPShortVideoViewItem){
                                ((SPShortVideoViewItem) prevView).stopPlay();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        topGradiant.addViews(titleView);
        view.addViews(recyclerView,topGradiant);

        // The top padding keeps the first item below the status bar, and the bottom padding leaves
        // 70 units free.
        SPDPLayout.init(recyclerView).widthMatchParent().heightMatchParent().padding(0,SPUtils.getStatusBarHeight(getContext()),0,70);
        SPDPLayout.init(titleView).topToTopOf(topGradiant,15f).widthMatchParent(topGradiant,15);
        SPDPLayout.init(topGradiant).height(60f).widthMatchParent().topToTopOf(view,SPUtils.getStatusBarHeight(getContext()));


        loadData();

        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // This replaces the whole list with the first page, and an empty result leaves the current
        // list untouched.
        SPApi.post(SPShortVideo.class,"svideo@video.top-videos2").onList(content -> {
            if(content.data.size() == 0){
                return;
            }

            page = content.current_page;
            lastPage = content.last_page;
            videos = content.data;
            // No idle scroll event fires for the first item, so autoplay is what starts it.
            videos.get(0).autoplay = true;
            recyclerView.adapter.setData(videos,1012);
            recyclerView.scrollToPosition(0);
            // Reset so that the scroll listener treats any later snap to another position as a
            // change.
            currentIndex = 0;
        });
    }


    public void loadMore(){
        if(page >= lastPage){
            return;
        }

        if(fetchingData){
            return;
        }

        fetchingData = true;

        // The page number is raised before the request so that the next page is the one asked for.
        page = page + 1;

        SPApi.post(SPShortVideo.class,"svideo@video.top-videos2").addParam("page",page).onList(content -> {
            fetchingData = false;
            if(content.data.size() == 0){
                return;
            }
            page = content.current_page;
            // videos and the adapter are both appended, keeping them in step, because
            // getCurrentIndex and onChildOnClick index into videos.
            videos.addAll(content.data);
            recyclerView.adapter.addData(content.data,1012);

        }).onComplete(response -> {
            // A failed page frees the next request, which asks for the same page again.
            fetchingData = false;
            if (response.rc != 1) page = page - 1;
        });
    }

    @Override
    public void onShow(boolean first) {
        super.onShow(first);
        SPUtils.lightStatusBar(true);
        // A reload happens each time this is called, so the list returns to the first page and
        // position 0.
        loadData();
    }

    @Override
    public void onShow() {
        super.onShow();

        SPUtils.lightStatusBar(true);

        if(recyclerView != null && recyclerView.getLayoutManager() != null){

            if(currentIndex == -1){
                currentIndex = 0;
            }

            View view = recyclerView.getLayoutManager().findViewByPosition(currentIndex);
            if(view instanceof SPShortVideoViewItem){
                SPShortVideoViewItem item = (SPShortVideoViewItem) view;
                // Setting autoplay on the visible item lets it start again after being hidden,
                // when onHide had cleared the flag.
                item.video.autoplay = true;
            }

            SPRecyclerView.SPLinearLayoutManager manager = (SPRecyclerView.SPLinearLayoutManager) recyclerView.getLayoutManager();
            if(manager != null){
                // Scrolling is turned back on through the custom layout manager whenever the
                // fragment is shown.
                manager.setCanScroll(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SPUtils.lightStatusBar(true);
        if(requireResume){
            if(recyclerView != null && recyclerView.getLayoutManager() != null){

                if(currentIndex == -1){
                    currentIndex = 0;
                }

                View view = recyclerView.getLayoutManager().findViewByPosition(currentIndex);
                if(view instanceof SPShortVideoViewItem){
                    SPShortVideoViewItem item = (SPShortVideoViewItem) view;
                    item.playerManager.play();
                    // The flag is cleared only when the item view was found, so a missed resume is
                    // tried again on the next start.
                    requireResume = false;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(recyclerView != null && recyclerView.getLayoutManager() != null){

            if(currentIndex == -1){
                currentIndex = 0;
            }

            View view = recyclerView.getLayoutManager().findViewByPosition(currentIndex);
            if(view instanceof SPShortVideoViewItem){
                SPShortVideoViewItem item = (SPShortVideoViewItem) view;
                // Both the manager and its current player can be absent, and then nothing is
                // paused and requireResume stays as it was.
                if(item.playerManager != null && item.playerManager.currentPlayer() != null){
                    if(item.playerManager.currentPlayer().isPlaying()){
                        requireResume = true;
                    }
                    item.playerManager.pause();
                }
            }
        }
    }

    public int getCurrentIndex(){
        if(currentIndex == -1){
            return 0;
        }else{
            return currentIndex;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        SPShortVideoViewItem snap =(SPShortVideoViewItem) snapHelper.findSnapView(recyclerView.getLayoutManager());
        if(snap != null){
            if(videos == null){
                return;
            }
            // The bounds check guards against currentIndex running past videos.
            if(getCurrentIndex() >= videos.size()){
                return;
            }
            // Clearing autoplay keeps the item from restarting on its own while the fragment is
            // hidden.
            videos.get(getCurrentIndex()).autoplay = false;
            snap.pause();
        }
        lastIndex = getCurrentIndex();
    }

    @Override
    public void onChildOnClick(View view, SPBaseModel item) {
        // Child events are routed by tag: "list" opens the list player, "update_title" sets the
        // header, "link" opens a movie and "fullscreen" starts the fullscreen activity.
        if(view.getTag().equals("list")){
            if(item.name == null){
                return;
            }

            SPShortListPlayerFragment fragment = new SPShortListPlayerFragment();
            fragment.setParam("list",item);
            navigator.navigateTo(fragment);
        }else if(view.getTag().equals("update_title")){

            SPShortVideo content = (SPShortVideo) item;
            if(getCurrentIndex() >= videos.size()){
                return;
            }

            // Only the event from the video at the current index updates the title, so preloaded
            // items cannot overwrite it.
            if(videos.get(getCurrentIndex()).id == content.id){
                if(content.list.name == null){
                    return;
                }

                titleView.setText(content.list.name + " - " +content.name);
            }
        }else if(view.getTag().equals("link")){
            if(item instanceof SPMovie){
                SPMoviePlayerFragment fragment = new SPMoviePlayerFragment();
                fragment.setParam("movie",item);
                navigator.navigateTo(fragment);
            }

        }else if(view.getTag().equals("fullscreen")){
            SPPlayConfig config = (SPPlayConfig) item;
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("config",config);
            SPUtils.startActivity(SPFullscreenPlayerActivity.class,bundle);
        }
    }

    @Override
    public void onRefresh() {
    }
}
