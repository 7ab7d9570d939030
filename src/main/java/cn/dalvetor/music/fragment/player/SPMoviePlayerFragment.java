/*
 * Plays a movie's episodes in a 16:9 video player above a scrolling list that starts with a
 * metadata row, followed by rows fetched for the movie page. setupView builds and wires the views
 * and the shared player manager, then calls loadData, which reads the "movie" parameter. loadMovie
 * resolves the episode list and the starting episode into items and playIndex, then calls
 * playVideo, which restores a saved position, fetches the episode's play config and passes it to
 * setupPlayer. Manager, control-view, list and EventBus callbacks all steer playback through
 * playIndex and playVideo. Lifecycle hooks save the episode and position on stop, pause on hide
 * and resume on show.
 */
package cn.dalvetor.music.fragment.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPTVUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBanner;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPKeyword;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPMoviePlayerMetaModel;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPMoviePlayerMeta;
import cn.dalvetor.music.view.video.SPMoviePlayerControlView;
import cn.dalvetor.music.view.video.SPVideoPlayerControlView;
import cn.dalvetor.music.view.video.SPVideoPlayerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the manager's listener, the control view's listener and the recycler's
 * listener, so player events, control taps and row clicks all arrive here.
 */
public class SPMoviePlayerFragment extends SPBaseFragment implements SPPlayerManager.Listener, SPVideoPlayerControlView.Listener, SPRecyclerView.Listener<SPViewModel> {

    SPConstraintLayout statusBarView;
    SPVideoPlayerView playerView;
    SPMoviePlayerControlView controlView;
    SPConstraintLayout coverMask;
    SPTextView purchaseTip;
    SPTextView shareTip;
    SPRecyclerView itemRecyclerView;
    SPMoviePlayerMeta metaView;

    /**
     * Replaced by the freshly fetched movie in the online branch of loadMovie, so later code sees
     * the full episode data.
     */
    SPMovie movie;
    SPPlayerManager manager;
    /**
     * Episode list that playIndex indexes into; null until loadMovie fills it, and playVideo
     * returns early while it is null.
     */
    ArrayList<SPEpisode> items;
    SPPlayConfig playConfig;
    ArrayList itemList;
    SPMoviePlayerMetaModel metaModel;
    /**
     * Adapter position of the metadata row, which getDefaultItemList always places first.
     */
    int metaPos = 0;
    /**
     * Out-of-range values are reset to 0 by playVideo before use.
     */
    public int playIndex = 0;
    /**
     * Set by onHide when the player was playing and cleared by onShow once it resumes playback.
     */
    boolean requireResume;

