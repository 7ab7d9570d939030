package cn.dalvetor.music.VedioPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import cn.dalvetor.music.VedioPlayer.listener.LockClickListener;
import cn.dalvetor.music.VedioPlayer.listener.StandardVideoAllCallBack;

/**
 * A video player view over android.media.MediaPlayer: a picture (TextureView), a thumbnail until it
 * plays, a title, a back and a fullscreen button. One video plays at a time (releaseAllVideos).
 */
public class GSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    protected static GSYVideoPlayer current;
    protected MediaPlayer mediaPlayer;
    protected String url;
    protected Object[] objects = new Object[0];
    protected StandardVideoAllCallBack callBack;
    protected LockClickListener lockClickListener;
    protected boolean ifCurrentIsFullscreen;
    protected final TextureView textureView;
    protected final FrameLayout thumb;
    protected final TextView title;
    protected final ImageView back;
    protected final ImageView fullscreen;
    private Surface surface;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        fullscreen = new ImageView(context);
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** The video and its title (objects[0]); it plays on startPlayLogic. */
    public boolean setUp(String url, boolean cache, File cachePath, Object... objects) {
        this.url = url;
        this.objects = objects;
        if (objects != null && objects.length > 0 && objects[0] != null) title.setText(String.valueOf(objects[0]));
        return true;
    }

    public void startPlayLogic() {
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    thumb.setVisibility(View.GONE);
                    if (callBack != null) callBack.onPrepared(url, objects);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callBack != null) callBack.onAutoComplete(url, objects);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (callBack != null) callBack.onClickStartError(url, objects);
        }
    }

    public static void releaseAllVideos() {
        if (current != null && current.mediaPlayer != null) {
            current.mediaPlayer.release();
            current.mediaPlayer = null;
        }
        current = null;
    }

    public void onVideoPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void onVideoResume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return title;
    }

    public ImageView getBackButton() {
        return back;
    }

    public ImageView getFullscreenButton() {
        return fullscreen;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public void setIsTouchWiget(boolean touch) { }

    public void setRotateViewAuto(boolean auto) { }

    public void setLockLand(boolean lockLand) { }

    public void setShowFullAnimation(boolean animation) { }

    public void setNeedLockFull(boolean needLock) { }

    public void setOpenPreView(boolean preview) { }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
}
