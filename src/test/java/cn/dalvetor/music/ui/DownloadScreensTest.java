package cn.dalvetor.music.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.dalvetor.music.AppConfig;
import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.DownloadFmService;
import cn.dalvetor.music.DownLoadManager.DownloadService;
import cn.dalvetor.music.DownLoadManager.DownloadSongService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.DownloadEvent;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.DownloadTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Widgets.DownloadCountDialog;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.DownLoadCheckPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.MyDownLoadActivity.DownLoadDoingFragment;
import cn.dalvetor.music.ui.MyDownLoadActivity.DownLoadFmDoingFragment;
import cn.dalvetor.music.ui.MyDownLoadActivity.DownLoadItemDoingFragment;
import cn.dalvetor.music.ui.MyDownLoadActivity.MyDownLoadActivity;
import cn.dalvetor.music.ui.MyDownLoadActivity.UserDownloadActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import server.StubServer;

import static cn.dalvetor.music.SPTestBase.vip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens' downloads: the download flow and its rules, the download screens and services, the update file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    private StubServer server;
    private UserDownloadActivity screen;

    @Before
    public void start() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        user("18001", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(UserDownloadActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void user(String id, int vip) {
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"" + id + "\",\"nickname\":\"Gulnar\",\"is_vip\":" + vip + "}}");
    }

    /** A song row of the stand-in server as the older screens' lists hold it. */
    private static FindRecomdListModel.DataBeanX.DataBean song(int id, String name, String title, int price) {
        return GsonUtil.getBean("{\"id\":" + id + ",\"name\":\"" + name + "\",\"title\":\"" + title + "\",\"price\":" + price + "}",
                FindRecomdListModel.DataBeanX.DataBean.class);
    }

    private static boolean downloadStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> DownLoadService.class.getName().equals(i.getComponent().getClassName()));
    }

    /** Runs the download service that the app started last. */
    private void runDownloadService() throws InterruptedException {
        OldScreens.waitFor(DownloadScreensTest::downloadStarted);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !DownLoadService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
    }

    /** The server's audio (a WAV file of the row's duration, here one second) arrived whole. */
    private static boolean audio(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return bytes.length > 8000 && new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("RIFF") && bytes[bytes.length - 1] != 0;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The state that the first row of a downloading list shows (rebound as the list lays out). */
    private static String status(RecyclerView list) {
        return ((TextView) row(list, 0).findViewById(R.id.act_my_downing_status)).getText().toString();
    }

    /** The list of the first (song) page of the shown segment. */
    private RecyclerView songPage() {
        ViewPager pages = screen.findViewById(R.id.download_container).findViewById(R.id.fg_find_viewpager);
        return ((CommonPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.home_fg_find_list);
    }

    @Test
    public void aSongDownloadsThroughTheServiceAndShowsInTheFinishedList() throws Exception {
        PreferManager.getInstance(screen).setWifiState(true);
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_S).toDownLoad(song(18001, "song-18001.mp3", "Kashgar night", 0));
        runDownloadService();
        OldScreens.waitFor(() -> FileInfoDbHelper.hasDownloadedMedia("18001", "1"));
        assertTrue(audio(new File(FileInfoDbHelper.getDownLoadPath("18001", "1"))));
        assertTrue(FileInfoDbHelper.selectListData().isEmpty());
        assertEquals(1, server.store.where("old_downloads", d -> "18001".equals(d.get("user_id").getAsString())).size());

        screen = Robolectric.buildActivity(UserDownloadActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = songPage();
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kashgar night", ((TextView) row(list, 0).findViewById(R.id.list_normal_item_name)).getText().toString());

        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_S).toDownLoad(song(18001, "song-18001.mp3", "Kashgar night", 0));
        assertEquals(screen.getString(R.string.has_downloaded), ShadowToast.getTextOfLatestToast());

        // the row's menu deletes the file
        File file = new File(FileInfoDbHelper.getDownLoadPath("18001", "1"));
        OldScreens.click(row(list, 0).findViewById(R.id.list_single_handle));
        Fragment songs = ((CommonPagerAdapter) ((ViewPager) screen.findViewById(R.id.fg_find_viewpager)).getAdapter()).getItem(0);
        OldScreens.click(ReflectionHelpers.<PopupWindow>getField(songs, "choiceWindow").getContentView().findViewById(R.id.act_bottom_window_download_delete));
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(file.exists() || FileInfoDbHelper.hasDownloaded("18001", "1"));

        // a video of the video screen's download button
        DownloadTools.donwloadSingleMedia(GsonUtil.getBean("{\"id\":\"18021\",\"name\":\"video-18021.mp4\",\"title\":\"Dance of the oasis\"}",
                SongListModel.DataBean.class), screen, "3");
        runDownloadService();
        OldScreens.waitFor(() -> FileInfoDbHelper.hasDownloadedMedia("18021", "3"));
        assertTrue(FileInfoDbHelper.getDownLoadPath("18021", "3").endsWith("_sv18021.mp4"));

        // a program of the search's results is filed under its station's name
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_PRO).toDownLoad(
                GsonUtil.getBean(server.store.find("old_programs", 18011).toString(), FindRecomdListModel.DataBeanX.DataBean.class));
        runDownloadService();
        OldScreens.waitFor(() -> FileInfoDbHelper.hasDownloadedMedia("18011", "2"));
        screen = Robolectric.buildActivity(UserDownloadActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pages = screen.findViewById(R.id.download_container).findViewById(R.id.fg_find_viewpager);
        RecyclerView stations = ((CommonPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> stations.getAdapter().getItemCount() == 1);
        assertEquals("Night station", ((TextView) row(stations, 0).findViewById(R.id.list_my_down_item_name)).getText().toString());
    }

    @Test
    public void theRulesVipGateWifiConfirmDailyQuotaAndPriceGate() throws Exception {
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_S).toDownLoad(song(18002, "song-18002.mp3", "Members' song", -1));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_one));
        assertEquals(MyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // on mobile data: cancelling the Wi-Fi question downloads nothing, going on asks the day's quota and downloads
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_S).toDownLoad(song(18001, "song-18001.mp3", "Kashgar night", 0));
        AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.wifi_open_title1), shadowOf(wifi).getTitle().toString());
        OldScreens.click(wifi.getButton(AlertDialog.BUTTON_NEGATIVE));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(downloadStarted());
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_S).toDownLoad(song(18001, "song-18001.mp3", "Kashgar night", 0));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        OldScreens.waitFor(DownloadScreensTest::downloadStarted);
        assertEquals(1, server.store.where("old_downloads", d -> "18001".equals(d.get("user_id").getAsString())).size());

        // the day's quota (3) used up: the quota dialog offers VIP and no download
        JsonObject used = new JsonObject();
        used.addProperty("user_id", "18001");
        used.addProperty("count", 2);
        used.addProperty("date", LocalDate.now().toString());
        server.store.insert("old_downloads", used);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_PRO).toDownLoad(song(18011, "program-18011.mp3", "Night talk", 0));
        OldScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadCountDialog);
        Dialog quota = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) quota.findViewById(R.id.download_buy_content)).getText().toString().endsWith("(3/3)"));
        assertEquals(View.GONE, quota.findViewById(R.id.download_count_download).getVisibility());
        OldScreens.click(quota.findViewById(R.id.download_count_buy));
        assertEquals(MyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(downloadStarted());

        // a VIP member is not counted; a priced song is bought first
        user("18002", 1);
        vip(server.store.find("members", 18002));
        new DownLoadCheckPresenter(screen, DownLoadCheckPresenter.D_TYPE_S).toDownLoad(song(18003, "song-18003.mp3", "Priced song", 200));
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.buy_content) + "2.0", shadowOf(buy).getMessage().toString());
        OldScreens.click(buy.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserBuyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Priced song", ((VipInfoModel.DataBean.ProductsBean) pay.getSerializableExtra("product_info")).getTitle());
        assertFalse(downloadStarted());
        assertTrue(server.store.where("old_downloads", d -> "18002".equals(d.get("user_id").getAsString())).isEmpty());
    }

    @Test
    public void anInProgressDownloadPausesAndGoesOnFromTheDownloadingList() throws Exception {
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        server.route("/song/download", r -> {
            asked.countDown();
            return answer.await(10, TimeUnit.SECONDS) ? null : null;
        });
        SongListModel.DataBean song = GsonUtil.getBean("{\"id\":\"18001\",\"name\":\"song-18001.mp3\",\"title\":\"Kashgar night\",\"price\":\"0\"}", SongListModel.DataBean.class);
        DownloadTools.donwloadSingleMedia(song, screen, "1");
        assertEquals(1, FileInfoDbHelper.selectListData().size());
        runDownloadService();
        assertTrue(asked.await(10, TimeUnit.SECONDS));

        // the downloading list pauses the running download and starts it again: a duplicate that warns (the first still runs)
        screen.onSegmentChanged(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = songPage();
        Fragment songs = ((CommonPagerAdapter) ((ViewPager) screen.findViewById(R.id.download_container).findViewById(R.id.fg_find_viewpager)).getAdapter()).getItem(0);
        OldScreens.waitFor(() -> ReflectionHelpers.getField(songs, "downLoadStatusModel") != null);
        OldScreens.click(row(list, 0));
        answer.countDown();
        OldScreens.waitFor(() -> screen.getString(R.string.download_pause).equals(status(list)));
        assertTrue(FileInfoDbHelper.getDownloaded("18001", "1").isEmpty());

        OldScreens.click(row(list, 0));
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == 0);
        OldScreens.waitFor(() -> FileInfoDbHelper.hasDownloadedMedia("18001", "1"));
        assertTrue(FileInfoDbHelper.selectListData().isEmpty());
    }

    @Test
    public void theOlderDownloadScreensAndServicesStartAndDownload() throws Exception {
        MyDownLoadActivity older = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((TabLayout) older.findViewById(R.id.fg_find_tab)).getTabCount());
        Fragment item = new DownLoadItemDoingFragment();
        Bundle type = new Bundle();
        type.putString("doload_type", "1");
        item.setArguments(type);
        for (Fragment page : new Fragment[]{new DownLoadFmDoingFragment(), new DownLoadDoingFragment(), item}) {
            older.getSupportFragmentManager().beginTransaction().replace(R.id.playing_bottom_play_bar, page).commitNow();
            assertTrue(page.isResumed() && page.getView().findViewById(R.id.no_data) != null);
        }

        SongListModel.DataBean song = GsonUtil.getBean("{\"id\":\"18001\",\"name\":\"song-18001.mp3\",\"title\":\"Kashgar night\"}", SongListModel.DataBean.class);
        SongListModel.DataBean program = GsonUtil.getBean("{\"id\":\"18011\",\"radio_id\":\"18031\",\"name\":\"program-18011.mp3\",\"title\":\"Night talk\"}", SongListModel.DataBean.class);
        DownloadTools.downloadSingleSong(song, screen);
        Robolectric.buildService(DownloadSongService.class, new Intent("SONG_DOWNLOAD_ACTION_START")).create().startCommand(0, 1);
        OldScreens.waitFor(() -> FileInfoDbHelper.selectListData().isEmpty());
        assertTrue(audio(new File(AppConfig.getDownloadPath(screen), "song-18001.mp3")));

        DownloadTools.downloadSingleProgram(program, screen);
        Robolectric.buildService(DownloadFmService.class, new Intent("FM_DOWNLOAD_ACTION_START")).create().startCommand(0, 1);
        OldScreens.waitFor(() -> FileInfoDbHelper.selectListData().isEmpty());
        assertTrue(audio(new File(AppConfig.getDownloadPath(screen), "program-18011.mp3")));

        DownloadTools.downloadSingleProgram(program, screen);
        Robolectric.buildService(DownloadService.class, new Intent(DownloadService.ACTION_START)).create().startCommand(0, 1);
        OldScreens.waitFor(() -> FileInfoDbHelper.selectListData().isEmpty());
        assertTrue(audio(new File(DownloadService.DOWNLOAD_PATH, "program-18011.mp3")));
    }

    @Test
    public void deletingAProgramThatIsNoLongerQueuedLeavesTheOtherPrograms() throws Exception {
        SongListModel.DataBean first = GsonUtil.getBean("{\"id\":\"18091\",\"radio_id\":\"18031\",\"name\":\"program-18091.mp3\",\"title\":\"First talk\"}", SongListModel.DataBean.class);
        SongListModel.DataBean second = GsonUtil.getBean("{\"id\":\"18092\",\"radio_id\":\"18031\",\"name\":\"program-18092.mp3\",\"title\":\"Second talk\"}", SongListModel.DataBean.class);
        DownloadTools.downloadSingleProgram(first, screen);
        DownloadTools.downloadSingleProgram(second, screen);
        Robolectric.buildService(DownloadFmService.class, new Intent("FM_DOWNLOAD_ACTION_START")).create().startCommand(0, 1);
        // the server has neither program, so both stay queued
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        // the downloading list deletes a program that has already left the queue, then the second program
        RxBus.getInstance().post(new DownloadEvent(0, 218099, 2184));
        RxBus.getInstance().post(new DownloadEvent(1, 218092, 2184));
        OldScreens.waitFor(() -> FileInfoDbHelper.selectListData().size() == 1);
        assertEquals(1, FileInfoDbHelper.selectListData().size());
        assertEquals("program-18091.mp3", FileInfoDbHelper.selectListData().get(0).getFileName());
    }

    @Test
    public void theUpdateDownloadsWithItsNotificationAndInstallsOnlyWithThisPackageAndSignature() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("new_version", 2);
        version.addProperty("url", "apk/music-2.apk");
        version.addProperty("description", "Downloads that go on");
        server.store.insert("old_versions", version);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OldScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View update = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_now);
        String apk = new File(Environment.getExternalStorageDirectory(), "subat/subat.apk").getPath();
        Signature ours = new Signature("0a0b0c");
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).signatures = new Signature[]{ours};
        String[] packages = {"cn.other.music", home.getPackageName(), home.getPackageName()};
        Signature[] signatures = {ours, new Signature("0d0e0f"), ours};
        for (int i = 0; i < 3; i++) {
            PackageInfo archive = new PackageInfo();
            archive.packageName = packages[i];
            archive.signatures = new Signature[]{signatures[i]};
            shadowOf(home.getPackageManager()).setPackageArchiveInfo(apk, archive);
            OldScreens.click(update);
            NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            // the notification shows while the file comes; a small file may be done before this line runs
            OldScreens.waitFor(() -> shadowOf(notifications).getNotification(100) == null);
            assertEquals(64 * 1024, new File(apk).length());
            Intent started;
            boolean installer = false;
            while ((started = shadowOf(home).getNextStartedActivity()) != null) {
                installer |= "application/vnd.android.package-archive".equals(started.getType())
                        && "content".equals(started.getData().getScheme()) // a file:// address would throw on Android 7 and later
                        && (started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;
            }
            assertEquals(i == 2, installer);
        }
    }
}
