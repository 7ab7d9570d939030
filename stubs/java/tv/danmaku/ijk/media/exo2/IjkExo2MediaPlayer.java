// Stand-in for ijkplayer's ExoPlayer module (tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer), which no
// registry serves: the ijkplayer calls and callbacks, played by ExoPlayer 2.14.2's SimpleExoPlayer.
// ExoPlayer's playback states are turned into ijkplayer callbacks: the first READY after
// prepareAsync is onPrepared, BUFFERING/READY after that are MEDIA_INFO_BUFFERING_START/END, ENDED
// is onCompletion and a playback error is onError. Subclasses may override onPlayerStateChanged
// (calling super) and read lastReportedPlaybackState (a Player.STATE_* value).
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoSize;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class IjkExo2MediaPlayer extends AbstractMediaPlayer implements Player.Listener {
    protected final Context mAppContext;
    protected SimpleExoPlayer mInternalPlayer;
    protected MediaSource mMediaSource;
    protected String mDataSource;
    protected int lastReportedPlaybackState = Player.STATE_IDLE;
    protected boolean lastReportedPlayWhenReady;
    private boolean prepared;
    private Surface surface;
    private PlaybackParameters speed = PlaybackParameters.DEFAULT;

    public IjkExo2MediaPlayer(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Plays this source (e.g. one reading a local file through its own DataSource). */
    public void setMediaSource(MediaSource mediaSource) {
        mMediaSource = mediaSource;
        mDataSource = null;
    }

    /** A URL or a file path. */
    public void setDataSource(String path) {
        mDataSource = path;
        mMediaSource = null;
    }

    /**
     * Only a SurfaceHolder can keep the screen on, and the app hands over a Surface alone, so the
     * request is kept but has no effect.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSpeed(float speed, float pitch) {
        this.speed = new PlaybackParameters(speed, pitch);
        if (mInternalPlayer != null) mInternalPlayer.setPlaybackParameters(this.speed);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void prepareAsync() {
        if (mInternalPlayer == null) {
            mInternalPlayer = new SimpleExoPlayer.Builder(mAppContext).build();
            mInternalPlayer.addListener(this);
        }
        prepared = false;
        lastReportedPlaybackState = Player.STATE_IDLE;
        mInternalPlayer.setVideoSurface(surface);
        mInternalPlayer.setPlaybackParameters(speed);
        if (mMediaSource != null) {
            mInternalPlayer.setMediaSource(mMediaSource);
        } else if (mDataSource != null) {
            try {
                mInternalPlayer.setMediaItem(MediaItem.fromUri(mDataSource));
            } catch (RuntimeException e) {
                // No media source for this kind of URL (an .m3u8 needs exoplayer-hls on the class
                // path): reported like any other playback error.
                new Handler(Looper.getMainLooper()).post(() -> notifyOnError(MEDIA_ERROR_UNKNOWN, 0));
                return;
            }
        }
        mInternalPlayer.setPlayWhenReady(false);
        mInternalPlayer.prepare();
    }

    @Override
    public void start() {
        if (mInternalPlayer == null) return;
        // Like MediaPlayer, starting after the end plays again from the beginning.
        if (mInternalPlayer.getPlaybackState() == Player.STATE_ENDED) mInternalPlayer.seekTo(0);
        mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        prepared = false;
        if (mInternalPlayer != null) mInternalPlayer.stop();
    }

    @Override
    public void release() {
        prepared = false;
        if (mInternalPlayer != null) {
            mInternalPlayer.removeListener(this);
            mInternalPlayer.release();
            mInternalPlayer = null;
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mInternalPlayer != null) mInternalPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) return false;
        int state = mInternalPlayer.getPlaybackState();
        return mInternalPlayer.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    @Override
    public boolean isPlayable() {
        return prepared && mInternalPlayer != null;
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getCurrentPosition();
    }

    /** In milliseconds; 0 while unknown. */
    @Override
    public long getDuration() {
        if (mInternalPlayer == null) return 0;
        long duration = mInternalPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        int previous = lastReportedPlaybackState;
        lastReportedPlaybackState = playbackState;
        lastReportedPlayWhenReady = playWhenReady;
        if (previous == playbackState) return;
        switch (playbackState) {
            case Player.STATE_READY:
                if (!prepared) {
                    prepared = true;
                    notifyOnPrepared();
                } else if (previous == Player.STATE_BUFFERING) {
                    notifyOnInfo(MEDIA_INFO_BUFFERING_END, 0);
                }
                break;
            case Player.STATE_BUFFERING:
                if (prepared) notifyOnInfo(MEDIA_INFO_BUFFERING_START, 0);
                break;
            case Player.STATE_ENDED:
                notifyOnCompletion();
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        prepared = false;
        notifyOnError(MEDIA_ERROR_UNKNOWN, error.type);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        notifyOnVideoSizeChanged(videoSize.width, videoSize.height,
                Math.round(videoSize.pixelWidthHeightRatio * 1000), 1000);
    }
}
