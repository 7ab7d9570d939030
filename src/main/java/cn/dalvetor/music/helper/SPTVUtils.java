package cn.dalvetor.music.helper;

import android.content.Context;
import android.widget.PopupWindow;

import cn.dalvetor.music.fragment.player.SPAirplayFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;

import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The TV (cast) session of the movie player: what is cast (movie, episode index, its play config), its state
 * and progress, the floating TV button and the remote screen (SPAirplayFragment).
 */
public class SPTVUtils {
    private static SPTVUtils instance;

    public boolean connected;
    public PopupWindow tvBtn;
    public SPAirplayFragment airplayFragment;
    public SPMovie movie;
    public int playIndex;
    public SPConstant.PlayerState state = SPConstant.PlayerState.Paused;
    public SPPlayConfig playConfig;
    public Integer duration = 0;
    public Integer current = 0;
    public SPPlayerManager manager;

    public static synchronized SPTVUtils getInstance() {
        if (instance == null) instance = new SPTVUtils();
        return instance;
    }

    public static SPTVUtils getInstance(SPPlayerManager manager) {
        getInstance().manager = manager;
        return instance;
    }

    /** Casts the movie's episode: the session starts and the remote screen opens. */
    public void play(Context context, SPMovie movie, int playIndex) {
        this.movie = movie;
        this.playIndex = playIndex;
        connected = true;
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AudioPlayerSwitch));
        onPlay();
        openControlFragment();
    }

    /** Loads the play config of the current episode (at its chosen resolution) and reports the new media. */
    public void onPlay() {
        if (movie == null || movie.episodes == null || playIndex >= movie.episodes.size()) return;
        SPEpisode episode = movie.episodes.get(playIndex);
        state = SPConstant.PlayerState.Loading;
        episode.getPlayConfig(config -> {
            playConfig = config;
            current = 0;
            state = SPConstant.PlayerState.Playing;
            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AirplayUpdateMedia));
            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AirplayUpdateState));
        });
    }

    public void openControlFragment() {
        if (airplayFragment == null) SPUtils.navigate(new SPAirplayFragment());
    }

    public void disconnect() {
        connected = false;
        state = SPConstant.PlayerState.Paused;
        // called off the main thread too (SPAirplayFragment): the button is removed on the main thread
        ThreadUtils.runOnUiThread(() -> EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AudioPlayerSwitch)));
    }
}
