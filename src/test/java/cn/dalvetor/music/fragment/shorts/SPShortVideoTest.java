package cn.dalvetor.music.fragment.shorts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPFullscreenPlayerActivity;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.SPHomePlayerFragment;
import cn.dalvetor.music.fragment.SPShortListPlayerFragment;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPShortVideo;
import cn.dalvetor.music.model.SPShortVideoList;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.video.SPShortVideoViewItem;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The short-video feed (tab 2 of SPTabFragment), the list player (SPShortListPlayerFragment) and the purchase gate of
 * a short video, against the stand-in server's seed/short.json.
 */
public class SPShortVideoTest extends SPTestBase {

    private SPHomeActivity home;

    /** A phone in use is in touch mode: no view takes focus by itself (else the pager scrolls to it). */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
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

    /** Signs in as the seeded viewer without VIP (seed/short.json). */
    static void signInAsViewer() {
        SPUtils.setLocalData("user_id", 13001);
        SPUtils.setLocalData("app_token", "seed-token-13001");
        SPUtils.setLocalData("read_privacy_3", 1);
        SPUtils.setLocalData("lang", 1);
    }

    /** The page at the position once it is laid out and playing. */
    private static SPShortVideoViewItem playing(SPRecyclerView pager, int position) throws Exception {
        waitFor(() -> pager.getLayoutManager().findViewByPosition(position) instanceof SPShortVideoViewItem
                && ((SPShortVideoViewItem) pager.getLayoutManager().findViewByPosition(position)).playerManager.isPlaying());
        return (SPShortVideoViewItem) pager.getLayoutManager().findViewByPosition(position);
    }

    private static String title(Object screen) {
        return String.valueOf(((TextView) field(screen, "titleView")).getText());
    }

    private SPShortListPlayerFragment openList(int listId, int lastVideoId) throws Exception {
        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        SPShortVideoList list = new SPShortVideoList();
        list.id = listId;
        list.name = "";
        list.last_video_id = lastVideoId;
        list.viewType = 1025;
        home.onItemClick(0, list);
        waitFor(() -> top(home) instanceof SPShortListPlayerFragment);
        return (SPShortListPlayerFragment) top(home);
    }

    private static SPActionSheet lastSheet() {
        List<?> sheets = SPUtils.actionSheetList;
        return sheets == null || sheets.isEmpty() ? null : (SPActionSheet) sheets.get(sheets.size() - 1);
    }

    /** The viewer's feed tab, its first page shown. */
    private SPHomePlayerFragment topVideosFeed() throws Exception {
        signInAsViewer();
        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        SPTabFragment tabs = (SPTabFragment) top(home);
        tabs.setCurrent(1);
        SPHomePlayerFragment feed = (SPHomePlayerFragment) ((List<?>) field(tabs, "fragmentList")).get(1);
        waitFor(() -> field(feed, "recyclerView") != null && ((SPRecyclerView) field(feed, "recyclerView")).adapter.getData().size() >= 4);
        return feed;
    }

    @Test
    public void aFeedPageThatFailsIsAskedForAgainByTheNextLoad() throws Exception {
        SPHomePlayerFragment feed = topVideosFeed();
        SPRecyclerView pager = field(feed, "recyclerView");

        AtomicBoolean down = new AtomicBoolean(true);
        server.route("/api/svideo/video/top-videos2", r -> {
            if (down.getAndSet(false)) throw new IllegalStateException("down");
            return null;
        });
        feed.loadMore();
        waitFor(() -> !down.get());
        waitFor(() -> {
            feed.loadMore(); // as the pager asks when the end nears
            return pager.adapter.getData().size() == 6;
        });
        assertEquals(6, pager.adapter.getData().size());
    }

