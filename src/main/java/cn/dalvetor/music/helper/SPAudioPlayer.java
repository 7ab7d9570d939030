/*
 * Keeps one shared audio player over a list of songs or book chapters, with playIndex selecting
 * the current item. playMedia only schedules a debounced handler message. The handler saves what
 * is playing to local data and fetches the item's play config, and setupPlayer then swaps in a
 * fresh SPPlayer and prepares it asynchronously. onPrepared either starts playback, taking audio
 * focus, or stays paused, and onCompletion moves on through playNext according to the stored loop
 * mode. State and media changes are announced through EventBus messages.
 */
package cn.dalvetor.music.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.service.SPPlayerService;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 Singleton player for play audio
 */
public class SPAudioPlayer implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener {
    public ArrayList<? extends SPMedia> mediaList;      //current playing list
    public int playIndex = 0;                         //current playing index

    public Handler playMediaHandler;

    public Context mContext;
    public SPPlayer player;
    public AudioFocus audioFocus;

    public static volatile SPAudioPlayer audioPlayer;

    public Listener listener;

    public int targetTime = 0;                              //seek to target time when media prepare to play
    public int playRange = 0;                               //0 full, otherwise partial (preview)

    public boolean autoplay = true;
    public String playListId = "";

    public SPConstant.PlayerState state = SPConstant.PlayerState.Paused;

    public SPPlaylist playlist;
    public SPBook book;