    @Override public void setupView() {
        super.setupView();
        view.setBackgroundColor(SPColor.black);
        // Without a context nothing below is created, so the views and manager stay null.
        if (getContext() == null) return;

        manager = SPPlayerManager.getMoviePlayer(getContext());
        manager.autoPlay = true;
        SPTVUtils.getInstance(manager);
        manager.listener = this;
        controlView = new SPMoviePlayerControlView(getContext());
        controlView.setListener(this);
        playerView = new SPVideoPlayerView(getContext());
        controlView.manager = manager;
        manager.controlView = controlView;
        manager.playerView = playerView;

        coverMask = new SPConstraintLayout(getContext());
        coverMask.setBackgroundColor(SPColor.getColorWithAlpha(0.8f, SPColor.black));
        // A click listener makes the mask consume taps, so touches don't reach the control view
        // underneath while the purchase tip is shown.
        coverMask.setOnClickListener((v) -> { return; });
        coverMask.setVisibility(View.GONE);

        purchaseTip = new SPTextView(getContext(), 7f, SPColor.white);
        purchaseTip.setVisibility(View.GONE);
        purchaseTip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        purchaseTip.setText(R.string.try_end_and_purchase);

        shareTip = new SPTextView(getContext(), 6f, SPColor.white);
        shareTip.setVisibility(View.GONE);
        shareTip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        shareTip.setText(R.string.try_end_and_purchase);

        coverMask.addViews(purchaseTip, shareTip);

        statusBarView = new SPConstraintLayout(getContext());
        statusBarView.setBackgroundColor(SPColor.black);

        itemRecyclerView = new SPRecyclerView(getContext(), true, 12);
        itemRecyclerView.setBackgroundColor(SPColor.background);
        // 1044 is the metadata row's viewType, so the pool keeps at most one spare copy of that
        // large row.
        itemRecyclerView.getRecycledViewPool().setMaxRecycledViews(1044, 1);
        itemRecyclerView.setListener(this);

        // Later children are drawn on top, so the mask covers the controls, which cover the video.
        view.addViews(playerView, controlView, coverMask, statusBarView, itemRecyclerView);

        SPDPLayout.init(statusBarView).widthMatchParent().height(SPUtils.getStatusBarHeight(getContext())).topToTopOf(view);
        // The height follows the width at 16:9, e.g. a 1080 px wide screen gives a player about
        // 607 px tall.
        SPDPLayout.init(playerView).widthMatchParent().topToBottomOf(statusBarView).ratio("16:9").heightMatchConstraint();
        SPDPLayout.init(controlView).edge(playerView);
        SPDPLayout.init(coverMask).clear().edge(controlView);
        SPDPLayout.init(purchaseTip).widthMatchParent(coverMask, 15).centerY();
        SPDPLayout.init(shareTip).widthMatchParent(coverMask, 15).topToBottomOf(purchaseTip, 20);
        SPDPLayout.init(itemRecyclerView).widthMatchParent(view, 5).padding(7, 0).topToBottomOf(playerView).bottomToBottomOf(view).heightMatchConstraint();

        loadData();
        manager.setOrientation(1);
    }

    @Override public void loadData() {
        super.loadData();

        // With no "movie" parameter nothing is loaded and the list stays empty.
        movie = (SPMovie) getParam(SPMovie.class, "movie");

        if (movie != null) {
            loadMovie(movie);

            // Rows from this request are appended after the metadata row that loadMovie has
            // already set.
            SPApi.post(SPViewModel.class, "wechat@account.home-data").addParam("movie_id", movie.id).addParam("config", "movie-page").onAll((models) -> {
                itemRecyclerView.adapter.addData(models);
            });
        }
    }
    /**
     * Builds a new list on every call, so reloading a movie drops the rows appended for the
     * previous one.
     */
    public ArrayList getDefaultItemList() {
        itemList = new ArrayList();

        metaModel = new SPMoviePlayerMetaModel();
        metaModel.manager = manager;
        metaModel.movie = movie;
        metaModel.viewColumn = -1;
        metaModel.viewType = 1044;
        metaModel.fragment = this;
        itemList.add(metaModel);

        return itemList;
    }

