package cn.dalvetor.music.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import server.StubServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the player screens and MediaService. */
final class Playing {
    /** The streams the player opened, in order. */
    static final List<String> streams = new CopyOnWriteArrayList<>();

    private Playing() {
    }

    /**
     * A fresh process's player state; Robolectric's platform player learns each stream's length from the
     * audio file that the server serves at its URL.
     */
    static void reset() throws Exception {
        OldScreens.resetSettings();
        ReflectionHelpers.setStaticField(MediaService.class, "mediaPlayer", null);
        Constant.isPlay = false;
        Constant.NOW_INDEX = 0;
        Constant.NOW_PLAY_POSITION = "0";
        DbHelper.removeAll();
        streams.clear();
        // the notification's picture loads in an AsyncTask that waits for Glide's answer on the main looper: one
        // left waiting when a test ends must not hold up the next test's (AsyncTask runs them one after another)
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            streams.add(url);
            try {
                AudioFileFormat file = AudioSystem.getAudioFileFormat(new URL(url));
                return new ShadowMediaPlayer.MediaInfo((int) (file.getFrameLength() * 1000L / (long) file.getFormat().getFrameRate()), 0);
            } catch (Exception e) {
                throw new IllegalArgumentException(url, e);
            }
        });
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setPlayType("2");
    }

    /** The service that a screen asked for (BottomPlayBar starts it), created as the system does. */
    static ServiceController<MediaService> service(Activity screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MediaService.class.getName().equals(intent.getComponent().getClassName())) {
                int before = busObservers();
                ServiceController<MediaService> service = Robolectric.buildService(MediaService.class, intent).create().startCommand(0, 1);
                // its four bus subscriptions are made on a computation thread: wait until they are there
                long end = System.currentTimeMillis() + 20000;
                while (busObservers() < before + 4) {
                    if (System.currentTimeMillis() > end) throw new AssertionError("MediaService did not subscribe");
                    Thread.sleep(20);
                }
                return service;
            }
        }
        throw new AssertionError("MediaService was not started by " + screen);
    }

    /** How many observers RxBus has now. */
    @SuppressWarnings("unchecked")
    private static int busObservers() {
        Object subject = ReflectionHelpers.getField(ReflectionHelpers.getField(RxBus.getInstance(), "bus"), "actual");
        return ((AtomicReference<Object[]>) ReflectionHelpers.getField(subject, "subscribers")).get().length;
    }

    /** Songs of the server as the song lists hand them on. */
    static ArrayList<SongListModel.DataBean> songs(StubServer server, long... ids) {
        ArrayList<SongListModel.DataBean> songs = new ArrayList<>();
        for (long id : ids) songs.add(new Gson().fromJson(server.store.find("old_songs", id), SongListModel.DataBean.class));
        return songs;
    }

    /** Runs the main looper until the condition holds, at most 20 s, else fails. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    static IjkMediaPlayer player() {
        return ReflectionHelpers.getStaticField(MediaService.class, "mediaPlayer");
    }

    static boolean playing(String songId) {
        return playingStream("song_id=" + songId + "&");
    }

    /** The player plays the stream it opened last, and that stream's URL holds the query part. */
    static boolean playingStream(String query) {
        IjkMediaPlayer player = player();
        return player != null && player.isPlaying() && !streams.isEmpty()
                && streams.get(streams.size() - 1).contains(query);
    }
}
