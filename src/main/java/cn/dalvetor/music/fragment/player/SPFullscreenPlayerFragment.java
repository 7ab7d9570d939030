/*
 * Plays one video fullscreen from the SPPlayConfig passed under "config". setupView links an
 * SPPlayerManager with a player view and a short-fullscreen control view, both filling the screen,
 * and starts the config URL with autoplay; once prepared, playback jumps to target_time. Showing
 * hides the status bar and sets the orientation after a short delay; hiding, which also runs on
 * every stop, restores the status bar, requests an orientation and pauses; onDestroy releases the
 * player. Back and the fullscreen toggle both finish the activity.
 */
package cn.dalvetor.music.fragment.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.view.video.SPShortFullscreenControlView;
import cn.dalvetor.music.view.video.SPVideoPlayerControlView;
import cn.dalvetor.music.view.video.SPVideoPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SPFullscreenPlayerFragment extends SPBaseFragment implements SPPlayerManager.Listener, SPVideoPlayerControlView.Listener {
    SPVideoPlayerView playerView;
    SPShortFullscreenControlView controlView;
    SPPlayerManager playerManager;

    SPPlayConfig playConfig;

    @Override
    public void setupView() {
        super.setupView();
        this.view.setBackgroundColor(SPColor.black);

        playerManager = new SPPlayerManager(getContext());
        playerManager.setListener(this);

        playerView = new SPVideoPlayerView(getContext());
        // The manager holds both views and the control view holds the manager, so controls and
        // player can reach each other.
        playerManager.playerView = playerView;
        controlView = new SPShortFullscreenControlView(getContext());
        controlView.setListener(this);
        playerManager.controlView = controlView;
        controlView.manager = playerManager;

        this.view.addViews(playerView, controlView);

        SPDPLayout.init(playerView).widthMatchParent().heightMatchParent();
        SPDPLayout.init(controlView).widthMatchParent().heightMatchParent();
        // The "config" param must be present: its url is used right below and its target_time
        // later in onPrepared.
        playConfig = this.getParam(SPPlayConfig.class, "config");

        playerManager.autoPlay = true;
        playerManager.setUp("", playConfig.url, true);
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

    @Override
    public void onStop() {
        super.onStop();
        onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.hideStatusBar();
        // The orientation change waits 50 ms and is skipped if no manager exists by then.
        view.postDelayed(() -> {
            if (playerManager != null) {
                playerManager.setOrientation(0);
            }
        }, 50);
    }

    @Override
    public void onHide() {
        super.onHide();
        SPUtils.restoreStatusBar(SPConstant.StatusBarState.Light);
        Activity activity = this.getActivity();
        if (activity != null) {
            if (SPUtils.screenHeightPx() / SPUtils.getScreenPxWidth() > 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The player is paused on every stop, because onStop calls onHide.
        playerManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only here is the player released; onHide merely pauses it, so a stopped screen can
        // resume.
        playerManager.release();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Resumes from the saved position once the media is ready.
        mp.seekTo(playConfig.target_time);
    }

    @Override
    public void onControlBack() {
        Activity activity = this.getActivity();
        if (activity != null) activity.finish();
    }

    @Override
    public void onToggleFullScreen() {
        // Leaving fullscreen is treated the same as going back.
        onControlBack();
    }
}