    /*----------- video --------------*/
    public void loadMovie(SPMovie movie) {
        itemRecyclerView.adapter.setData(getDefaultItemList());
        // Posted so the lookup runs after the adapter has laid out the new row; if the row isn't
        // on screen, metaView stays null and every caller checks for that.
        itemRecyclerView.post(()-> {
            RecyclerView.LayoutManager layoutManager = itemRecyclerView.getLayoutManager();
            if (layoutManager == null) return;
            metaView = (SPMoviePlayerMeta) layoutManager.findViewByPosition(metaPos);
        });

        playIndex =0;
        // When offline, a local movie uses the episodes it already holds instead of fetching them.
        if (movie.local && !SPUtils.networkAvailable()) {
            items = movie.episodes;
            int index =0;
            // Finds the last watched episode by id, e.g. ids 11, 12, 13 with last_episode_id 12
            // give playIndex 1. If nothing matches, playIndex stays 0.
            for (SPEpisode ep: this.movie.episodes) {
                if (movie.last_episode_id > 0 && this.movie.last_episode_id == ep.id ) {
                    playIndex = index;
                }
                index++;
            }
            playVideo(0);
            // Waits 100 ms so the posted row lookup has had a chance to set metaView.
            view.postDelayed(()-> {
                if (metaView != null) metaView.loadMovie(this.movie);
            }, 100);
        } else {
            SPApi.post(SPMovie.class, "movie@movie.one").addParam("id", movie.id).addParam("modelConfig", "singleWithEpisodes").onOne((mv) -> {
                // The fetched movie lacks these two client-side values, so they are copied over
                // before it replaces the current movie.
                mv.local = this.movie.local;
                mv.last_episode_id = this.movie.last_episode_id;
                items = mv.episodes;
                this.movie = mv;
                int index =0;
                for (SPEpisode ep: mv.episodes) {
                    if (mv.last_episode_id > 0 && this.movie.last_episode_id == ep.id ) {
                        playIndex = index;
                    }
                    index++;
                }
                // If no id matched, playback falls back to the index saved in onStop. A match at
                // index 0 also takes this fallback.
                if (playIndex == 0) {
                    playIndex = SPUtils.getLocalDataAsInt("LastMoviePlayIndex"+ this.movie.id);
                }
                playVideo(0);
                if (metaView != null) metaView.loadMovie(this.movie);
            });
        }

    }
    /**
     * timeStamp is the start position in milliseconds, and 0 means restore the saved position.
     */
    public void playVideo(int timeStamp) {
        if (items == null) return;
        // The range is checked before the empty check, so an empty list still reaches the error
        // and the back navigation.
        if (playIndex >= items.size()) playIndex = 0;
        if (items.size() == 0) {
            SPUtils.showError(R.string.episode_not_exit);
            navigator.navigateBack(1);
            return;
        }

        if (movie.episodes == null) {SPUtils.showError(R.string.episode_not_exit); navigator.navigateBack(1); return;}
        int index = 0;
        // Marks only the selected episode active, which the control view reads when it receives
        // the movie.
        for (SPEpisode ep: movie.episodes) {
            if (index == playIndex) {
                ep.isActive = true;
            } else {
                ep.isActive = false;
            }
            index += 1;
        }
        controlView.setMovie(movie);
        // Behind a Wi-Fi proxy, the episode is marked and the control view updated, but the player
        // is never set up.
        if (SPUtils.isWifiProxy(getContext())) {
            SPUtils.showInfo(R.string.proxy_alert);
            return;
        }
        // onStop saves whole seconds, so a stored 95 resumes at 95000 ms. The value is reset to 0
        // so a later replay starts from the beginning.
        if (timeStamp == 0) {
            timeStamp = SPUtils.getLocalDataAsInt("LastEpisodeDuration" + items.get(playIndex).id) * 1000;
            SPUtils.setLocalData("LastEpisodeDuration" + items.get(playIndex).id, 0);
        }
        // only save when movie has more than one ep
        if (movie.total_episode > 1) {
            // Recording the movie as the playing item also removes any playing book entries.
            movie.last_episode_title = items.get(playIndex).title;
            SPUtils.deleteLocalData("playing_book_media");
            SPUtils.deleteLocalData("playing_book");
            SPUtils.setLocalData("playing_movie", movie);
        }

        // timeStamp is reassigned above, so the lambda needs this unchanging copy.
        int startPosition = timeStamp;
        items.get(playIndex).getPlayConfig((config) -> {
            // playIndex may have moved before the config arrives, so it is checked again. A
            // single-episode movie uses the movie name as the title.
            if (playIndex >= items.size()) playIndex = 0;
            setupPlayer(config, movie.total_episode == 1 ? movie.name : items.get(playIndex).title, startPosition);
        });
        // For a local movie the metadata row update waits 200 ms, matching the delayed lookup on
        // the offline path.
        if (movie.local) {
            view.postDelayed(()-> {
                if (metaView != null) metaView.playVideo(movie, playIndex);
            }, 200);
        } else {
            if (metaView != null) metaView.playVideo(movie, playIndex);
        }

    }
    /**
     * Hides the mask and resets the tip each time, so a new episode starts uncovered.
     */
    public void setupPlayer(SPPlayConfig playConfig, String title, int schedule) {
        coverMask.setVisibility(View.GONE);
        shareTip.setVisibility(View.GONE);
        purchaseTip.setText(R.string.try_end_and_purchase);
        if (metaView != null) metaView.setupPlayer(playConfig);
        // A share requirement overrides the play range, e.g. require_share 300 makes play_range
        // 300 too.
        if (playConfig.require_share > 0) playConfig.play_range = playConfig.require_share;
        // Pauses the separate audio player so it doesn't play over the video.
        SPAudioPlayer.getInstance(getContext()).pause();

        this.playConfig = playConfig;
        controlView.setPlayConfig(playConfig);
        manager.playRange = playConfig.play_range;

        manager.schedule = schedule;
        manager.adMode = false;
        manager.requireShare = playConfig.require_share;
        // Called last, so the manager already holds the range, start position and share
        // requirement.
        manager.setUp(title, playConfig.url, false);
    }
    @Override public void onSelectEpisode(int index) {
        playIndex = index;
        playVideo(0);
    }
    @Override public void onSelectResolution(SPKeyword item) {
        // Resolution names are numeric strings. Picking the current one does nothing.
        if (Integer.parseInt(item.name) != playConfig.current_resolution) {
            SPUtils.setLocalData("last_resolution", item.name);
            items.get(playIndex).require_resolution = item.name;

            // Replays from the current position in milliseconds with the new resolution stored on
            // the episode.
            int currentTime = (int) manager.currentPlayer().getCurrentPosition();
            playVideo(currentTime);
        }
    }