    @Test
    public void feedPlaysTheTopVideosPageByPageLikesAndOpensTheLinkedMovie() throws Exception {
        SPHomePlayerFragment feed = topVideosFeed();
        SPRecyclerView pager = field(feed, "recyclerView");

        // the most liked first, the list's name before the video's
        SPShortVideoViewItem first = playing(pager, 0);
        assertEquals(13001, first.video.id);
        assertEquals("电影速看 - 星际远航 三分钟", title(feed));
        assertEquals("4", String.valueOf(first.likeBtn.textView.getText()));

        first.likeBtn.performClick();
        waitFor(() -> first.video.is_liked);
        assertEquals("5", String.valueOf(first.likeBtn.textView.getText()));
        assertTrue(server.store.find("short_videos", 13001).getAsJsonArray("liked_users").toString().contains("13001"));

        // fullscreen carries on from where the page is
        first.fullscreenBtn.performClick();
        Intent fullscreen = shadowOf(home).getNextStartedActivity();
        assertEquals(SPFullscreenPlayerActivity.class.getName(), fullscreen.getComponent().getClassName());
        SPPlayConfig config = SPApi.getGson().fromJson(fullscreen.getStringExtra("config"), SPPlayConfig.class);
        assertEquals(first.video.video_url, config.url);
        assertTrue(config.target_time > 0);

        // paging on: the next page comes as the end nears
        pager.smoothScrollToPosition(1);
        waitFor(() -> (int) field(feed, "currentIndex") == 1);
        pager.smoothScrollToPosition(2);
        waitFor(() -> pager.adapter.getData().size() == 6);
        assertEquals(2, (int) field(feed, "currentIndex"));
        assertEquals("街头小景 - 早市 分享解锁", title(feed));

        // the first video links to its movie
        pager.scrollToPosition(0);
        waitFor(() -> pager.getLayoutManager().findViewByPosition(0) != null);
        SPShortVideoViewItem linked = (SPShortVideoViewItem) pager.getLayoutManager().findViewByPosition(0);
        View link = field(linked, "linkItem");
        waitFor(() -> link.getVisibility() == View.VISIBLE && field(link, "movie") != null);
        link.performClick();
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment);
        assertEquals(1001, ((SPMoviePlayerFragment) top(home)).getParam(SPMovie.class, "movie").id);
    }

    @Test
    public void listPlayerResumesAtTheLastVideoAdvancesOnCompletionAndPagesItsSheet() throws Exception {
        storeSeededUser();
        SPShortListPlayerFragment player = openList(13001, 13002);
        SPRecyclerView pager = field(player, "videoListRecyclerView");
        waitFor(() -> pager.adapter.getData().size() == 18);
        // resumes at the list's last video
        assertEquals(13002, playing(pager, 1).video.id);
        assertEquals("电影速看 - 长河 片段", title(player));

        // a finished video hands on to the next
        SPShortVideoViewItem next = playing(pager, 2);
        assertEquals(13003, next.video.id);
        assertEquals(2, (int) field(player, "currentIndex"));

        // the episode sheet marks the one playing and loads the rest of the list
        next.listBtn.performClick();
        SPActionSheet sheet = lastSheet();
        List<?> episodes = sheet.recyclerView.adapter.getData();
        assertEquals(18, episodes.size());
        assertTrue(((SPShortVideo) episodes.get(2)).active);
        assertFalse(((SPShortVideo) episodes.get(1)).active);
        sheet.onLoadMore(sheet.recyclerView);
        waitFor(() -> sheet.recyclerView.adapter.getData().size() == 20 && pager.adapter.getData().size() == 20);

        // an episode tapped plays; the last one replays when it ends
        sheet.onItemClick(19, episodes.get(19));
        SPShortVideoViewItem last = playing(pager, 19);
        assertEquals(13020, last.video.id);
        waitFor(() -> last.playerManager.getCurrentPosition() > 1500);
        waitFor(() -> last.playerManager.getCurrentPosition() < 500 && last.playerManager.isPlaying());
        assertEquals(19, (int) field(player, "currentIndex"));
    }

    @Test
    public void withoutVipAPricedVideoStopsAfterASecondForTheVipRulesAndAShareTaggedOneAsksForAShare() throws Exception {
        signInAsViewer();
        SPShortListPlayerFragment player = openList(13002, 13021);
        SPRecyclerView pager = field(player, "videoListRecyclerView");
        waitFor(() -> pager.adapter.getData().size() == 3);
        SPShortVideoViewItem priced = playing(pager, 0);
        assertEquals(13021, priced.video.id);
        waitFor(() -> lastSheet() != null);
        assertFalse(priced.playerManager.isPlaying());
        assertTrue(priced.playerManager.getCurrentPosition() < 2500);
        assertEquals(SPUtils.getString(R.string.purchase_vip), String.valueOf(((TextView) field(lastSheet(), "titleView")).getText()));
        lastSheet().hide();

        pager.smoothScrollToPosition(1);
        SPShortVideoViewItem shared = playing(pager, 1);
        assertEquals(-2, shared.video.price);
        waitFor(() -> lastSheet() != null);
        assertFalse(shared.playerManager.isPlaying());
        assertEquals(SPUtils.getString(R.string.play_after_share), String.valueOf(((TextView) field(lastSheet(), "titleView")).getText()));
        // its icons share the video as its share button does (the last copies the link)
        lastSheet().onItemClick(2, lastSheet().recyclerView.adapter.getData().get(2));
        ClipData clip = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals(shared.video.list.name + "-" + shared.video.name, String.valueOf(clip.getDescription().getLabel()));
    }

    @Test
    public void aVipMemberWatchesAPricedVideoInFull() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPShortListPlayerFragment player = openList(13002, 13021);
        SPRecyclerView pager = field(player, "videoListRecyclerView");
        waitFor(() -> pager.adapter.getData().size() == 3);
        SPShortVideoViewItem priced = playing(pager, 0);
        assertEquals(0, priced.video.price);
        waitFor(() -> priced.playerManager.getCurrentPosition() > 2000);
        assertTrue(priced.playerManager.isPlaying());
        assertEquals(null, lastSheet());
    }
}
