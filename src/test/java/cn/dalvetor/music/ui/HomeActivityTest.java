package cn.dalvetor.music.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.HomeFragment.FindFragments.FindRecomendFragment;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import io.reactivex.disposables.Disposable;
import server.StubServer;

import static cn.dalvetor.music.SPTestBase.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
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

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void threeTabsFindShowsTheServersGroupsAndTheDrawerOffersLogin() throws Exception {
        HomeActivity home = home();
        RTLViewPager pager = home.findViewById(R.id.home_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.home_bottom_play_bar));
        RecyclerView find = home.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> find.getAdapter() != null);
        assertEquals(1 + 3, find.getAdapter().getItemCount());

        OldScreens.click(home.findViewById(R.id.home_bar_me));
        assertEquals(2, pager.getCurrentItem());

        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_login).getVisibility());
        OldScreens.click(home.findViewById(R.id.menu_login));
        assertEquals(WeiXinLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerShowsTheUsersPointsBalanceAndMessagesAndChecksInOnceADay() throws Exception {
        PreferManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"1001\",\"nickname\":\"Aygul\"}}");
        balance(server.store, "1001", 1550);
        // a VIP month that ended yesterday, whatever flag is stored
        server.store.find("members", 1).addProperty("is_vip", 1);
        server.store.find("members", 1).addProperty("vip_expired_date", LocalDate.now().minusDays(1).toString());
        HomeActivity home = home();
        OldScreens.waitFor(() -> text(home, R.id.menu_user_balance).length() > 0 && text(home, R.id.menu_my_integral).length() > 0
                && home.findViewById(R.id.home_menu_new_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_has_login).getVisibility());
        assertEquals("Aygul", text(home, R.id.menu_nickname));
        assertEquals("120 积分", text(home, R.id.menu_my_integral));
        assertEquals("￥15.5", text(home, R.id.menu_user_balance));
        // the refreshed user that the app keeps is no VIP
        OldScreens.waitFor(() -> GsonUtil.getBean(PreferManager.getInstance(home).getUserInfo(), UserModel.class).getData().getPhone() != null);
        assertEquals(0, GsonUtil.getBean(PreferManager.getInstance(home).getUserInfo(), UserModel.class).getData().getIs_vip());

        OldScreens.click(home.findViewById(R.id.menu_user_check_in));
        OldScreens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(125, server.store.where("members", m -> m.get("idu").getAsString().equals("1001")).get(0).get("integral").getAsInt());
        assertEquals("Check-in", server.store.where("old_integral_log", l -> l.get("user_id").getAsString().equals("1001")).get(0).get("title").getAsString());

        ShadowToast.reset();
        OldScreens.click(home.findViewById(R.id.menu_user_check_in));
        OldScreens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(125, server.store.where("members", m -> m.get("idu").getAsString().equals("1001")).get(0).get("integral").getAsInt());
    }

    @Test
    public void theSleepTimerStopsThePlayerAfterTheChosenMinutes() {
        HomeActivity home = home();
        OldScreens.click(home.findViewById(R.id.menu_my_play_clock));
        Dialog timer = ShadowDialog.getLatestDialog();
        OldScreens.click(timer.findViewById(R.id.dialog_alarm_10));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(10, Math.round((alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 60000.0));
        Intent stop = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MediaService.class.getName(), stop.getComponent().getClassName());
        assertEquals("stop", stop.getStringExtra("stop"));
    }

    @Test
    public void exitClearsThePlayQueueAndCloses() {
        List<Object> events = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(Integer.class).subscribe(events::add);
        HomeActivity home = home();
        OldScreens.click(home.findViewById(R.id.menu_exit_app));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bus.dispose();
        assertTrue(events.contains(1543));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rightToLeftPutsFindOnTheRightAndOpensThere() {
        PreferManager settings = PreferManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        settings.setLang("2");
        settings.setLangType(2);
        HomeActivity home = home();
        RTLViewPager pager = home.findViewById(R.id.home_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((CommonPagerAdapter) pager.getAdapter()).getItem(2) instanceof FindRecomendFragment);
        OldScreens.click(home.findViewById(R.id.home_bar_me));
        assertEquals(0, pager.getCurrentItem());
    }
}