    /*------------ manager.Listener --------------*/
    @Override public void onComplete() {
        if (metaView != null) metaView.onComplete(manager.adMode);

        if (items == null) {navigator.navigateBack(1); return;}
        // Moves on to the next episode. After the last one, or with no episode list, the screen
        // closes.
        playIndex += 1;
        if (playIndex < items.size()) {
            playVideo(0);
        } else {
            navigator.navigateBack(1);
        }

    }
    @Override public void onPurchase() {
        // Leaves full screen first so the mask and the list are visible.
        if (manager.playerMode == SPConstant.PlayerMode.FullScreen) {
            onToggleFullScreen();
        }
        // Without a loaded config nothing is covered.
        if (playConfig == null) return;
        coverMask.setVisibility(View.VISIBLE);
        purchaseTip.setVisibility(View.VISIBLE);
        if (metaView != null) metaView.onPurchase(playConfig);
    }

    /*----------- controlView.Listener -------------*/
    @Override public void videoRatioChanged(float ratio) {
        // Reapplies the control view's constraints to the player after the video size changes.
        SPDPLayout.init(controlView).edge(playerView);
        view.requestLayout();
    }
    @Override public void onStateChanged(SPConstant.PlayerState state) {
        // The screen stays on while playing. Only Pause clears the flag; other states leave it
        // unchanged.
        switch (state) {
            case Play:
                Activity activity = getActivity();
                if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case Pause:
                activity = getActivity();
                if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
        }

    }

