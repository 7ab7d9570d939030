/*
 * Coordinates one active media player, stored in a map under the MD5 of its file path, and sends
 * its events to an optional control view, player view and Listener. setUp releases any previous
 * player, then builds and prepares a new one; onPrepared then starts or pauses it according to
 * autoPlay. A Handler message with what 2002 ticks once a second during playback, updating the
 * seek bar and enforcing the playRange preview limit, and pause cancels the tick. getMoviePlayer
 * offers a shared instance, but the constructor is also public.
 */
package cn.dalvetor.music.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import cn.dalvetor.music.base.player.SPBaseControlView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPShortVideo;
import cn.dalvetor.music.view.video.SPVideoPlayerView;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SPPlayerManager implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    public Context mContext;
    public HashMap<String, SPPlayer> mediaPlayerSet;
    public SPBaseControlView controlView;
    public ArrayList<SPShortVideo> list;
    public SPVideoPlayerView playerView;
    /**
     * Allowed playback in seconds, where 0 or less means unlimited. The 2002 tick compares it with
     * the position in milliseconds.
     */
    public int playRange;
    public SPConstant.PlayerMode playerMode;
    public SPBaseModel currentModel;
    /**
     * Start position in milliseconds, applied once by start() and then reset to 0.
     */
    public int schedule;
    /**
     * Key of the current player in mediaPlayerSet; currentPlayer() returns null when no entry
     * exists under it.
     */
    public String playerId;
    public String title;

    /**
     * Height divided by width from the last size change; it stays 0 until the first change
     * arrives.
     */
    public float videoRatio = 0.0f;
    public Boolean locked = false;
    public Boolean autoPlay = true;
    /**
     * Guards onCompletion so that onComplete fires once per setUp or start.
     */
    public Boolean completed = false;
    public Boolean adMode = false;
    public int requireShare;
    public Handler handler;
    public Listener listener;
    public int orientation;
    public AudioFocus audioFocus;

    public static volatile SPPlayerManager mMoviePlayer;

    /**
     * The first caller's context is kept for the lifetime of the shared instance, and contexts
     * passed later are ignored.
     */
    public static SPPlayerManager getMoviePlayer(Context context) {
        if (mMoviePlayer == null) {
            synchronized (SPPlayerManager.class) {
                if (mMoviePlayer == null) {
                    mMoviePlayer = new SPPlayerManager(context);
                }
            }
        }
        return mMoviePlayer;
    }

    public SPPlayerManager(Context context) {
        mContext = context;
        mediaPlayerSet = new HashMap<>();
        list = new ArrayList<>();

        // Handler(Callback) binds to the calling thread's Looper, so the manager must be built on
        // a thread that has one.
        handler = new Handler(msg -> {
            if (msg.what == 2002 && currentPlayer() != null) {
                if (controlView != null) {
                    controlView.seekUpdate((int) (currentPlayer().getCurrentPosition()), false);
                }

                // Rescheduled before the limit check, so that pause() below, which removes pending
                // 2002 messages, ends the loop once the limit is hit.
                handler.sendEmptyMessageDelayed(2002, 1000);

                // Example: with playRange 30, playback pauses and onPurchase is called once the
                // position passes 30000 ms.
                if (playRange > 0 && currentPlayer().getCurrentPosition() > playRange * 1000) {
                    if (currentPlayer().isPlaying()) {
                        pause();
                    }

                    if (listener != null) {
                        listener.onPurchase();
                    }
                }
            }
            return false;
        });
        currentModel = new SPBaseModel();
    }

    public IjkExo2MediaPlayer currentPlayer() {
        return mediaPlayerSet.get(playerId);
    }

    public void setUp(String title, String filePath, boolean autoPlay) {
        completed = false;
        this.title = title;
        // The same path always yields the same key.
        playerId = SPUtils.getMd5String(filePath);
        createPlayer();
        currentPlayer().setOnPreparedListener(this);
        currentPlayer().setOnCompletionListener(this);
        currentPlayer().setOnInfoListener(this);
        currentPlayer().setOnVideoSizeChangedListener(this);

        // Only local files that exist and have the extension s2 are read through SPDataSource;
        // every other path, remote URLs included, goes straight to the player.
        if (SPUtils.fileExist(filePath) && FilenameUtils.getExtension(filePath).equals("s2")) {
            DataSource.Factory dataSourceFactory =
                    () -> new SPDataSource(false, filePath, "s2");
            // This is the MediaSource representing the media to be played.
            ProgressiveMediaSource videoSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(Uri.parse(filePath));
            currentPlayer().setMediaSource(videoSource);
        } else {
            currentPlayer().setDataSource(filePath);
        }

        // Preparation is asynchronous, and playback begins in onPrepared, not here.
        currentPlayer().prepareAsync();
        currentPlayer().setScreenOnWhilePlaying(true);
        // Posted right after prepareAsync, before the media has finished preparing.
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.PlayerUpdateMedia));
    }

    public AudioFocus getAudioFocus() {
        if (audioFocus == null) {
            audioFocus = AudioFocus.getInstance(mContext);
        }
        return audioFocus;
    }

    protected void createPlayer() {
        // Releasing first leaves the new player as the only entry in the map.
        release();

        SPPlayer newPlayer = new SPPlayer(mContext);
        mediaPlayerSet.put(playerId, newPlayer);
    }

    /**
     * Adopts an already built player under the given id. Unlike setUp, it sets no data source and
     * does not prepare the player.
     */
    public void replacePlayer(SPPlayer player, String id) {
        release();
        playerId = id;
        mediaPlayerSet.put(id, player);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    /**
     * playerId is left unchanged, so currentPlayer() returns null afterwards until a player is
     * stored under it again.
     */
    public void release() {
        for (String key : mediaPlayerSet.keySet()) {
            IjkExo2MediaPlayer eachPlayer = mediaPlayerSet.get(key);
            if (eachPlayer != null) {
                eachPlayer.stop();
                eachPlayer.release();
            }
            mediaPlayerSet.remove(key);
        }
    }

    public void pause() {
        if (currentPlayer() == null) return;
        currentPlayer().pause();
        // Removing the 2002 messages stops seek updates and the playRange check while playback is
        // paused.
        handler.removeMessages(2002);
        if (controlView != null) {
            controlView.setState(SPConstant.PlayerState.Pause);
        }
        if (listener != null) {
            listener.onStateChanged(SPConstant.PlayerState.Pause);
        }
    }

    /**
     * Does nothing unless the player reports itself playable. Unlike start(), it neither applies
     * schedule nor resets completed, and its first tick comes after one second.
     */
    public void play() {
        if (currentPlayer() == null) return;
        if (currentPlayer().isPlayable()) {
            if (getAudioFocus() != null) {
                getAudioFocus().requestAudioFocus(true);
            }
            handler.sendEmptyMessageDelayed(2002, 1000);
            currentPlayer().start();
            if (controlView != null) {
                controlView.setState(SPConstant.PlayerState.Play);
            }
            if (listener != null) {
                listener.onStateChanged(SPConstant.PlayerState.Play);
            }
        }
    }

    public void playPause() {
        if (currentPlayer() == null) return;
        if (currentPlayer().isPlaying()) {
            pause();
        } else if (currentPlayer().isPlayable()) {
            play();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // With autoPlay false, the prepared player is paused, and the control view still receives
        // the title and duration.
        if (autoPlay) {
            if (getAudioFocus() != null) {
                getAudioFocus().requestAudioFocus(true);
            }

            start();
        } else {
            pause();
        }
        if (controlView != null && currentPlayer() != null) {
            controlView.setInfo(title, currentPlayer().getDuration());
        }

        if (playerView != null) {
            playerView.prepared(iMediaPlayer);
        }
        if (listener != null) {
            listener.onPrepared(iMediaPlayer);
        }
    }

    /**
     * Unlike play(), this skips the playable check and the state notifications, and the tick
     * starts immediately. Example: schedule 45000 seeks to 45 s on this start and is then cleared.
     */
    public void start() {
        if (currentPlayer() == null) return;
        if (getAudioFocus() != null) {
            getAudioFocus().requestAudioFocus(true);
        }
        currentPlayer().start();
        completed = false;
        handler.sendEmptyMessage(2002);
        if (schedule > 0) {
            currentPlayer().seekTo(schedule);
            schedule = 0;
        }
    }

    public void sendState(SPConstant.PlayerState state) {
        if (controlView != null) {
            controlView.setState(state);
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Example: a second completion with no start or setUp in between is ignored.
        if (!completed) {
            completed = true;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public void setSpeed(float value) {
        if (currentPlayer() == null) return;
        currentPlayer().setSpeed(value, 1);
    }

    public void seekTo(long duration) {
        if (currentPlayer() == null) return;
        currentPlayer().seekTo(duration);
        if (listener != null) {
            listener.onSeek(this);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        // Buffering start maps to Loading, and buffering end maps back to Play.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //播放器开始缓存数据
            sendState(SPConstant.PlayerState.Loading);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            sendState(SPConstant.PlayerState.Play);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Example: 1920 x 1080 gives 1080 / 1920 = 0.5625. A width of 0 gives Infinity or NaN
        // through float division instead of throwing.
        videoRatio = height / (width * 1.00f);
        if (playerView != null) {
            playerView.videoRatioChanged(videoRatio);
        }
        if (listener != null) {
            listener.videoRatioChanged(videoRatio);
        }
    }

    public void setOrientation(int value) {
        // Sends the known ratio to the player view again only when the orientation actually
        // changes; a ratio of 0 means no size is known yet.
        if (value != orientation) {
            if (videoRatio > 0 && playerView != null) {
                playerView.videoRatioChanged(videoRatio);
            }
        }

        if (controlView != null) {
            // Normal when screen height divided by screen width exceeds 1, FullScreen otherwise;
            // the mode is computed only while a control view is attached.
            if (SPUtils.screenHeightPx() / SPUtils.getScreenPxWidth() > 1) {
                playerMode = SPConstant.PlayerMode.Normal;
            } else {
                playerMode = SPConstant.PlayerMode.FullScreen;
            }
            controlView.setMode(playerMode);
        }

        orientation = value;
    }

    public boolean isPlaying() {
        // Returns false when no player exists, and getCurrentPosition likewise returns 0.
        if (currentPlayer() == null) return false;

        return currentPlayer().isPlaying();
    }

    public long getCurrentPosition() {
        if (currentPlayer() == null) {
            return 0;
        }

        return currentPlayer().getCurrentPosition();
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    public interface Listener {
        default void onComplete() {
        }

        default void onPrepared(IMediaPlayer iMediaPlayer) {
        }

        default void videoRatioChanged(float value) {
        }

        default void onPurchase() {
        }

        default void onStateChanged(SPConstant.PlayerState state) {
        }

        default void onSeek(SPPlayerManager playerManager) {
        }
    }
}
