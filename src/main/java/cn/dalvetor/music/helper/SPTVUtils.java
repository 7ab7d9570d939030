package cn.dalvetor.music.helper;

import android.content.Context;
import android.widget.PopupWindow;

import cn.dalvetor.music.R;
import cn.dalvetor.music.fragment.player.SPAirplayFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.blankj.utilcode.util.ThreadUtils;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The TV (cast) session of the movie player: what is cast (movie, episode index, its play config), its state
 * and progress, the floating TV button and the remote screen (SPAirplayFragment). Receivers are found and
 * driven through the Lelink SDK; its callbacks come on the SDK's threads.
 */
public class SPTVUtils implements IConnectListener, ILelinkPlayerListener {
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
    public LelinkServiceInfo device;

    public static synchronized SPTVUtils getInstance() {
        if (instance == null) instance = new SPTVUtils();
        return instance;
    }

    public static SPTVUtils getInstance(SPPlayerManager manager) {
        getInstance().manager = manager;
        return instance;
    }

    /** Casts the movie's episode: on a connected TV at once, else on the receiver chosen from those found. */
    public void play(Context context, SPMovie movie, int playIndex) {
        this.movie = movie;
        this.playIndex = playIndex;
        if (connected) {
            onPlay();
            openControlFragment();
            return;
        }
        LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
        sdk.setBrowseResultListener((code, list) -> ThreadUtils.runOnUiThread(() -> chooseDevice(context, list)));
        sdk.startBrowse();
    }

    private void chooseDevice(Context context, List<LelinkServiceInfo> list) {
        LelinkSourceSDK.getInstance().stopBrowse();
        if (list.isEmpty()) {
            SPUtils.showError(R.string.cast_no_device);
            return;
        }
        ArrayList<SPCategory> rows = new ArrayList<>();
        for (LelinkServiceInfo info : list) {
            SPCategory row = SPCategory.makeButton(info.getName()).setTextColor(SPColor.text).setLastOne(rows.size() == list.size() - 1);
            row.lelinkServiceInfo = info;
            rows.add(row);
        }
        SPActionSheet.create(context)
                .setTitle(R.string.cast_choose_device)
                .setData(rows)
                .onClick(new SPActionSheet.Listener<SPCategory>() {
                    @Override
                    public void onItemClick(SPActionSheet sheet, int index, SPCategory row) {
                        sheet.hide();
                        LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
                        sdk.setConnectListener(SPTVUtils.this);
                        sdk.setPlayListener(SPTVUtils.this);
                        sdk.connect(row.lelinkServiceInfo);
                    }
                })
                .show();
    }

    /** The session starts: the floating TV button shows, the episode plays and the remote screen opens. */
    @Override
    public void onConnect(LelinkServiceInfo info, int extra) {
        ThreadUtils.runOnUiThread(() -> {
            device = info;
            connected = true;
            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AudioPlayerSwitch));
            onPlay();
            openControlFragment();
        });
    }

    @Override
    public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
        if (what != 0) {
            ThreadUtils.runOnUiThread(() -> SPUtils.showError(R.string.cast_connect_failed));
        }
        if (info == device) {
            disconnect();
        }
    }

    /** Loads the play config of the current episode (at its chosen resolution) and sends it to the TV. */
    public void onPlay() {
        if (movie == null || movie.episodes == null || playIndex >= movie.episodes.size()) return;
        SPEpisode episode = movie.episodes.get(playIndex);
        state = SPConstant.PlayerState.Loading;
        episode.getPlayConfig(config -> {
            playConfig = config;
            current = 0;
            // the phone's own player stops while the TV plays
            if (manager != null && manager.isPlaying()) manager.pause();
            LelinkSourceSDK.getInstance().startPlayMedia(config.url, LelinkSourceSDK.MEDIA_TYPE_VIDEO, !config.url.startsWith("http"));
            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AirplayUpdateMedia));
        });
    }

    public void openControlFragment() {
        if (airplayFragment == null) SPUtils.navigate(new SPAirplayFragment());
    }

    public void disconnect() {
        if (device != null) LelinkSourceSDK.getInstance().disConnect(device);
        device = null;
        connected = false;
        state = SPConstant.PlayerState.Paused;
        // called off the main thread too (SPAirplayFragment): the button is removed on the main thread
        ThreadUtils.runOnUiThread(() -> EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AudioPlayerSwitch)));
    }

    private void setState(SPConstant.PlayerState state) {
        this.state = state;
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AirplayUpdateState));
    }

    @Override
    public void onLoading() {
        setState(SPConstant.PlayerState.Loading);
    }

    @Override
    public void onStart() {
        setState(SPConstant.PlayerState.Playing);
    }

    @Override
    public void onPause() {
        setState(SPConstant.PlayerState.Paused);
    }

    @Override
    public void onCompletion() {
        setState(SPConstant.PlayerState.Paused);
    }

    @Override
    public void onStop() {
        setState(SPConstant.PlayerState.Paused);
    }

    @Override
    public void onError(int what, int extra) {
        setState(SPConstant.PlayerState.Paused);
        ThreadUtils.runOnUiThread(() -> SPUtils.showError(R.string.cast_play_failed));
    }

    @Override
    public void onPositionUpdate(long duration, long position) {
        this.duration = (int) duration;
        current = (int) position;
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AirplayUpdateProgress, "current", current, "duration", this.duration));
    }
}
