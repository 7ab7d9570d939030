package cn.dalvetor.music.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPFullscreenPlayerActivity;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPImageTextButton;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPDataSource;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPKeyword;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPSection;
import cn.dalvetor.music.view.common.SPMoviePlayerMeta;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPAlertDialog;
import cn.dalvetor.music.view.dialog.SPCommentDialog;
import cn.dalvetor.music.view.video.SPMoviePlayerControlView;

import com.warkiz.widget.IndicatorSeekBar;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/**
 * The movie page (SPMoviePlayerFragment opened from a movie row of SPHomeActivity) against the stand-in
 * server's seeded movies (stubs/server/seed/movies.json), its meta row and controls, the fullscreen
 * player activity, the live player and local scrambled (.s2) episodes.
 */
public class SPMoviePlayerTest extends SPTestBase {

    private SPHomeActivity home;

    private SPMoviePlayerFragment open(int movieId) throws Exception {
        home = launchHome();
        SPMovie movie = new SPMovie();
        movie.id = movieId;
        movie.viewType = 1009;
        home.onItemClick(0, movie);
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment);
        return (SPMoviePlayerFragment) top(home);
    }

    private static void waitPlaying(SPMoviePlayerFragment page) throws Exception {
        waitFor(() -> page.manager.isPlaying() && page.manager.getCurrentPosition() > 0);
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

    private static void signInAsViewer() {
        SPUtils.setLocalData("user_id", 4900);
        SPUtils.setLocalData("app_token", "seed-token-4900");
        SPUtils.setLocalData("read_privacy_3", 1);
        SPUtils.setLocalData("lang", 1);
    }

    @Test
    public void moviePageResumesTheSavedEpisodeAndTimeAndShowsItsRows() throws Exception {
        storeSeededUser();
        SPUtils.setLocalData("LastMoviePlayIndex1005", 1);
        SPUtils.setLocalData("LastEpisodeDuration1007", 2);
        SPMoviePlayerFragment page = open(1005);
        waitPlaying(page);

        assertEquals("第2集", page.manager.title);
        assertTrue(page.manager.currentPlayer().getCurrentPosition() >= 2000);
        assertEquals(0, SPUtils.getLocalDataAsInt("LastEpisodeDuration1007"));
        assertEquals(1005, SPUtils.getLocalData("playing_movie", SPMovie.class).id);
        assertEquals(1, server.store.where("play_history", h -> h.get("user_id").getAsInt() == 1 && h.get("item_id").getAsInt() == 1005).size());
        // the movie page's rows follow the meta row: the other movies of its category
        waitFor(() -> ((List<?>) page.itemRecyclerView.adapter.getData()).stream()
                .anyMatch(m -> m instanceof SPSection && "猜你喜欢".equals(((SPSection) m).name)));
        List<?> rows = page.itemRecyclerView.adapter.getData();
        assertTrue(rows.stream().anyMatch(m -> m instanceof SPMovie && ((SPMovie) m).id == 1002));
        assertFalse(rows.stream().anyMatch(m -> m instanceof SPMovie && ((SPMovie) m).id == 1005));
        // the score, stored in tenths
        waitFor(() -> "8.0".equals(((SPImageTextButton) field(page.metaView, "scoreLabel")).textView.getText().toString()));
    }

    @Test
    public void metaRowSharesToMomentToLiftTheShareLimitAndOpensCommentsAndTheAd() throws Exception {
        signInAsViewer();
        SPUtils.setLocalData("LastMoviePlayIndex1004", 2);
        SPMoviePlayerFragment page = open(1004);
        waitPlaying(page);
        waitFor(() -> page.metaView != null);
        SPMoviePlayerMeta meta = page.metaView;
        waitFor(() -> ((View) field(meta, "adImageView")).getVisibility() == View.VISIBLE);

        // three seconds may be watched before a share is asked
        waitFor(() -> page.coverMask.getVisibility() == View.VISIBLE);
        assertFalse(page.manager.isPlaying());
        assertEquals(View.VISIBLE, ((View) field(meta, "shareButton")).getVisibility());

        // WeChat reports the finished share (WXEntryActivity.onResp)
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.ShareComplete));
        waitFor(() -> page.coverMask.getVisibility() == View.GONE && page.manager.isPlaying());
        assertEquals(1, server.store.where("movie_shares", s -> s.get("user_id").getAsInt() == 4900).size());
        // that episode's limit only: another share-limited one still asks
        server.store.find("episodes", 1004).addProperty("require_share", 3);
        ((View) field(meta, "episodeSelector")).performClick();
        SPActionSheet episodes = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        episodes.onItemClick(0, episodes.recyclerView.adapter.getData().get(0));
        waitFor(() -> "第1集".equals(page.manager.title) && page.playConfig.require_share == 3 && page.coverMask.getVisibility() == View.VISIBLE);

        // the action row's share gives the movie's own link (the sheet's last icon copies it)
        ((View) field(meta, "share")).performClick();
        SPActionSheet sheet = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        sheet.onItemClick(2, sheet.recyclerView.adapter.getData().get(2));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.app.example/movie/movie?id=1004&from=4900", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((View) field(meta, "like")).performClick();
        waitFor(() -> server.store.find("movies", 1004).getAsJsonArray("liked_users").toString().contains("4900"));

        ((View) field(meta, "comment")).performClick();
        assertTrue(SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1) instanceof SPCommentDialog);

        // the ad links another movie
        ((View) field(meta, "adImageView")).performClick();
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment && top(home) != page);
        assertEquals(1005, ((SPMoviePlayerFragment) top(home)).movie.id);
    }

    @Test
    public void trialEndsAtItsRangeAndOffersThePurchase() throws Exception {
        signInAsViewer();
        SPUtils.setLocalData("LastMoviePlayIndex1004", 1);
        SPMoviePlayerFragment page = open(1004);
        waitPlaying(page);
        waitFor(() -> page.coverMask.getVisibility() == View.VISIBLE);
        assertTrue(page.manager.getCurrentPosition() >= 3000);
        assertFalse(page.manager.isPlaying());
        assertEquals(View.VISIBLE, page.purchaseTip.getVisibility());
        View purchase = field(page.metaView, "purchaseBtn");
        assertEquals(View.VISIBLE, purchase.getVisibility());
        // the viewer has no WeChat bound, which paying needs
        purchase.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof SPAlertDialog);

        // once bought (the purchase the server records on WeChat Pay's notice), the episode plays on whole
        JsonObject bought = new JsonObject();
        bought.addProperty("user_id", 4900);
        bought.addProperty("episode_id", 1005);
        server.store.insert("movie_purchases", bought);
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.PurchaseSuccess));
        waitFor(() -> page.playConfig.play_range == 0 && page.manager.isPlaying() && page.manager.getCurrentPosition() > 3500);
        assertEquals(View.GONE, page.coverMask.getVisibility());
    }

    @Test
    public void controlsChangeSpeedLockResolutionAndTurnToFullscreen() throws Exception {
        storeSeededUser();
        SPMoviePlayerFragment page = open(1005);
        waitPlaying(page);
        SPPlayerManager manager = page.manager;

        View speed = field(page.controlView, "speedButton");
        speed.performClick();
        assertEquals("1.5", speed.getTag());

        ((View) field(page.controlView, "lockButton")).performClick();
        assertTrue(manager.locked);

        SPKeyword low = new SPKeyword();
        low.name = "480";
        page.onSelectResolution(low);
        assertEquals("480", SPUtils.getLocalData("last_resolution"));
        waitFor(() -> manager.isPlaying() && page.playConfig.current_resolution == 480);
        assertTrue(page.playConfig.url.endsWith("/480.mp4"));

        ((View) field(page.controlView, "fullScreenButton")).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        // the screen turns: the player fills it and offers the episode list
        RuntimeEnvironment.setQualifiers("+land");
        home.onConfigurationChanged(home.getResources().getConfiguration());
        assertEquals(SPConstant.PlayerMode.FullScreen, manager.playerMode);
        assertEquals(View.GONE, page.statusBarView.getVisibility());
        assertEquals(View.VISIBLE, ((View) field(page.controlView, "episodeButton")).getVisibility());
        // back leaves fullscreen first
        ((View) field(page.controlView, "backButton")).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertTrue(top(home) == page);
    }

    @Test
    public void swipeSeeksAndTvButtonOpensTheRemote() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPMoviePlayerFragment page = open(1005);
        waitPlaying(page);
        // paused, the bar seeks to the middle; a sweep goes on from there
        page.manager.pause();
        SPMoviePlayerControlView control = page.controlView;
        IndicatorSeekBar bar = field(control, "seekBar");
        bar.setProgress(500);
        control.onStopTrackingTouch(bar);
        long before = page.manager.getCurrentPosition();
        long t = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 60, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 60, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 60, 0));
        assertTrue(page.manager.getCurrentPosition() > before + 500);

        ((View) field(page.controlView, "airplayBtn")).performClick();
        // the receiver found (the casting stand-in's TV on loopback) is chosen from the sheet
        waitFor(() -> SPUtils.actionSheetList != null && !SPUtils.actionSheetList.isEmpty());
        SPActionSheet devices = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        devices.onItemClick(0, devices.recyclerView.adapter.getData().get(0));
        waitFor(() -> top(home) instanceof SPAirplayFragment);
    }

    @Test
    public void episodeAndDownloadSheetsOpenFromTheMetaRow() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPMoviePlayerFragment page = open(1005);
        waitPlaying(page);
        waitFor(() -> page.metaView != null);
        ((View) field(page.metaView, "episodeSelector")).performClick();
        SPActionSheet episodes = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        episodes.onItemClick(1, episodes.recyclerView.adapter.getData().get(1));
        waitFor(() -> "第2集".equals(page.manager.title) && page.manager.isPlaying());

        ((View) field(page.metaView, "download")).performClick();
        SPActionSheet download = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        assertEquals(SPUtils.getString(R.string.download), ((TextView) field(download, "titleView")).getText().toString());
    }

    @Test
    public void behindAWifiProxyTheEpisodeIsNotPlayed() throws Exception {
        storeSeededUser();
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            SPMoviePlayerFragment page = open(1005);
            waitFor(() -> SPUtils.getString(R.string.proxy_alert).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, page.manager.currentPlayer());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void downloadedEpisodeIsUnscrambledOnRead() throws Exception {
        storeSeededUser();
        SPEpisode episode = new SPEpisode();
        episode.id = 1001;
        File file = new File(episode.getLocalPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(server.baseUrl() + "media/episode/1001/720.mp4").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        assertTrue(SPDataSource.encrypt(file.getPath(), "s2"));

        SPMoviePlayerFragment page = open(1001);
        waitPlaying(page);
        assertEquals(file.getPath(), page.playConfig.url);
    }

    @Test
    public void fullscreenPlayerPlaysItsConfigFromTheTargetTime() throws Exception {
        SPPlayConfig config = new SPPlayConfig();
        config.url = server.baseUrl() + "media/episode/1006/720.mp4";
        config.target_time = 2000;
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("config", config);
        SPHomeActivity home = launchHome();
        SPUtils.startActivity(SPFullscreenPlayerActivity.class, extras);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SPFullscreenPlayerActivity player = launch(Robolectric.buildActivity(SPFullscreenPlayerActivity.class, intent));
        SPFullscreenPlayerFragment fragment = (SPFullscreenPlayerFragment) top(player);
        waitFor(() -> fragment.playerManager.isPlaying() && fragment.playerManager.getCurrentPosition() >= 2000);

        fragment.onControlBack();
        assertTrue(player.isFinishing());
    }

    @Test
    public void livePlayerBuildsItsPlayer() throws Exception {
        SPHomeActivity home = launchHome();
        SPLivePlayerFragment live = new SPLivePlayerFragment();
        home.navigateTo(live);
        waitFor(() -> top(home) == live);
        assertNotNull(live.manager);
        assertNotNull(live.playerView);
    }
}