    /**
     * Returns false when there is no top activity or starting the service throws, and true when
     * the service is already running or was started; on Android O and later it uses
     * startForegroundService.
     */
    public static boolean startService() {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity == null)
            return false;
        if (!SPUtils.checkServiceRunning(SPPlayerService.class)) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    activity.startForegroundService(new Intent(activity, SPPlayerService.class));
                } else {
                    activity.startService(new Intent(activity, SPPlayerService.class));
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept.
     */
    public static SPAudioPlayer getInstance(Context context) {
        if (audioPlayer == null) {
            synchronized (SPAudioPlayer.class) {
                if (audioPlayer == null)
                    audioPlayer = new SPAudioPlayer(context);
            }
        }
        return audioPlayer;
    }

    /**
     * Does nothing unless a book is set and playIndex points inside mediaList; the position is
     * stored as a decimal string.
     */
    public void saveLastBookInfo() {
        SPMedia media = getCurrentMedia();
        if (book != null && media != null) {
            SPUtils.setLocalData(book.lastSaveChapterKey(), media.id);
            SPUtils.setLocalData(media.getLastSaveTimeKey(), "" + getCurrentTime());
        }
    }

    public void onDestroy() {
        saveLastBookInfo();
    }

    public SPAudioPlayer(Context context) {
        mContext = context;
        player = new SPPlayer(context);
        // The handler is bound to the constructing thread's Looper, so playback setup runs there;
        // a chapter or a song each clears the other kinds' playing entries, leaving one kind in
        // local data.
        playMediaHandler = new Handler(message -> {
            SPMedia media = getCurrentMedia();
            if (media != null) {
                SPUtils.setLocalData("playing_media", media);
                if (media instanceof SPBookChapter) {
                    book.last_index = playIndex;
                    SPUtils.setLocalData("playing_book", book);
                    SPUtils.setLocalData("playing_book_media", media);
                    SPUtils.deleteLocalData("playing_movie");
                    SPUtils.deleteLocalData("playing_playlist");
                } else if (media instanceof SPSong) {
                    playlist.last_index = playIndex;
                    SPUtils.setLocalData("playing_playlist", playlist);
                    SPUtils.deleteLocalData("playing_movie");
                    SPUtils.deleteLocalData("playing_book");
                    SPUtils.deleteLocalData("playing_book_media");
                }

                // setupPlayer runs inside the config callback, so playRange is updated only after
                // the new player has been created and preparation has begun.
                media.getPlayConfig(playConfig -> {
                    setupPlayer(playConfig);

                    playRange = playConfig.play_range;
                    //keep the cached config only when it has no url and is full range
                    if( playConfig.url != null || playRange > 0)
                        media.playConfig = null;
                });

                //cache next media
                if (playIndex < mediaList.size() - 1) {
                    // Stores the next item's config on that item ahead of time; e.g. with 5 items
                    // at index 3 it fetches index 4, while at index 4 nothing is fetched.
                    SPMedia nextMedia = mediaList.get(playIndex + 1);
                    nextMedia.getPlayConfig(playConfig -> {
                        nextMedia.playConfig = playConfig;
                    });
                }

                EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.PlayerUpdateMedia));
            }
            // Returning true tells Handler the message was handled.
            return true;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Default methods let a listener override only the callbacks it needs; onGetPlayConfig is
     * called from setupPlayer after the old player is released.
     */
    public interface Listener {
        default void onShowList() {}
        default void onLike() {}
        default void onSetting() {}
        default void onGetPlayConfig(SPPlayConfig playconfig) {}
    }

    public void playMedia() {
        //start service
        SPAudioPlayer.startService();
        // Cancelling the pending message before queuing a new one collapses rapid calls: calls at
        // 0, 100 and 150 ms lead to one handler run at about 350 ms, for whatever playIndex is
        // then.
        playMediaHandler.removeMessages(1);
        playMediaHandler.sendEmptyMessageDelayed(1, 200);     //debounce rapid media switches
    }

    public void setupPlayer(SPPlayConfig playConfig) {
        if(player != null) {
            // The old instance is stopped and released first so its resources are freed before the
            // field points to a new player.
            player.stop();
            player.release();
        }

        if (listener != null)
            listener.onGetPlayConfig(playConfig);

        if (playConfig.url != null) {
            player = new SPPlayer(mContext);

            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            // a downloaded chapter is kept scrambled (SPDataSource.encrypt "s2"): read it through SPDataSource
            if (getCurrentMedia() instanceof SPBookChapter && SPUtils.fileExist(playConfig.url)) {
                // The factory lambda builds a new SPDataSource each time ExoPlayer opens a data
                // source for this url.
                player.setMediaSource(new ProgressiveMediaSource.Factory(() -> new SPDataSource(false, playConfig.url, "s2"))
                        .createMediaSource(Uri.parse(playConfig.url)));
            } else {
                player.setDataSource(playConfig.url);
            }
            // Preparation completes in onPrepared, which decides whether playback starts.
            player.prepareAsync();
        }
    }

    public void pause() {
        if(player != null) {
            player.pause();
            saveLastBookInfo();     //save last chapter when pause
            setState(SPConstant.PlayerState.Paused);
        }
    }

    public void play() {
        if(player != null) {
            player.start();
            setState(SPConstant.PlayerState.Playing);
        }

    }

    public void playPause() {
        if(player != null) {
            // A stopped player is resumed only when isPlayable is true; otherwise the toggle does
            // nothing.
            if (player.isPlaying()) {
                pause();
            } else if (player.isPlayable()) {
                play();
            }
        }
    }

    public SPConstant.PlayerLoop getLoopMode() {
        // The loop mode is stored as the enum's ordinal under player_loop_mode and mapped back
        // through values().
        return SPConstant.PlayerLoop.values()[SPUtils.getLocalDataAsInt("player_loop_mode")];
    }

    public void playNext() {
        if (mediaList == null)
            return;
        if (mediaList.size() == 0)
            return;
        // With three items: All at index 2 wraps to 0; None at index 2 stops without calling
        // playMedia; Rand can pick the same index again; One replays the current index.
        switch (getLoopMode()) {
            //全部循环
            case All:
                if (playIndex < mediaList.size() - 1)
                    playIndex ++;
                else
                    playIndex = 0;
                playMedia();
                break;
                //随机循环
            case Rand:
                Random random = new Random();
                if (mediaList.size() == 1) {
                    playIndex = 0;
                } else {
                    playIndex = random.nextInt(mediaList.size());
                }
                playMedia();
                break;
                //不循环
            case None:
                if (playIndex < mediaList.size() - 1) {
                    playIndex ++;
                    playMedia();
                }
                break;
                //单曲循环
            case One:
                playMedia();
                break;
        }
    }

    public void playPrevious() {
        if (mediaList == null)
            return;
        // At index 0 nothing happens; there is no wrap to the last item.
        if (playIndex > 0) {
            playIndex--;
            playMedia();
        }
    }

    public long getCurrentTime() {
        if (player != null)
            return player.getCurrentPosition();
        else
            return 0;
    }

    public long getDuration() {
        if (player != null)
            return player.getDuration();
        else
            return 0;
    }

    public void seek(long time) {
        if (player != null)
            player.seekTo(time);
    }

    /**
     * Returns null when mediaList is null or playIndex is not below its size.
     */
    public SPMedia getCurrentMedia() {
        if (mediaList != null)
            if (mediaList.size() > playIndex)
                return mediaList.get(playIndex);
        return null;
    }

    /**
     * Every state change posts PlayerUpdateState, so onPrepared posts twice: Prepared, then
     * Playing or Paused.
     */
    public void setState(SPConstant.PlayerState state) {
        this.state = state;
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.PlayerUpdateState));
    }

    public AudioFocus getAudioFocus() {
        if (audioFocus == null)
            audioFocus = AudioFocus.getInstance(mContext);
        return audioFocus;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        setState(SPConstant.PlayerState.Prepared);

        if (autoplay) {
            if (getAudioFocus() != null) {
                getAudioFocus().requestAudioFocus(false);
            }

            mp.start();

            setState(SPConstant.PlayerState.Playing);
        } else {
            setState(SPConstant.PlayerState.Paused);
        }
        // The pending seek runs after start whether or not autoplay began playback, and is reset
        // to 0 so it applies only once.
        if (targetTime > 0) {
            seek(targetTime);
            targetTime = 0;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // A partial (preview) range ends without advancing to the next item.
        if (playRange == 0)     //full
            playNext();
    }
}
