package cn.dalvetor.music.VedioPlayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.WindowManager;

import cn.dalvetor.music.VedioPlayer.GSYVideoPlayer;

/**
 * The player with fullscreen: the screen turns to landscape and hides the status bar.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (hideStatusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ifCurrentIsFullscreen = true;
        if (callBack != null) callBack.onEnterFullscreen(url, objects);
        return this;
    }

    /** Leaves fullscreen if the playing video is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        if (!(current instanceof StandardGSYVideoPlayer) || !current.isIfCurrentIsFullscreen()) return false;
        Activity activity = (Activity) context;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) current;
        player.ifCurrentIsFullscreen = false;
        if (player.callBack != null) player.callBack.onQuitFullscreen(player.url, player.objects);
        return true;
    }
}
