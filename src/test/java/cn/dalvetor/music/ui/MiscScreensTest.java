package cn.dalvetor.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserMessage.MessageModel;
import cn.dalvetor.music.ui.UserActivites.MyMessage.MessageDetailActivity;
import cn.dalvetor.music.ui.UserActivites.MyMessage.MyMessageActivity;
import cn.dalvetor.music.ui.UserActivites.MyPublished.MyPublishedActivity;
import cn.dalvetor.music.ui.UserActivites.MyPublished.PublishedMusicAlbumFragment;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.SettingActivity;
import android.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import org.robolectric.shadows.ShadowAlertDialog;
import java.io.File;
import java.nio.file.Files;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.jpush.android.api.JPushInterface;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import java.util.Collections;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;
import io.reactivex.disposables.Disposable;
import server.StubServer;

import static cn.dalvetor.music.SPTestBase.bought;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens' messages, purchases, settings, web page and push, opened as the drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"10000\",\"nickname\":\"Mehriban\",\"avatar\":\"\"}}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen that a drawer entry of the home screen starts. */
    private <T extends Activity> T fromDrawer(int menu, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        OldScreens.click(home.findViewById(menu));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject notification(long id) {
        return server.store.find("old_notifications", id);
    }

    @Test
    public void messagesPageMarkAllReadAndOpenOneByType() throws Exception {
        MyMessageActivity messages = fromDrawer(R.id.menu_my_msg, MyMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.act_no_read_msg).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.act_no_read_msg).getVisibility());

        // pulling down fetches page 1 again, which replaces the rows shown
        messages.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP);
        OldScreens.waitFor(() -> messages.mLoadingView.getVisibility() == View.GONE);
        assertEquals(10, list.getAdapter().getItemCount());

        messages.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // a system message (type 6) opens its detail, and is marked read on the server
        OldScreens.click(row(list, 10));
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Check in daily", ((MessageModel.Data.DataBean) detail.getSerializableExtra(MessageDetailActivity.MESSAGE_INFO)).getRefrence_title());
        OldScreens.waitFor(() -> notification(10011).get("read").getAsBoolean());
        assertTrue(notification(10011).get("read").getAsBoolean());
        assertFalse(notification(10001).get("read").getAsBoolean());

        // a subscription to the user's station (type 3) opens the station
        OldScreens.click(row(list, 2));
        FmDetailActivity station = Robolectric.buildActivity(FmDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        TextView name = station.findViewById(R.id.normal_alpha_toolbar_title);
        OldScreens.waitFor(() -> "Desert voices".contentEquals(name.getText()));
        assertEquals("Desert voices", name.getText().toString());

        OldScreens.click(messages.findViewById(R.id.act_message_read));
        OldScreens.waitFor(() -> row(list, 0).findViewById(R.id.act_no_read_msg).getVisibility() == View.GONE);
        assertTrue(notification(10001).get("read").getAsBoolean() && notification(10002).get("read").getAsBoolean());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.act_no_read_msg).getVisibility());
    }

    @Test
    public void purchasesListEachKindAndOpenItsScreen() throws Exception {
        String[] items = {"11011", "10001", "10021", "10031", "10011", "10041"};
        for (int type = 1; type <= 6; type++) bought(server.store, "10000", type, items[type - 1]);
        MyPublishedActivity bought = fromDrawer(R.id.menu_my_buy, MyPublishedActivity.class);
        RTLViewPager pager = bought.findViewById(R.id.fg_find_viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        List<MutilMessage> played = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(played::add);
        // songs and programs play; albums, videos, video albums and products open their screens
        Object[] opens = {"10001", "10021", VideoDetailPlayerActivity.class, AlbumDetailActivity.class, VideoAlbumActivity.class, MyVipActivity.class};
        for (int tab = 0; tab < 6; tab++) {
            pager.setCurrentItem(tab, false);
            ShadowLooper.idleMainLooper();
            View page = ((android.support.v4.app.Fragment) ((android.support.v4.view.PagerAdapter) pager.getAdapter())
                    .instantiateItem(pager, tab)).getView();
            RecyclerView list = page.findViewById(R.id.home_fg_find_list);
            OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            OldScreens.click(row(list, 0));
            if (opens[tab] instanceof String) {
                assertEquals(1541, played.get(played.size() - 1).getCode());
                assertEquals(opens[tab], String.valueOf(((SongListModel.DataBean) played.get(played.size() - 1).getObject()).getId()));
            } else {
                assertEquals("tab " + tab, ((Class<?>) opens[tab]).getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
            }
        }
        bus.dispose();
    }

    @Test
    public void aRefreshOfBoughtAlbumsAnsweredWithoutDataKeepsTheAlbumsShown() throws Exception {
        bought(server.store, "10000", 5, "10011");
        MyPublishedActivity bought = fromDrawer(R.id.menu_my_buy, MyPublishedActivity.class);
        RTLViewPager pager = bought.findViewById(R.id.fg_find_viewpager);
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        PublishedMusicAlbumFragment albums = (PublishedMusicAlbumFragment) pager.getAdapter().instantiateItem(pager, 3);
        RecyclerView list = albums.getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        server.route("/user/purchased/albums", r -> "{\"rc\":0,\"message\":\"busy\",\"data\":null}");
        albums.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP);
        OldScreens.waitFor(() -> bought.mLoadingView.getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getItemCount());
        OldScreens.click(row(list, 0));
        assertEquals(AlbumDetailActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShopPageBuysTheProductAndAuthorizationPagesGetTheUser() throws Exception {
        String shop = server.baseUrl() + "pay?product_id=11011";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.WEB_URL, shop)).setup().get();
        WebView page = web.findViewById(R.id.act_web_layout);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(shop, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(page, shop);
        assertEquals(View.VISIBLE, web.findViewById(R.id.buy_now).getVisibility());

        OldScreens.click(web.findViewById(R.id.buy_now));
        OldScreens.waitFor(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent buy = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(UserBuyActivity.class.getName(), buy.getComponent().getClassName());
        VipInfoModel.DataBean.ProductsBean product = (VipInfoModel.DataBean.ProductsBean) buy.getSerializableExtra(UserBuyActivity.PRODUCT_INFO);
        assertEquals("11011", product.getProduct_id());
        assertEquals(1, server.store.where("old_orders", o -> o.has("product_id") && o.get("product_id").getAsString().equals("11011")
                && o.get("user_id").getAsString().equals("10000")).size());

        String plain = "http://api.fm-app.example/v2.2/user/authorization?scope=pay";
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, plain);
        assertEquals(plain, shadow.getLastLoadedUrl()); // no user id or token over plain http
        String authorization = "https://api.fm-app.example/v2.2/user/authorization?scope=pay";
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, authorization);
        assertTrue(shadow.getLastLoadedUrl().startsWith(authorization + "&c_user_id=10000&token="));

        PreferManager.getInstance(web).setUserInfo("");
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, authorization);
        assertEquals(WeiXinLoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent push(String extra) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        OldScreens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushOpensItsScreenThroughHomeWhenInTheBackgroundAndLoginSetsTheAlias() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field alias = JPushInterface.class.getDeclaredField("sAlias");
        alias.setAccessible(true);
        assertEquals("10000", alias.get(null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertEquals(MyMessageActivity.class.getName(), push("{\"type\":\"1\"}").getComponent().getClassName());
        Intent song = push("{\"type\":\"2\",\"ID\":\"10001\"}");
        assertEquals(PlayingActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("Bought song", ((SongListModel.DataBean) song.getSerializableExtra(PlayingActivity.PUSH_DATA)).getTitle());
        Intent list = push("{\"type\":\"3\",\"ID\":\"10081\"}");
        assertEquals(SongListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Pushed playlist", ((cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel.DataBeanX.DataBean) list.getSerializableExtra("song_bean")).getName());
        Intent program = push("{\"type\":\"4\",\"ID\":\"10021\"}");
        assertEquals("Bought program", ((SongListModel.DataBean) program.getSerializableExtra(PlayingActivity.PUSH_DATA)).getTitle());
        assertEquals("10061", push("{\"type\":\"5\",\"ID\":\"10061\"}").getStringExtra("fm_id"));
        assertEquals("http://127.0.0.1/post/17", push("{\"type\":\"6\",\"url\":\"http://127.0.0.1/post/17\"}").getStringExtra(WebActivity.WEB_URL));

        // in the background, home opens first, under the station (the shadow hands the last started first)
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        assertEquals(FmDetailActivity.class.getName(), push("{\"type\":\"5\",\"ID\":\"10061\"}").getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSwitchWifiClearTheCacheOpenPagesSwitchAccountAndLanguage() throws Exception {
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cover.0");
        Files.write(cached.toPath(), new byte[300 * 1024]);
        SettingActivity settings = fromDrawer(R.id.menu_setup, SettingActivity.class);
        PreferManager prefer = PreferManager.getInstance(settings);
        TextView cache = settings.findViewById(R.id.act_setting_cache_size);
        assertFalse(cache.getText().toString().isEmpty() || "0.00MB".equals(cache.getText().toString()));

        SwitchCompat wifi = settings.findViewById(R.id.act_setting_internet);
        boolean wifiOnly = prefer.getWifiState();
        wifi.setChecked(!wifiOnly);
        assertEquals(!wifiOnly, prefer.getWifiState());

        OldScreens.click(settings.findViewById(R.id.act_setting_clear_cache));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(cached.exists());
        assertEquals("0.00MB", cache.getText().toString());

        OldScreens.click(settings.findViewById(R.id.act_setting_advice));
        assertTrue(OldScreens.webPage(settings).contains("Feedback"));
        OldScreens.click(settings.findViewById(R.id.act_setting_about_us));
        assertTrue(OldScreens.webPage(settings).contains("About"));

        OldScreens.click(settings.findViewById(R.id.act_setting_account_switch));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(cn.dalvetor.music.Tools.AppTools.isLogin(settings));

        // the other language restarts home in it
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean chinese = prefer.getLangType() == 1;
        OldScreens.click(again.findViewById(R.id.act_setting_choice_lang));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(chinese ? R.id.dialog_lang_weiwu : R.id.dialog_lang_chinese));
        assertEquals(chinese ? 2 : 1, prefer.getLangType());
        assertEquals(chinese ? "2" : "1", prefer.getLang());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
