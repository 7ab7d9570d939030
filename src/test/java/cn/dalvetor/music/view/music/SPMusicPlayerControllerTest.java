package cn.dalvetor.music.view.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.music.SPMusicTestBase;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPPlayer;
import cn.dalvetor.music.helper.SPUtils;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The player's controls on the playlist screen, against the stand-in server. */
public class SPMusicPlayerControllerTest extends SPMusicTestBase {

    private SPMusicPlayerController open() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        return find(openPlaylist(home, 3001).getView());
    }

    private static SPMusicPlayerController find(View view) {
        if (view instanceof SPMusicPlayerController) return (SPMusicPlayerController) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SPMusicPlayerController found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A finger on the button where it is drawn: the touch goes to the window, which hands it to the view there. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void controlsPlayPauseSkipSeekLoopAndLike() throws Exception {
        SPMusicPlayerController c = open();
        assertEquals("河畔 - 阿依", c.currentItemView.getText().toString());
        assertEquals("00:05", c.totalTimeView.getText().toString());
        assertEquals(R.drawable.ic_book_pause, icon(c.playPauseBtn));
        waitFor(() -> !c.currentTimeView.getText().toString().equals("00:00"));    // the progress tick moves the bar
        assertTrue(c.seekBar.getProgress() > 150);

        tap(c.playPauseBtn);
        assertEquals(SPConstant.PlayerState.Paused, player().state);
        assertEquals(R.drawable.ic_book_play, icon(c.playPauseBtn));
        assertFalse(player().player.isPlaying());
        c.seekBar.setProgress(500);
        c.onStopTrackingTouch(c.seekBar);
        assertEquals(player().getDuration() / 2, player().getCurrentTime(), 5);
        tap(c.playPauseBtn);
        waitPlaying();
        assertEquals(R.drawable.ic_book_pause, icon(c.playPauseBtn));

        // paused before each skip, so that the song does not end (and go on) while the next one loads
        SPPlayer first = player().player;
        tap(c.playPauseBtn);
        tap(c.nextBtn);
        waitFor(() -> player().player != first && player().player.isPlayable());
        assertEquals("风铃 - 阿依 | 木子", c.currentItemView.getText().toString());
        SPPlayer second = player().player;
        tap(c.playPauseBtn);
        tap(c.prevBtn);
        waitFor(() -> player().player != second && player().player.isPlayable());    // its config (and like) has come
        assertEquals("河畔 - 阿依", c.currentItemView.getText().toString());
        tap(c.playPauseBtn);

        int[] icons = {R.drawable.ics_loop_one, R.drawable.ics_loop_rand, R.drawable.ics_loop_all, R.drawable.ics_loop_none};
        for (int i = 0; i < 4; i++) {
            tap(c.back10secBtn);
            assertEquals((i + 1) % 4, SPUtils.getLocalDataAsInt("player_loop_mode"));
            assertEquals(icons[i], icon(c.back10secBtn));
        }

        tap(c.likeBtn);
        waitFor(() -> icon(c.likeBtn) == R.drawable.ic_heart_active);
        assertTrue(server.store.find("songs", 3001).getAsJsonArray("liked_users").contains(new JsonPrimitive(1)));
        tap(c.likeBtn);
        waitFor(() -> icon(c.likeBtn) == R.drawable.ics_heart_line);
        assertFalse(server.store.find("songs", 3001).getAsJsonArray("liked_users").contains(new JsonPrimitive(1)));
    }

    @Test
    public void mediaPreparedWithoutAutoplayShowsThePlayButton() throws Exception {
        SPMusicPlayerController c = open();
        player().autoplay = false;
        c.nextBtn.performClick();
        waitFor(() -> player().state == SPConstant.PlayerState.Paused);
        assertEquals(R.drawable.ic_book_play, icon(c.playPauseBtn));
        assertFalse(player().player.isPlaying());
    }
}
