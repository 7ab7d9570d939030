package cn.dalvetor.music.VedioPlayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.dalvetor.music.VedioPlayer.GSYVideoPlayer;

/**
 * The player with window fullscreen: the player moves from its place in the layout onto the whole window
 * (the activity's content view), the screen turns to landscape and the status and action bars hide; back
 * from fullscreen puts it where it was.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private static StandardGSYVideoPlayer full;
    private Activity fullActivity;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        if (ifCurrentIsFullscreen) return this;
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (hideStatusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (hideActionBar && bar != null) bar.hide();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullActivity = activity;
        full = this;
        ifCurrentIsFullscreen = true;
        lock.setVisibility(needLockFull ? View.VISIBLE : View.GONE);
        if (callBack != null) callBack.onEnterFullscreen(url, objects);
        return this;
    }

    /** Back to the player's place in the layout, in portrait. */
    @Override
    public void onBackFullscreen() {
        if (!ifCurrentIsFullscreen) return;
        fullActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar bar = fullActivity instanceof AppCompatActivity ? ((AppCompatActivity) fullActivity).getSupportActionBar() : null;
        if (bar != null) bar.show();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        fullActivity = null;
        full = null;
        ifCurrentIsFullscreen = false;
        locked = false;
        lock.setVisibility(View.GONE);
        if (callBack != null) callBack.onQuitFullscreen(url, objects);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (full == this) full = null;
    }

    /** Leaves fullscreen if a player of this screen is in it; true when one was. */
    public static boolean backFromWindowFull(Context context) {
        if (full == null || full.fullActivity != context) return false;
        full.onBackFullscreen();
        return true;
    }
}
