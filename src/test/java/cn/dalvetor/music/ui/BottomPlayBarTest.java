package cn.dalvetor.music.ui;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BottomPlayBarTest {
    private StubServer server;
    private ActivityController<HomeActivity> home;
    private ServiceController<MediaService> service;

    @Before
    public void start() throws Exception {
        Playing.reset();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        service = Playing.service(home.get());
    }

    @After
    public void stop() {
        service.destroy();
        home.pause().stop().destroy();
        server.stop();
    }

    /** A tap of the bar (it takes one tap in 600 ms). */
    private void tap(int id) throws InterruptedException {
        Thread.sleep(650);
        OldScreens.click(home.get().findViewById(id));
    }

    @Test
    public void showsTheSongPausesResumesSkipsListsTheQueueAndOpensThePlayer() throws Exception {
        RxBus.getInstance().post(new MutilMessage(1540, Playing.songs(server, 7001, 7002, 7003), 0));
        TextView title = home.get().findViewById(R.id.bottom_play_title);
        Playing.until(() -> Playing.playing("7001") && title.getText().toString().equals("Tengritagh"));
        assertEquals("Aygul", ((TextView) home.get().findViewById(R.id.bottom_play_singer)).getText().toString());
        home.pause().resume();

        // off Wi-Fi, the next song needs the user's consent
        tap(R.id.bottom_next);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Playing.until(() -> Playing.playing("7002") && title.getText().toString().equals("Kashgar night"));

        tap(R.id.bottom_list);
        Fragment bar = home.get().getSupportFragmentManager().findFragmentById(R.id.home_bottom_play_bar);
        ListView queue = ReflectionHelpers.<PopupWindow>getField(bar, "bottomWindow").getContentView().findViewById(R.id.bottom_window_list);
        assertEquals(3, queue.getAdapter().getCount());
        queue.performItemClick(null, 2, 2);
        Playing.until(() -> Playing.playing("7003") && title.getText().toString().equals("Ili river"));

        tap(R.id.bottom_play);
        Playing.until(() -> !Playing.player().isPlaying());
        tap(R.id.bottom_play);
        Playing.until(() -> Playing.player().isPlaying());
        OldScreens.click(home.get().findViewById(R.id.nav_play));
        assertEquals(PlayingActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
