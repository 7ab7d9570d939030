package cn.dalvetor.music.VedioPlayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.dalvetor.music.VedioPlayer.GSYVideoPlayer;

/**
 * Turns the screen with the player: resolveByClick goes to landscape, backToProtVideo back to
 * portrait; nothing happens while disabled.
 */
public class OrientationUtils {
    private Activity activity;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void resolveByClick() {
        if (enable && activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public int backToProtVideo() {
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 0;
    }

    public void releaseListener() {
        activity = null;
    }
}
