package cn.dalvetor.music.fragment.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.player.SPAirplayFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPTVUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.hpplay.sdk.source.api.LoopbackReceiver;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

/**
 * Casting a movie's episode to a TV (SPTVUtils through the Lelink SDK stand-in, whose one receiver runs on
 * loopback) from the movie page's TV button, the remote screen (SPAirplayFragment) and the floating TV button.
 */
public class SPCastTest extends SPTestBase {

    private SPHomeActivity home;

    @After
    public void endSession() {
        SPTVUtils tv = SPTVUtils.getInstance();
        if (tv.connected) tv.disconnect();
        tv.tvBtn = null;
        tv.airplayFragment = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static SPActionSheet lastSheet() {
        return SPUtils.actionSheetList == null || SPUtils.actionSheetList.isEmpty() ? null
                : (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    private static boolean sheetTitled(int title) {
        SPActionSheet sheet = lastSheet();
        return sheet != null && SPUtils.getString(title).equals(((TextView) field(sheet, "titleView")).getText().toString());
    }

    /** Opens movie 1005 (two episodes) as a signed-in user whose VIP state is known, and presses its TV button. */
    private SPMoviePlayerFragment pressTv(boolean vip) throws Exception {
        home = launchHome();
        waitFor(() -> SPUtils.isVip() == vip);
        SPMovie movie = new SPMovie();
        movie.id = 1005;
        movie.viewType = 1009;
        home.onItemClick(0, movie);
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment);
        SPMoviePlayerFragment page = (SPMoviePlayerFragment) top(home);
        SPPlayerManager manager = field(page, "manager");
        waitFor(() -> manager.isPlaying());
        ((View) field(field(page, "controlView"), "airplayBtn")).performClick();
        return page;
    }

    /** Chooses the receiver that the browse found and waits until the TV plays. */
    private SPAirplayFragment castToTheTv() throws Exception {
        waitFor(() -> sheetTitled(R.string.cast_choose_device));
        SPActionSheet devices = lastSheet();
        SPCategory row = (SPCategory) devices.recyclerView.adapter.getData().get(0);
        assertEquals(LoopbackReceiver.NAME, row.name);
        devices.onItemClick(0, row);
        waitFor(() -> top(home) instanceof SPAirplayFragment && SPTVUtils.getInstance().state == SPConstant.PlayerState.Playing);
        return (SPAirplayFragment) top(home);
    }

    @Test
    public void castsTheEpisodeAndTheRemoteDrivesTheTv() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPMoviePlayerFragment page = pressTv(true);
        SPAirplayFragment remote = castToTheTv();
        SPTVUtils tv = SPTVUtils.getInstance();
        LoopbackReceiver receiver = LoopbackReceiver.get();
        SPEpisode first = tv.movie.episodes.get(0);
        assertTrue(receiver.url(), receiver.url().contains("/media/episode/" + first.id + "/"));
        assertEquals(tv.movie.name + " - " + first.title, ((TextView) field(remote, "titleTextView")).getText().toString());
        assertFalse(((SPPlayerManager) field(page, "manager")).isPlaying());
        assertTrue(tv.connected && tv.tvBtn != null);

        // progress reported by the TV moves the remote's time and slider
        TextView currentTime = field(remote, "currentTime");
        waitFor(() -> !"00:00".equals(currentTime.getText().toString()));
        assertEquals(SPUtils.stringForTime(tv.duration * 1000), ((TextView) field(remote, "totalTime")).getText().toString());
        assertTrue(((android.widget.SeekBar) field(remote, "slider")).getProgress() > 0);

        ((View) field(remote, "playPause")).performClick();
        waitFor(() -> tv.state == SPConstant.PlayerState.Paused);
        assertEquals("paused", receiver.state());
        ((View) field(remote, "volumeUp")).performClick();
        waitFor(() -> receiver.volume() == 60);
        ((View) field(remote, "prev")).performClick();
        waitFor(() -> receiver.position() == 0 && tv.current == 0);
        ((View) field(remote, "playPause")).performClick();
        waitFor(() -> "playing".equals(receiver.state()));

        // another resolution from the remote's resolution sheet
        ((View) field(remote, "qualityBtn")).performClick();
        SPActionSheet resolutions = lastSheet();
        int low = tv.playConfig.resolution.indexOf("480");
        assertTrue(low >= 0 && tv.playConfig.current_resolution != 480);
        resolutions.onItemClick(low, resolutions.recyclerView.adapter.getData().get(low));
        waitFor(() -> receiver.url().endsWith("/480.mp4") && "playing".equals(receiver.state()));
        assertEquals("480", SPUtils.getLocalData("last_resolution"));

        // another episode from the remote's episode sheet
        ((View) field(remote, "listBtn")).performClick();
        SPActionSheet episodes = lastSheet();
        episodes.onItemClick(1, episodes.recyclerView.adapter.getData().get(1));
        SPEpisode second = tv.movie.episodes.get(1);
        waitFor(() -> receiver.url().contains("/media/episode/" + second.id + "/") && "playing".equals(receiver.state()));
        assertEquals(1, tv.playIndex);
    }

    @Test
    public void aListenerWithoutVipGetsTheVipSheetInstead() throws Exception {
        SPUtils.setLocalData("user_id", 4900);
        SPUtils.setLocalData("app_token", "seed-token-4900");
        SPUtils.setLocalData("read_privacy_3", 1);
        SPUtils.setLocalData("lang", 1);
        pressTv(false);
        waitFor(() -> sheetTitled(R.string.airplay_with_vip));
        assertFalse(SPTVUtils.getInstance().connected);
        assertNull(SPTVUtils.getInstance().tvBtn);
    }

    @Test
    public void skippingOnTheRemoteBeforeTheTvReportsProgressKeepsItOpen() throws Exception {
        home = launchHome();
        SPAirplayFragment remote = new SPAirplayFragment();
        home.navigateTo(remote);
        waitFor(() -> top(home) == remote);
        ((View) field(remote, "next")).performClick();
        ((View) field(remote, "prev")).performClick();
        assertTrue(top(home) == remote);
    }

    @Test
    public void goingOfflineStopsTheTvAndHidesTheFloatingButton() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        pressTv(true);
        SPAirplayFragment remote = castToTheTv();
        assertTrue(SPTVUtils.getInstance().tvBtn != null);
        ((View) field(remote, "offlineBtn")).performClick();
        waitFor(() -> SPTVUtils.getInstance().tvBtn == null && !(top(home) instanceof SPAirplayFragment));
        assertFalse(SPTVUtils.getInstance().connected);
        LoopbackReceiver receiver = LoopbackReceiver.get();
        waitFor(() -> "stopped".equals(receiver.state()));
    }
}
