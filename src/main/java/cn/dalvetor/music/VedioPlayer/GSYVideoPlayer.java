package cn.dalvetor.music.VedioPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import cn.dalvetor.music.VedioPlayer.listener.GSYMediaPlayerListener;
import cn.dalvetor.music.VedioPlayer.listener.LockClickListener;
import cn.dalvetor.music.VedioPlayer.listener.StandardVideoAllCallBack;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video player view over ijkplayer's ExoPlayer engine (IjkExo2MediaPlayer): a picture (TextureView), a
 * thumbnail until it plays, a title, a back and a fullscreen button, and a lock button shown in fullscreen
 * when asked for. The engine's events come back as GSYMediaPlayerListener calls. A tap on the picture pauses
 * and resumes. One video plays at a time (releaseAllVideos).
 */
public class GSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener, TextureView.SurfaceTextureListener {
    protected static GSYVideoPlayer current;
    protected IjkExo2MediaPlayer mediaPlayer;
    protected String url;
    protected Object[] objects = new Object[0];
    protected StandardVideoAllCallBack callBack;
    protected LockClickListener lockClickListener;
    protected boolean ifCurrentIsFullscreen;
    protected boolean needLockFull;
    protected boolean locked;
    protected boolean paused;
    protected final TextureView textureView;
    protected final FrameLayout thumb;
    protected final TextView title;
    protected final ImageView back;
    protected final ImageView fullscreen;
    protected final ImageView lock;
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
        lock = new ImageView(context);
        lock.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lock.setVisibility(View.GONE);
        addView(lock, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lock.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                if (lockClickListener != null) lockClickListener.onClick(v, locked);
            }
        });
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null || !mediaPlayer.isPlayable()) return;
                if (mediaPlayer.isPlaying()) onVideoPause();
                else onVideoResume();
                if (callBack == null) return;
                if (ifCurrentIsFullscreen) callBack.onClickBlankFullscreen(url, GSYVideoPlayer.this.objects);
                else callBack.onClickBlank(url, GSYVideoPlayer.this.objects);
            }
        });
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
        paused = false;
        mediaPlayer = new IjkExo2MediaPlayer(getContext());
        mediaPlayer.setDataSource(url);
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                GSYVideoPlayer.this.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onAutoCompletion();
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                GSYVideoPlayer.this.onInfo(what, extra);
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                GSYVideoPlayer.this.onError(what, extra);
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                GSYVideoPlayer.this.onVideoSizeChanged();
            }
        });
        mediaPlayer.prepareAsync();
    }

    public static void releaseAllVideos() {
        if (current != null && current.mediaPlayer != null) {
            current.mediaPlayer.release();
            current.mediaPlayer = null;
        }
        current = null;
    }

    /** Starts once prepared, unless the screen paused meanwhile. */
    @Override
    public void onPrepared() {
        if (mediaPlayer == null) return;
        if (!paused) mediaPlayer.start();
        thumb.setVisibility(View.GONE);
        if (callBack != null) callBack.onPrepared(url, objects);
    }

    @Override
    public void onAutoCompletion() {
        if (callBack != null) callBack.onAutoComplete(url, objects);
        onCompletion();
    }

    /** Played to the end: the thumbnail shows again; resuming plays from the start. */
    @Override
    public void onCompletion() {
        thumb.setVisibility(View.VISIBLE);
        paused = true;
    }

    @Override
    public void onError(int what, int extra) {
        releaseAllVideos();
        thumb.setVisibility(View.VISIBLE);
        if (callBack != null) callBack.onClickStartError(url, objects);
    }

    @Override
    public void onVideoPause() {
        paused = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    @Override
    public void onVideoResume() {
        paused = false;
        if (mediaPlayer != null && mediaPlayer.isPlayable() && !mediaPlayer.isPlaying()) {
            thumb.setVisibility(View.GONE);
            mediaPlayer.start();
        }
    }

    @Override
    public void onSeekComplete() { }

    @Override
    public void onBackFullscreen() { }

    @Override
    public void onBufferingUpdate(int percent) { }

    @Override
    public void onVideoSizeChanged() { }

    @Override
    public void onInfo(int what, int extra) { }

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

    public void setNeedLockFull(boolean needLock) {
        this.needLockFull = needLock;
    }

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
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
}
