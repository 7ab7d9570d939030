package cn.dalvetor.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.music.SPMusicTestBase;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.AudioFocus;
import cn.dalvetor.music.helper.SPPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The playback service the player starts: its notification, the notification's buttons and the media session. */
public class SPPlayerServiceTest extends SPMusicTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private View notificationView(SPPlayerService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private void press(String action, int type) {
        app.sendBroadcast(new Intent(action).putExtra("type", type));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsAndTheSessionControlThePlayer() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        openPlaylist(home, 3001);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SPPlayerService.class.getName(), started.getComponent().getClassName());
        SPPlayerService service = Robolectric.buildService(SPPlayerService.class, started).create().get();

        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("subat_02"));
        View view = notificationView(service);
        assertEquals("河畔", ((TextView) view.findViewById(R.id.mini_player_title)).getText().toString());
        assertEquals("阿依", ((TextView) view.findViewById(R.id.mini_player_sub_title)).getText().toString());

        press("musicnotificaion.To.PLAY", 30001);
        assertEquals(SPConstant.PlayerState.Paused, player().state);
        ImageView play = notificationView(service).findViewById(R.id.mini_player_play);
        assertEquals(R.drawable.ic_mini_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // the session's callback as the system calls it (Robolectric does not route a controller's commands)
        SPPlayerService.MediaSessionCallback session = new SPPlayerService.MediaSessionCallback();
        session.onPlay();
        waitPlaying();
        press("musicnotificaion.To.NEXT", 30002);
        assertEquals(1, player().playIndex);
        session.onSkipToPrevious();
        assertEquals(0, player().playIndex);
        SPPlayer before = player().player;
        waitFor(() -> player().player != before && player().player.isPlayable());

        press("musicnotificaion.To.CLOSE", 30003);
        assertEquals(SPConstant.PlayerState.Paused, player().state);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bluetoothDisconnectAndLostAudioFocusPause() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        openPlaylist(home, 3001);

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(SPConstant.PlayerState.Paused, player().state);

        player().playPause();
        waitPlaying();
        AudioFocus focus = AudioFocus.getInstance(app);                   // the listener the player asks focus with
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(SPConstant.PlayerState.Paused, player().state);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(SPConstant.PlayerState.Playing, player().state);
    }
}
