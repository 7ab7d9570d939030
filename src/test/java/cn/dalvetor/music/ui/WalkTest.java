package cn.dalvetor.music.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.dalvetor.music.R;
import cn.dalvetor.music.ui.Home.HomeList.HomeListActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerActivity;
import cn.dalvetor.music.ui.Home.HomeVip.HomeVipActivity;
import cn.dalvetor.music.ui.MyDownLoadActivity.UserDownloadActivity;
import cn.dalvetor.music.ui.Radio.RadioActivity;
import cn.dalvetor.music.ui.SearchAcitvity.SearchActivity;
import cn.dalvetor.music.ui.UserActivites.SettingActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.LoginActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.ui.VideoMv.VideoMvActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens on a phone of 360 by 740 dp, reached by touch from their start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkTest {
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

    @Test
    public void fromTheStartEveryControlHasRoomOnScreenAndTakesItsTap() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ViewPager) splash.findViewById(R.id.splash_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        tap(splash, R.id.splash_btn1);

        IndexAdActivity ad = FindScreensTest.next(splash, IndexAdActivity.class);
        TextView jump = ad.findViewById(R.id.act_index_add_jump);
        OldScreens.waitFor(() -> jump.getText().length() > 0);
        tap(ad, R.id.act_index_add_jump);

        HomeActivity home = FindScreensTest.next(ad, HomeActivity.class);
        RecyclerView find = home.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> find.getAdapter() != null && find.getAdapter().getItemCount() > 1);
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        tap(home, R.id.home_bar_fm);
        assertEquals(1, pager.getCurrentItem());
        tap(home, R.id.home_bar_me);
        assertEquals(2, pager.getCurrentItem());
        tap(home, R.id.home_bar_find);
        assertEquals(0, pager.getCurrentItem());
        int[] menu = {R.id.find_mv, R.id.find_radio, R.id.find_list, R.id.find_singer, R.id.find_vip};
        Class<?>[] opened = {VideoMvActivity.class, RadioActivity.class, HomeListActivity.class, HomeSingerActivity.class, HomeVipActivity.class};
        for (int i = 0; i < menu.length; i++) {
            tap(home, menu[i]);
            settled(FindScreensTest.next(home, opened[i].asSubclass(Activity.class)));
        }
        tap(home, R.id.home_bar_me);
        tap(home, R.id.my_fg_my_down);
        settled(FindScreensTest.next(home, UserDownloadActivity.class));
        tap(home, R.id.home_bar_find);

        tap(home, R.id.home_bar_serach);
        settled(FindScreensTest.next(home, SearchActivity.class));

        tap(home, R.id.home_bar_menu);
        drawFrames(home.getWindow().getDecorView());
        tap(home, R.id.menu_setup);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        settled(Robolectric.buildActivity(SettingActivity.class).setup().get());
        tap(home, R.id.menu_my_play_clock);
        Dialog timer = ShadowDialog.getLatestDialog();
        tap(timer.getWindow().getDecorView(), timer.findViewById(R.id.dialog_alarm_10));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.dialog_alarm_10_icon).getVisibility());
        timer.dismiss();
        tap(home, R.id.menu_login);

        WeiXinLoginActivity weixin = FindScreensTest.next(home, WeiXinLoginActivity.class);
        tap(weixin, R.id.act_weixin_login_to_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(weixin).getNextStartedActivityForResult().intent.getComponent().getClassName());
        settled(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Checks the screen, then taps the middle of the control as a finger does, through the window's views. */
    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), activity.findViewById(id));
    }

    private static void tap(View window, View control) {
        onScreen(window);
        assertTrue(name(control) + " is not shown", control.isShown());
        View[] taken = new View[1];
        View.OnTouchListener seen = (v, event) -> {
            taken[0] = v;
            return false;
        };
        control.setOnTouchListener(seen);
        OldScreens.tap(window, control.getId());
        control.setOnTouchListener(null);
        assertEquals(name(control) + " is not reached by a tap on its middle", control, taken[0]);
    }

    /** Half a second of frames: the drawer slides as the window draws. */
    private static void drawFrames(View window) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            window.draw(canvas);
        }
    }

    /** A screen once the server's answers have come and shown. */
    private static void settled(Activity screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        onScreen(screen.getWindow().getDecorView());
    }

    /** Every control and text that shows has a size and, outside a scrolling view, lies within the window. */
    private static void onScreen(View window) {
        check(window, window, false);
    }

    private static void check(View window, View view, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) return;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if ((view.isClickable() || text) && view.getId() > 0 && !"android".equals(view.getResources().getResourcePackageName(view.getId()))) {
            assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name(view) + " is off the screen at " + at[0] + "," + at[1], scrolled || at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView
                    || view instanceof RecyclerView || view instanceof ViewPager || view.getClass().getName().contains("NestedScrollView");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) check(window, group.getChildAt(i), scrolls);
        }
    }

    private static String name(View view) {
        return view.getResources().getResourceEntryName(view.getId());
    }
}
