package cn.dalvetor.music.ui;

import android.content.Intent;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.List;
import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import java.util.concurrent.TimeUnit;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.Widgets.Lyr.LrcView;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {
    private StubServer server;
    private ActivityController<HomeActivity> home;
    private ServiceController<MediaService> service;
    private ActivityController<PlayingActivity> playing;

    /** A song list's queue plays; the mini player of the home screen opens the player screen. */
    @Before
    public void start() throws Exception {
        Playing.reset();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"1001\",\"nickname\":\"Aygul\"}}");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        service = Playing.service(home.get());
        RxBus.getInstance().post(new MutilMessage(1540, Playing.songs(server, 7001, 7002, 7003, 7004, 7005), 0));
        Playing.until(() -> Playing.playing("7001") && DbHelper.selectSongList().size() == 5);
        home.pause().resume();
        OldScreens.click(home.get().findViewById(R.id.nav_play));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), open.getComponent().getClassName());
        playing = Robolectric.buildActivity(PlayingActivity.class, open).setup();
    }

    @After
    public void stop() {
        playing.pause().stop().destroy();
        service.destroy();
        home.pause().stop().destroy();
        server.stop();
    }

    private TextView text(int id) {
        return playing.get().findViewById(id);
    }

    @Test
    public void showsTheSongItsLyricsAlongTheTimeItsHotCommentsAndLikesAndStoresThePlayMode() throws Exception {
        assertEquals("Tengritagh", text(R.id.act_playing_song_name).getText().toString());
        assertEquals("Aygul", text(R.id.act_playing_singer_name).getText().toString());
        RecyclerView hot = playing.get().findViewById(R.id.act_playing_bottom_comend);
        Playing.until(() -> hot.getAdapter().getItemCount() == 5);

        LrcView lyrics = playing.get().findViewById(R.id.play_song_lyr);
        Playing.until(() -> lyrics.getCurrentLine().length() > 0);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
        }
        // the line of the time the player is at
        String line = Playing.player().getCurrentPosition() >= 2000 ? "Home in the evening" : "Wind in the valley";
        Playing.until(() -> lyrics.getCurrentLine().equals(line));
        assertTrue(text(R.id.music_duration_played).getText().length() > 0);

        OldScreens.click(playing.get().findViewById(R.id.playing_fav));
        Playing.until(() -> server.store.find("old_songs", 7001).get("likes").getAsInt() == 1);
        Playing.until(() -> "1".equals(DbHelper.selectSongList().get(0).getIs_liked()));
        OldScreens.click(playing.get().findViewById(R.id.playing_fav));
        Playing.until(() -> server.store.find("old_songs", 7001).get("likes").getAsInt() == 0);
        Playing.until(() -> "0".equals(DbHelper.selectSongList().get(0).getIs_liked()));

        // a program's heart shows it liked after a like
        PreferManager.getInstance(playing.get()).setPlayType("1");
        Intent program = new Intent(playing.get(), PlayingActivity.class).putExtra(PlayingActivity.PUSH_PLAY, true)
                .putExtra(PlayingActivity.PUSH_DATA, new com.google.gson.Gson().fromJson(server.store.find("old_programs", 9001), SongListModel.DataBean.class));
        ActivityController<PlayingActivity> pushed = Robolectric.buildActivity(PlayingActivity.class, program).setup();
        // the program plays (its start announcement sets the heart) before the user taps the heart
        Playing.until(() -> Playing.playingStream("program_id=9001&"));
        ImageView heart = pushed.get().findViewById(R.id.playing_fav);
        assertEquals(R.drawable.ic_program_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        OldScreens.click(heart);
        Playing.until(() -> !server.store.where("old_programs_likes", l -> l.get("media_id").getAsString().equals("9001")).isEmpty());
        Playing.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_program_like_select);
        pushed.pause().stop().destroy(); // its bus subscriptions end with it, before the next test

        OldScreens.click(playing.get().findViewById(R.id.playing_mode));
        assertEquals(1, PreferManager.getInstance(playing.get()).getPlayMode());
        OldScreens.click(playing.get().findViewById(R.id.playing_mode));
        assertEquals(2, PreferManager.getInstance(playing.get()).getPlayMode());
    }

    @Test
    public void reportsTheSongOpensItsSingerAndItsComments() throws Exception {
        OldScreens.click(playing.get().findViewById(R.id.playing_share));
        View menu = ReflectionHelpers.<PopupWindow>getField(playing.get(), "menuWindow").getContentView();
        OldScreens.click(menu.findViewById(R.id.act_bottom_window_play_gao));
        OldScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_t2));
        Playing.until(() -> !server.store.list("old_reports").isEmpty());
        assertEquals("7001", server.store.list("old_reports").get(0).get("resource_id").getAsString());
        assertEquals("0", server.store.list("old_reports").get(0).get("resource_type").getAsString());
        assertEquals("1", server.store.list("old_reports").get(0).get("report_type").getAsString());
        Playing.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(playing.get().getString(R.string.report_success), ShadowToast.getTextOfLatestToast());

        OldScreens.click(playing.get().findViewById(R.id.playing_share));
        OldScreens.click(menu.findViewById(R.id.act_bottom_window_play_singer));
        Playing.until(() -> shadowOf(playing.get()).peekNextStartedActivity() != null);
        Intent singer = shadowOf(playing.get()).getNextStartedActivity();
        assertEquals(HomeSingerDetailActivity.class.getName(), singer.getComponent().getClassName());
        assertEquals("Aygul", ((FindRecomdUserModel.DataBean.Data) singer.getSerializableExtra("singer_detail_bean")).getName());

        OldScreens.click(playing.get().findViewById(R.id.playing_share));
        OldScreens.click(menu.findViewById(R.id.act_bottom_window_play_album));
        Playing.until(() -> shadowOf(playing.get()).peekNextStartedActivity() != null);
        Intent album = shadowOf(playing.get()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Spring", ((FindRecomdListModel.DataBeanX.DataBean) album.getSerializableExtra("album_info")).getName());

        OldScreens.click(playing.get().findViewById(R.id.normal_toolbar_right));
        View share = ReflectionHelpers.<PopupWindow>getField(playing.get(), "shareBotomWindow").getContentView();
        OldScreens.click(share.findViewById(R.id.share_link));
        ClipboardManager clipboard = (ClipboardManager) playing.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.share.example/music/7001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        OldScreens.click(playing.get().findViewById(R.id.act_palying_comment));
        Intent comments = shadowOf(playing.get()).getNextStartedActivity();
        assertEquals(SongCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("7001", ((SongListModel.DataBean) comments.getSerializableExtra(SongCommentActivity.PLAYING_TO_COMMENT)).getId());
        assertEquals("1", comments.getStringExtra("comment_media_type"));
    }

    /** A row of the player's queue window. */
    private void pick(int row) throws InterruptedException {
        Thread.sleep(600);
        OldScreens.click(playing.get().findViewById(R.id.playing_playlist));
        ListView queue = ReflectionHelpers.<PopupWindow>getField(playing.get(), "bottomWindow").getContentView().findViewById(R.id.bottom_window_list);
        assertEquals(5, queue.getAdapter().getCount());
        queue.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theQueueWindowPlaysARowAndDownloadAsksToBuyOrJoinVipBeforeQueuingAFreeSong() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(3);
        Playing.until(() -> Playing.playing("7004"));
        OldScreens.click(playing.get().findViewById(R.id.playing_download));
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(playing.get().getString(R.string.need_buy), shadowOf(buy).getMessage().toString());
        buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent pay = shadowOf(playing.get()).getNextStartedActivity();
        assertEquals(UserBuyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Tarim sands", ((VipInfoModel.DataBean.ProductsBean) pay.getSerializableExtra(UserBuyActivity.PRODUCT_INFO)).getTitle());

        pick(4);
        Playing.until(() -> Playing.playing("7005"));
        OldScreens.click(playing.get().findViewById(R.id.playing_download));
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(playing.get().getString(R.string.vip_only), shadowOf(vip).getMessage().toString());
        vip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MyVipActivity.class.getName(), shadowOf(playing.get()).getNextStartedActivity().getComponent().getClassName());

        pick(0);
        Playing.until(() -> Playing.playing("7001"));
        OldScreens.click(playing.get().findViewById(R.id.playing_download));
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (download != null && !DownLoadService.class.getName().equals(download.getComponent().getClassName()));
        assertEquals("Tengritagh", ((List<FileInfo>) download.getSerializableExtra("DOWNLOAD_LIST")).get(0).getFileTitle());
    }
}
