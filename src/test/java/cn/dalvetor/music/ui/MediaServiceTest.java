package cn.dalvetor.music.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.Message;
import cn.dalvetor.music.RxJava.MusicTrack;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.PlayingActivity.PlayMode;
import io.reactivex.disposables.Disposable;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    private StubServer server;
    private ActivityController<HomeActivity> home;
    private ServiceController<MediaService> service;
    private final List<MusicTrack> tracks = new CopyOnWriteArrayList<>();
    private Disposable progress;

    @Before
    public void start() throws Exception {
        Playing.reset();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        service = Playing.service(home.get());
        progress = RxBus.getInstance().toObserverable(MusicTrack.class).subscribe(tracks::add);
        RxBus.getInstance().post(new MutilMessage(1540, Playing.songs(server, 7001, 7002, 7003), 0));
        Playing.until(() -> Playing.playing("7001"));
    }

    @After
    public void stop() {
        progress.dispose();
        service.destroy();
        home.pause().stop().destroy();
        server.stop();
    }

    private static void advance(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private static int position() {
        return (int) Playing.player().getCurrentPosition();
    }

    @Test
    public void playsTheQueueFromTheServerWithItsNotificationAndGoesOnAtTheEnd() throws Exception {
        assertTrue(Playing.streams.get(0).startsWith(server.baseUrl() + "song/play?song_id=7001&"));
        Playing.until(() -> DbHelper.selectSongList().size() == 3);
        assertTrue(Constant.isPlay);

        advance(1000);
        Playing.until(() -> tracks.stream().anyMatch(t -> t.getNowPosition() >= 1000 && t.getDuration() == 3000));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Playing.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView title = notification.contentView.apply(RuntimeEnvironment.getApplication(), parent).findViewById(R.id.title);
        assertEquals("Tengritagh", title.getText().toString());

        advance(2500);
        Playing.until(() -> Playing.playing("7002"));
        assertEquals(1, Constant.NOW_INDEX);
    }

    @Test
    public void aTappedRowPlaysItsSongWhenAnEarlierSongHasNoArt() throws Exception {
        // a list's rows as the adapters hand them on: the header's empty bean, then a song whose art is missing
        ArrayList<SongListModel.DataBean> rows = new ArrayList<>();
        rows.add(new SongListModel.DataBean());
        rows.addAll(Playing.songs(server, 7001, 7002, 7003));
        rows.get(1).setArt("");
        Thread.sleep(600);
        AppTools.playSomeAudio(home.get(), rows, 2, "2");
        Playing.until(() -> Playing.playing("7002"));
        assertEquals(0, Constant.NOW_INDEX);
    }

    @Test
    public void previousWrapsPauseResumeSeekSingleModeRemoveAddAndClear() throws Exception {
        // previous from the first wraps to the last
        RxBus.getInstance().post(1571);
        Playing.until(() -> Playing.playing("7003"));
        assertEquals(2, Constant.NOW_INDEX);

        RxBus.getInstance().post(1537);
        Playing.until(() -> !Playing.player().isPlaying() && !Constant.isPlay);
        RxBus.getInstance().post(1536);
        Playing.until(() -> Playing.player().isPlaying());
        assertEquals("the same stream goes on", 2, Playing.streams.size());

        RxBus.getInstance().post(new Message(1801, 1500));
        Playing.until(() -> position() >= 1500);

        // single mode plays the song again
        RxBus.getInstance().post(new PlayMode(2));
        Thread.sleep(100);
        advance(2500);
        assertTrue(Playing.playing("7003"));
        assertEquals(2, Playing.streams.size());

        // removing the song being played plays the one before it, now the last
        RxBus.getInstance().post(new MutilMessage(1542, Playing.songs(server, 7003).get(0), 2));
        Playing.until(() -> Playing.playing("7002"));
        assertEquals(2, DbHelper.selectSongList().size());

        // a single song joins the queue and plays
        Thread.sleep(600);
        RxBus.getInstance().post(new MutilMessage(1541, Playing.songs(server, 7004).get(0), 0));
        Playing.until(() -> Playing.playing("7004") && DbHelper.selectSongList().size() == 3);

        RxBus.getInstance().post(1543);
        Playing.until(() -> DbHelper.selectSongList().isEmpty());
        assertEquals(-1, Constant.NOW_INDEX);
        assertFalse(Playing.player().isPlaying());
    }

    @Test
    public void theNotificationsButtonsPauseAndSkipAndTheSleepTimerStopsPlayback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Playing.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // the intents of its play/pause and next buttons
        service.withIntent(new Intent(app, MediaService.class).putExtra("command", MediaService.CommandPlay)).startCommand(0, 2);
        assertFalse(Playing.player().isPlaying());
        service.withIntent(new Intent(app, MediaService.class).putExtra("command", MediaService.CommandNext)).startCommand(0, 3);
        Playing.until(() -> Playing.playing("7002"));

        OldScreens.click(home.get().findViewById(R.id.menu_my_play_clock));
        OldScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alarm_10));
        AlarmManager alarms = (AlarmManager) home.get().getSystemService(Context.ALARM_SERVICE);
        Intent timer = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();

        service.withIntent(timer).startCommand(0, 4);
        assertFalse(Playing.player().isPlaying());
        assertFalse(Constant.isPlay);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void playAfterTheSleepTimerStoppedPlaybackStartsTheSongAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the intent the sleep timer's alarm delivers
        service.withIntent(new Intent(app, MediaService.class).putExtra("stop", "stop")).startCommand(0, 2);
        assertFalse(Playing.player().isPlaying());
        assertFalse(Constant.isPlay);

        RxBus.getInstance().post(1536);
        Playing.until(() -> Playing.playing("7001"));
        assertTrue(Constant.isPlay);
    }

    @Test
    public void unpluggedHeadphonesPauseAndAShortFocusLossPausesUntilFocusReturns() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Playing.until(() -> !Playing.player().isPlaying() && !Constant.isPlay);
        assertFalse(Constant.isPlay);

        RxBus.getInstance().post(1536);
        Playing.until(() -> Playing.player().isPlaying());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Playing.player().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Playing.player().isPlaying());
    }
}
