package cn.dalvetor.music.ui;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.dalvetor.music.R;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexAdActivityTest {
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

    private IndexAdActivity showAd() throws Exception {
        IndexAdActivity ad = Robolectric.buildActivity(IndexAdActivity.class).setup().get();
        TextView jump = ad.findViewById(R.id.act_index_add_jump);
        OldScreens.waitFor(() -> jump.getText().length() > 0);
        return ad;
    }

    @Test
    public void theServersAdCountsDownToHome() throws Exception {
        IndexAdActivity ad = showAd();
        assertTrue(((TextView) ad.findViewById(R.id.act_index_add_jump)).getText().toString().startsWith("3"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withNoAdTheScreenOpensHomeAndCloses() throws Exception {
        server.store.remove("old_banners", b -> "1154".equals(b.get("tag_id").getAsString()));
        IndexAdActivity ad = Robolectric.buildActivity(IndexAdActivity.class).setup().get();
        OldScreens.waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipOpensHomeAtOnce() throws Exception {
        IndexAdActivity ad = showAd();
        ad.findViewById(R.id.act_index_add_jump).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aTapOnTheAdOpensItsRadioStationOrItsSinger() throws Exception {
        IndexAdActivity ad = showAd();
        ad.findViewById(R.id.act_index_ad_image).performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(FmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("fm_id"));

        // a singer's ad (type 8): the singer's screen lists the singer's songs
        server.store.find("old_banners", 1).addProperty("type", 8);
        server.store.find("old_banners", 1).addProperty("data", "6002");
        IndexAdActivity singerAd = showAd();
        singerAd.findViewById(R.id.act_index_ad_image).performClick();
        OldScreens.waitFor(() -> shadowOf(singerAd).peekNextStartedActivity() != null);
        HomeSingerDetailActivity singer = FindScreensTest.next(singerAd, HomeSingerDetailActivity.class);
        assertEquals(1, FindScreensTest.tabList(singer, R.id.home_singer_viewpager, 0, 1).getAdapter().getItemCount());
    }
}
