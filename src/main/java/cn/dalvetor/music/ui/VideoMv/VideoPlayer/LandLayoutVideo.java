package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import cn.dalvetor.music.VedioPlayer.video.StandardGSYVideoPlayer;

/**
 * The video screen's player: the standard player with a share button, started by play().
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {
    private final ImageView share;

    public LandLayoutVideo(Context context) {
        this(context, null);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        share = new ImageView(context);
        share.setImageResource(android.R.drawable.ic_menu_share);
        addView(share, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ImageView getShareButton() {
        return share;
    }

    public void play() {
        startPlayLogic();
    }
}
