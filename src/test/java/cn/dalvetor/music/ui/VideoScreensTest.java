package cn.dalvetor.music.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.ui.VedioMv.VedioMvActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoMvActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.LandLayoutVideo;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;
import server.StubServer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import static cn.dalvetor.music.SPTestBase.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos and MVs: the menu's tabs, a video album, the player screen and its price gate, the older copies. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void login() {
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"17001\",\"nickname\":\"Gulnar\",\"avatar\":\"\",\"is_vip\":0}}");
    }

    /** The ExoPlayer stand-in moves as the clock moves. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static Fragment page(RTLViewPager pager, int index) {
        return ((CommonPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** A video of the server as the lists hand it to the player screen. */
    private Intent detail(long id) {
        FindRecomdListModel.DataBeanX.DataBean v = new Gson().fromJson(server.store.find("old_videos", id), FindRecomdListModel.DataBeanX.DataBean.class);
        SongListModel.DataBean bean = new SongListModel.DataBean();
        bean.setId(String.valueOf(v.getId()));
        bean.setTitle(v.getTitle());
        bean.setName(v.getFile_name());
        bean.setSinger_name(v.getAlbum_name());
        bean.setPrice(String.valueOf(v.getPrice()));
        bean.setIs_purchased(v.getIs_purchased());
        bean.setIs_liked(String.valueOf(v.getIs_liked()));
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailPlayerActivity.class).putExtra("palying_to_comment", bean);
    }

    private static IMediaPlayer engine(VideoDetailPlayerActivity screen) {
        return ReflectionHelpers.getField(screen.findViewById(R.id.detail_player), "mediaPlayer");
    }

    @Test
    public void menuTabsOpenTheHotVideosAndTheAlbumsOfATag() throws Exception {
        VideoMvActivity menu = Robolectric.buildActivity(VideoMvActivity.class).setup().get();
        RTLViewPager pager = menu.findViewById(R.id.fg_find_viewpager);
        OldScreens.waitFor(() -> pager.getAdapter() != null);
        assertEquals(menu.getString(R.string.vedio_hot), pager.getAdapter().getPageTitle(0));
        assertEquals("MV", pager.getAdapter().getPageTitle(1));
        // hot: the first top video as the header, the other top videos and the hot list below it
        RecyclerView hot = page(pager, 0).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> hot.getAdapter() != null);
        List<JsonObject> top = server.store.where("old_videos", v -> v.has("tag_id") && v.get("tag_id").getAsString().equals("1087"));
        View header = FindScreensTest.row(hot, 0);
        assertEquals(top.get(0).get("title").getAsString(), FindScreensTest.text(header, R.id.vedio_header_des));
        OldScreens.click(header);
        SongListModel.DataBean opened = (SongListModel.DataBean) shadowOf(menu).getNextStartedActivity().getSerializableExtra("palying_to_comment");
        assertEquals(top.get(0).get("id").getAsString(), opened.getId());
        // a tag's tab: its video albums, each opens the album
        RecyclerView albums = page(pager, 1).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> albums.getAdapter().getItemCount() == 2);
        OldScreens.click(FindScreensTest.row(albums, 1));
        Intent album = shadowOf(menu).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(17002, ((FindRecomdListModel.DataBeanX.DataBean) album.getSerializableExtra(VideoAlbumActivity.VIDEO_ALBUM_INFO)).getId());
    }

    @Test
    public void anAlbumShowsItsVideosPageByPageAndShares() throws Exception {
        for (int i = 0; i < 11; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("video_album_id", "17003");
            video.addProperty("title", "Encore " + i);
            server.store.insert("old_videos", video);
        }
        FindRecomdListModel.DataBeanX.DataBean info = new Gson().fromJson(server.store.find("old_video_albums", 17003), FindRecomdListModel.DataBeanX.DataBean.class);
        VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class,
                new Intent().putExtra(VideoAlbumActivity.VIDEO_ALBUM_INFO, info)).setup().get();
        List<?> shown = ReflectionHelpers.getField(album, "mData");
        OldScreens.waitFor(() -> shown.size() == 10);
        assertEquals("Live in Kashgar", ((TextView) album.findViewById(R.id.normal_alpha_toolbar_title)).getText().toString());
        // scrolled down past the header into the grid
        RecyclerView list = album.findViewById(R.id.home_fg_find_list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        list.scrollBy(0, 200);
        int first = rows.findFirstVisibleItemPosition(), top = rows.findViewByPosition(first).getTop();
        // pulled up: the second page is added, the list stays where it was scrolled to and the grid shows every entry after the header; then a third, empty one says there is no more
        album.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        OldScreens.waitFor(() -> shown.size() == 12);
        assertEquals(first, rows.findFirstVisibleItemPosition());
        assertEquals(top, rows.findViewByPosition(first).getTop());
        assertEquals(11, FindScreensTest.count(list, 1, R.id.vedio_list_item_grid));
        album.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        OldScreens.waitFor(() -> album.getString(R.string.list_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, shown.size());
        // pulled down: the first page again
        album.onRefresh(SwipyRefreshLayoutDirection.TOP);
        OldScreens.waitFor(() -> shown.size() == 10);
        OldScreens.click(album.findViewById(R.id.normal_toolbar_right));
        OldScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }

    @Test
    public void thePlayerPlaysGoesFullscreenAndBackAndTheTabsCollectShareAndComment() throws Exception {
        login();
        ActivityController<VideoDetailPlayerActivity> controller = Robolectric.buildActivity(VideoDetailPlayerActivity.class, detail(17001)).setup();
        VideoDetailPlayerActivity screen = controller.get();
        LandLayoutVideo player = screen.findViewById(R.id.detail_player);
        until(() -> engine(screen) != null && engine(screen).isPlaying() && engine(screen).getCurrentPosition() > 0);
        assertTrue(ReflectionHelpers.<String>getField(player, "url").startsWith(server.baseUrl() + "video/play?video_id=17001&"));
        assertEquals(View.GONE, screen.findViewById(R.id.video_price_container).getVisibility());
        // fullscreen: landscape over the whole window; back returns to the page in portrait
        OldScreens.click(player.getFullscreenButton());
        assertTrue(player.isIfCurrentIsFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(screen.findViewById(android.R.id.content), player.getParent());
        screen.onBackPressed();
        assertFalse(player.isIfCurrentIsFullscreen());
        assertFalse(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // the device's back key in fullscreen likewise only leaves fullscreen
        OldScreens.click(player.getFullscreenButton());
        assertTrue(player.isIfCurrentIsFullscreen());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertFalse(player.isIfCurrentIsFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // turning the device to landscape goes fullscreen too (the screen takes the change itself)
        Configuration land = new Configuration(screen.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        assertEquals(screen, controller.get());
        assertTrue(player.isIfCurrentIsFullscreen());
        screen.onBackPressed();
        // the info tab collects and uncollects
        View collect = screen.findViewById(R.id.video_collect);
        OldScreens.click(collect);
        OldScreens.waitFor(() -> screen.getString(R.string.song_list_collected).equals(((TextView) collect).getText().toString()));
        assertEquals(1, server.store.where("old_videos_likes", l -> l.get("user_id").getAsString().equals("17001")).size());
        OldScreens.click(collect);
        OldScreens.waitFor(() -> server.store.where("old_videos_likes", l -> l.get("user_id").getAsString().equals("17001")).isEmpty());
        // share opens the share sheet
        OldScreens.click(screen.findViewById(R.id.video_share));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // comment turns to the comments tab, where a comment goes to the video
        OldScreens.click(screen.findViewById(R.id.video_comment));
        RTLViewPager tabs = screen.findViewById(R.id.home_singer_viewpager);
        assertEquals(1, tabs.getCurrentItem());
        View comments = page(tabs, 1).getView();
        ((EditText) comments.findViewById(R.id.act_song_comment_input)).setText("Beautiful dunes");
        OldScreens.click(comments.findViewById(R.id.act_song_comment_send));
        OldScreens.waitFor(() -> !server.store.where("old_comments", c -> c.get("media_type").getAsString().equals("3")
                && c.get("media_id").getAsString().equals("17001")).isEmpty());
        assertEquals("Beautiful dunes", server.store.where("old_comments", c -> c.get("media_id").getAsString().equals("17001")).get(0).get("message").getAsString());
        // the related tab: the album's other videos
        RecyclerView related = page(tabs, 2).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> related.getAdapter().getItemCount() == 2);
        OldScreens.click(FindScreensTest.row(related, 0));
        ShadowActivity.IntentForResult nested = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VideoDetailPlayerActivity.CODE_REQUEST, nested.requestCode);
        assertEquals("17002", ((SongListModel.DataBean) nested.intent.getSerializableExtra("palying_to_comment")).getId());
        // the player's back leaves the screen and tells a parent player screen to leave too
        OldScreens.click(player.getBackButton());
        assertTrue(screen.isFinishing());
        assertEquals(VideoDetailPlayerActivity.CODE_RESULT, shadowOf(screen).getResultCode());
        controller.pause().stop().destroy();
        assertNull(engine(screen));
    }

    @Test
    public void aPaidOrVipVideoWaitsBehindThePriceGateUntilItIsBought() throws Exception {
        VideoDetailPlayerActivity paid = Robolectric.buildActivity(VideoDetailPlayerActivity.class, detail(17003)).setup().get();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.video_price_container).getVisibility());
        assertEquals(paid.getString(R.string.video_buy_tips), ((TextView) paid.findViewById(R.id.video_price_tips)).getText().toString());
        assertNull(engine(paid));
        // not signed in: the login screen; signed in: the purchase, whose result lets the video play
        OldScreens.click(paid.findViewById(R.id.video_buy));
        assertEquals(WeiXinLoginActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        login();
        OldScreens.click(paid.findViewById(R.id.video_buy));
        Intent buy = shadowOf(paid).getNextStartedActivityForResult().intent;
        assertEquals(UserBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertNull(engine(paid));
        balance(server.store, "17001", 1000);
        UserBuyActivity shop = Robolectric.buildActivity(UserBuyActivity.class, buy).setup().get();
        OldScreens.click(shop.findViewById(R.id.act_buy_by_balance));
        OldScreens.click(shop.findViewById(R.id.act_buy_ok));
        OldScreens.waitFor(shop::isFinishing);
        assertEquals(700, server.store.find("members", 17001).get("balance").getAsInt());
        assertEquals(1, server.store.where("old_purchases", p -> p.get("user_id").getAsString().equals("17001")
                && p.get("product_type").getAsInt() == 4 && p.get("product_id").getAsString().equals("17003")).size());
        shadowOf(paid).receiveResult(buy, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        assertEquals(View.GONE, paid.findViewById(R.id.video_price_container).getVisibility());
        until(() -> engine(paid) != null && engine(paid).isPlaying());
        // a VIP video: the VIP screen
        VideoDetailPlayerActivity vip = Robolectric.buildActivity(VideoDetailPlayerActivity.class, detail(17004)).setup().get();
        assertEquals(vip.getString(R.string.video_vip_tips), ((TextView) vip.findViewById(R.id.video_price_tips)).getText().toString());
        OldScreens.click(vip.findViewById(R.id.video_buy));
        assertEquals(MyVipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertNull(engine(vip));
    }

    @Test
    public void theOlderVedioMvCopiesStart() throws Exception {
        VedioMvActivity older = Robolectric.buildActivity(VedioMvActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RTLViewPager pager = older.findViewById(R.id.fg_find_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(older.getString(R.string.viedo_mv_title), ((TextView) older.findViewById(R.id.normal_toolbar_title)).getText().toString());
        RecyclerView hot = older.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.home_fg_find_list);
        assertEquals(2, hot.getAdapter().getItemCount());
        RecyclerView normal = older.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.home_fg_find_list);
        assertEquals(6, normal.getAdapter().getItemCount());
    }
}