    /*-------------- 生命周期处理 -------------*/
    @Override public void onStart() {
        super.onStart();
        onShow();
        // Paired with the unregister call in onStop, so messages arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }
    @Override public void onResume() {
        super.onResume();
        onShow();
    }
    @Override public void onStop() {
        super.onStop();
        // Saves only once playback has moved past 0. The index and the truncated seconds, e.g.
        // 95432 ms stored as 95, are read back by loadMovie and playVideo.
        if (items != null && manager != null && manager.currentPlayer() != null && items.size() > 0 && movie != null && manager.currentPlayer().getCurrentPosition() > 0) {
            SPUtils.setLocalData("LastMoviePlayIndex" + movie.id, playIndex);
            int secondPosition = (int) (manager.currentPlayer().getCurrentPosition() / 1000f);
            if (playIndex < items.size()) SPUtils.setLocalData("LastEpisodeDuration" + items.get(playIndex).id, secondPosition);
        }
        EventBus.getDefault().unregister(this);
    }
    @Override public void onDetach() {
        super.onDetach();
        // release runs from both onDetach and onDestroyView, whichever happens.
        manager.release();
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
        manager.release();
    }


    @Subscribe public void onSPMessage(SPMessage message) {
        switch (message.type) {
            case PurchaseVipSuccess:
            case PurchaseSuccess:
                // 延迟0.1秒
                view.postDelayed(()-> {
                    int time = (int) manager.getCurrentPosition();
                    playVideo(time);
                }, 100);
                break;
            case PurchaseVIP:
                SPVipUtil.create(getContext()).showVipRule();
                break;
            case ShareComplete:
                // Only applies when playback is limited by a share requirement. The episode then
                // replays from the current position once the server responds.
                if (manager.playRange >0 && manager.requireShare > 0) {
                    SPApi.post(Boolean.class, "movie@episode.share-complete").onOne((complete) -> {
                        int currentTime = (int) manager.currentPlayer().getCurrentPosition();
                        playVideo(currentTime);
                    });
                }
                break;
            default:
                break;
        }
    }

    /*--------------- 导航 --------------*/
    @Override public void onControlBack() {
        // Back first leaves full screen, and only closes the screen from normal mode.
        if (manager.playerMode == SPConstant.PlayerMode.FullScreen) {
            onToggleFullScreen();
        } else {
            navigator.navigateBack(1);
        }
    }

    @Override public void onPlayOnTV() {
        if (items == null) return;
        if (manager.playerMode == SPConstant.PlayerMode.FullScreen) {
            onToggleFullScreen();
        }
        // Casting to a TV requires VIP. Others see the VIP rules instead.
        if (!SPUtils.isVip()) {
            SPVipUtil.create(getContext()).showVipRule(R.string.airplay_with_vip);
            return;
        }

        SPTVUtils.getInstance(manager).play(getContext(), movie, playIndex);
    }
    @Override public void onToggleFullScreen() {
        Activity activity = getActivity();
        if (activity == null) return;

        // A ratio above 1 requests landscape and anything else requests portrait, so each call
        // flips the orientation.
        float ratio = SPUtils.screenHeightPx() / SPUtils.getScreenPxWidth();

        if (ratio > 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override public void onSetMode(SPConstant.PlayerMode mode) {
        playerView.videoRatioChanged(manager.videoRatio);
        if (mode == SPConstant.PlayerMode.FullScreen) {
            // Hides the status bar spacer in full screen so the player reaches the top edge.
            statusBarView.setVisibility(View.GONE);
        } else {
            statusBarView.setVisibility(View.VISIBLE);
        }

        SPDPLayout.init(controlView).edge(playerView);
    }

    /**
     * Runs from both onStart and onResume. requireResume is cleared only when a manager exists to
     * resume.
     */
    @Override public void onShow() {
        super.onShow();
        if (requireResume) {
            if (manager != null) {
                manager.play();
                requireResume = false;
            }
        }
        if (manager != null && manager.playerMode == SPConstant.PlayerMode.FullScreen) {
            SPUtils.hideStatusBar();
        } else {
            SPUtils.lightStatusBar(true);
        }
    }
    @Override public void onPause() {
        super.onPause();
        onHide();
    }
    @Override public void onHide() {
        super.onHide();
        if (manager != null) {
            // Turns off autoplay so a config that finishes loading while hidden doesn't start
            // playback.
            manager.autoPlay = false;
            if (manager.currentPlayer() != null && manager.currentPlayer().isPlaying()) {
                requireResume = true;
            }
            manager.pause();
        }
    }

    /*------------- 列表点击事件 -----------*/
    @Override public void onItemClick(SPRecyclerView view, int index, SPViewModel viewModel) {
        // A movie row reloads this screen in place rather than opening a new one.
        if (viewModel instanceof SPMovie) {
            setParam("movie", viewModel);
            loadData();
            return;
        }
        if (viewModel instanceof SPBanner) {
            // A banner URL such as a /movie/movie path with id=42 opens movie 42 here. Without an
            // id the movie id is 0.
            Uri uri = Uri.parse(((SPBanner) viewModel).url);
            String path = uri.getPath();
            String id = uri.getQueryParameter("id");
            int movieId = 0;
            if (id != null) movieId = Integer.parseInt(id);

            if (path.equals("/movie/movie")) {
                SPMovie movie = new SPMovie();
                movie.id = movieId;
                setParam("movie", movie);
                loadData();
                return;
            }
        }
        // All other rows, including non-movie banners, go to the navigator.
        navigator.onItemClick(index, viewModel);
    }
}
