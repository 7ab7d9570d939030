package cn.dalvetor.music.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.AppClient;
import cn.dalvetor.music.retrofit.FindApi;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.PlayApi;
import cn.dalvetor.music.retrofit.UserApi;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.HomeFragment.MyRecentPlayActivity;
import cn.dalvetor.music.ui.HomeFragment.MySubscribe.MySubscribeActivity;
import cn.dalvetor.music.ui.MyLikeActivity.LikeActivity;
import cn.dalvetor.music.ui.MyLikeActivity.MyCollectActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import io.reactivex.disposables.Disposable;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collect (liked songs, albums, MVs), the liked songs and stations, subscriptions and the recent plays. */
@RunWith(RobolectricTestRunner.class)
public class LikesScreensTest {
    private static final String ME = "20001";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        PreferManager prefer = PreferManager.getInstance(RuntimeEnvironment.getApplication());
        prefer.setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"" + ME + "\",\"nickname\":\"Nurgul\",\"avatar\":\"\",\"is_vip\":0}}");
        prefer.setWifiState(true); // plays on mobile data without asking
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The list of the pager's fragment at that index, once it shows that many rows. */
    private static RecyclerView tab(Activity activity, int index, int rows) throws Exception {
        ViewPager pager = activity.findViewById(R.id.fg_find_viewpager);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((CommonPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** The row at that position, scrolled to (a song row is taller than the screen holds twice). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<JsonObject> mine(StubServer server, String collection) {
        return server.store.where(collection, l -> l.get("user_id").getAsString().equals(ME));
    }

    @Test
    public void myCollectShowsTheSongsLikedOnThePlayerAndTheCollectedAlbumsAndMvs() throws Exception {
        String token = TokenTools.getToken();
        assertEquals(1, AppClient.retrofit().create(PlayApi.class).setLike(token, ME, "20002", "1").blockingFirst().getRc());
        AppClient.retrofit().create(UserApi.class).collectAlbum(token, ME, "20001").blockingFirst();
        JsonObject mv = new JsonObject();
        mv.addProperty("user_id", ME);
        mv.addProperty("media_id", "20001");
        server.store.insert("old_videos_likes", mv);

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertEquals("我的收藏", text(collect.getWindow().getDecorView(), R.id.normal_alpha_toolbar_title));
        RecyclerView songs = tab(collect, 0, 1);
        assertEquals("Grape valley", text(row(songs, 0), R.id.list_normal_item_name));
        List<MutilMessage> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(sent::add);
        OldScreens.click(row(songs, 0));
        bus.dispose();
        assertEquals("Grape valley", ((SongListModel.DataBean) sent.get(0).getObject()).getTitle());

        RecyclerView albums = tab(collect, 1, 1);
        assertEquals("Oasis", text(row(albums, 0), R.id.album_name));
        OldScreens.click(row(albums, 0));
        assertEquals(AlbumDetailActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        RecyclerView mvs = tab(collect, 2, 1);
        assertEquals("Vineyard dance", text(row(mvs, 0), R.id.vedio_list_normal_item_name));
    }

    @Test
    public void manageModeDownloadsTheSelectedSongsAndUnlikesThemOnTheServer() throws Exception {
        PlayApi play = AppClient.retrofit().create(PlayApi.class);
        for (String song : new String[]{"20001", "20002", "20003", "6003"}) play.setLike(TokenTools.getToken(), ME, song, "1").blockingFirst();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView songs = tab(collect, 0, 4);
        android.support.v4.app.Fragment fragment = ((CommonPagerAdapter) ((ViewPager) collect.findViewById(R.id.fg_find_viewpager)).getAdapter()).getItem(0);

        // a priced song, bought: the list hears the purchase and plays it
        List<MutilMessage> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(sent::add);
        OldScreens.click(row(songs, 3));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult buy = shadowOf(collect).getNextStartedActivityForResult();
        assertEquals(UserBuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        shadowOf(collect).receiveResult(buy.intent, 1234, null);
        bus.dispose();
        assertEquals("Wedding night", ((SongListModel.DataBean) sent.get(0).getObject()).getTitle());

        // a song's menu, closed, ticks nothing: the next menu's delete takes back its own song alone
        OldScreens.click(row(songs, 1).findViewById(R.id.list_single_handle));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        OldScreens.click(row(songs, 2).findViewById(R.id.list_single_handle));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bottom_window_del));
        OldScreens.waitFor(() -> songs.getAdapter().getItemCount() == 3);
        assertEquals(3, mine(server, "old_songs_likes").size());
        // nor does manage mode open with it ticked
        OldScreens.click(row(songs, 1).findViewById(R.id.list_single_handle));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        OldScreens.click(fragment.getView().findViewById(R.id.mylike_fg_manage));
        assertEquals(View.VISIBLE, collect.findViewById(R.id.like_toolbar_cancle).getVisibility());
        View silkRoad = row(songs, 0);
        assertEquals("Silk road", text(silkRoad, R.id.list_normal_item_name));
        OldScreens.click(silkRoad);
        OldScreens.click(row(songs, 2));
        Field field = fragment.getClass().getDeclaredField("view"); // the manage bar, a window of its own
        field.setAccessible(true);
        View bar = (View) field.get(fragment);
        PreferManager.getInstance(collect).setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"" + ME + "\",\"is_vip\":1}}");
        OldScreens.click(bar.findViewById(R.id.my_like_download));
        // the priced song is listed to buy; the rest downloads
        ListView priced = ShadowDialog.getLatestDialog().findViewById(R.id.list_buy_list);
        assertEquals("Wedding night", text(priced.getAdapter().getView(2, null, priced), R.id.dialog_list_buy_item_text));
        priced.performItemClick(priced.getAdapter().getView(1, null, priced), 1, 1);
        Intent service = shadowOf(collect).getNextStartedService(); // the player's service started first
        while (service != null && !service.hasExtra("DOWNLOAD_LIST")) service = shadowOf(collect).getNextStartedService();
        @SuppressWarnings("unchecked")
        List<FileInfo> downloads = (List<FileInfo>) service.getSerializableExtra("DOWNLOAD_LIST");
        assertEquals(1, downloads.size());
        assertEquals("Silk road", downloads.get(0).getFileTitle());

        OldScreens.click(bar.findViewById(R.id.my_like_remove));
        OldScreens.waitFor(() -> songs.getAdapter().getItemCount() == 1);

        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals(1, mine(server, "old_songs_likes").size());
        assertEquals("20002", mine(server, "old_songs_likes").get(0).get("media_id").getAsString());
    }

    @Test
    public void likeActivityListsTheLikedSongsAndTheStationsOfLikedPrograms() throws Exception {
        PlayApi play = AppClient.retrofit().create(PlayApi.class);
        play.setLike(TokenTools.getToken(), ME, "20003", "1").blockingFirst();
        play.setFmLike(TokenTools.getToken(), ME, "20001", "1").blockingFirst();
        play.setFmLike(TokenTools.getToken(), ME, "20002", "1").blockingFirst();
        LikeActivity like = Robolectric.buildActivity(LikeActivity.class).setup().get();
        RecyclerView songs = tab(like, 0, 1);
        assertEquals("River Tarim", text(row(songs, 0), R.id.list_normal_item_name));
        OldScreens.click(((CommonPagerAdapter) ((ViewPager) like.findViewById(R.id.fg_find_viewpager)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.mylike_fg_manage));
        assertEquals(View.VISIBLE, like.findViewById(R.id.like_toolbar_sellect_all).getVisibility());
        OldScreens.click(like.findViewById(R.id.like_toolbar_cancle));

        RecyclerView stations = tab(like, 1, 1);
        assertEquals("Turpan nights", text(row(stations, 0), R.id.fm_hot_name));
        OldScreens.click(row(stations, 0));
        Intent opened = shadowOf(like).getNextStartedActivity();
        assertEquals(FmDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20001", opened.getStringExtra("fm_id"));
        assertTrue(opened.getBooleanExtra("fm_like", false));

        // the station's liked programs: an unlike takes its row away
        FmDetailActivity liked = Robolectric.buildActivity(FmDetailActivity.class, opened).setup().get();
        RecyclerView programs = FmScreensTest.shown(liked.getWindow().getDecorView(), R.id.act_fm_detail_list, "The karez", R.id.act_fm_list_name);
        assertEquals(1 + 2, programs.getAdapter().getItemCount());
        OldScreens.click(FmScreensTest.row(programs, R.id.act_fm_list_name, "The karez").findViewById(R.id.act_fm_list_expand));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.act_bottom_window_fm_collect));
        OldScreens.waitFor(() -> programs.getAdapter().getItemCount() == 1 + 1);
        assertEquals(1 + 1, programs.getAdapter().getItemCount());
        assertEquals(liked.getString(R.string.act_play_collect_cancle), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("20002"), mine(server, "old_programs_likes").stream().map(l -> l.get("media_id").getAsString()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void leavingManageModeAfterABarActionTakesTheBarAway() throws Exception {
        AppClient.retrofit().create(PlayApi.class).setLike(TokenTools.getToken(), ME, "20003", "1").blockingFirst();
        LikeActivity like = Robolectric.buildActivity(LikeActivity.class).setup().get();
        RecyclerView songs = tab(like, 0, 1);
        android.support.v4.app.Fragment fragment = ((CommonPagerAdapter) ((ViewPager) like.findViewById(R.id.fg_find_viewpager)).getAdapter()).getItem(0);
        OldScreens.click(fragment.getView().findViewById(R.id.mylike_fg_manage));
        View bar = org.robolectric.util.ReflectionHelpers.getField(fragment, "view");
        assertTrue(bar.isAttachedToWindow());
        OldScreens.click(row(songs, 0));
        OldScreens.click(bar.findViewById(R.id.my_like_download));
        OldScreens.click(like.findViewById(R.id.like_toolbar_cancle));
        OldScreens.waitFor(() -> !bar.isAttachedToWindow());
        assertFalse(bar.isAttachedToWindow());
    }

    @Test
    public void mySubscriptionsShowTheFollowedSingersAndSubscribedStations() throws Exception {
        AppClient.retrofit().create(FindApi.class).subscribeSinger(TokenTools.getToken(), ME, "20001").blockingFirst();
        AppClient.retrofit().create(FmApi.class).userOrderFm(TokenTools.getToken(), ME, "20001").blockingFirst();
        MySubscribeActivity subscriptions = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        RecyclerView singers = tab(subscriptions, 0, 1);
        assertEquals("Nurgul", text(row(singers, 0), R.id.singer_list_name));
        assertEquals("42", text(row(singers, 0), R.id.singer_list_fans_count));
        OldScreens.click(row(singers, 0));
        assertEquals(HomeSingerDetailActivity.class.getName(), shadowOf(subscriptions).getNextStartedActivity().getComponent().getClassName());

        RecyclerView stations = tab(subscriptions, 1, 1);
        assertEquals("Turpan nights", text(row(stations, 0), R.id.fm_hot_name));
        assertEquals("5", text(row(stations, 0), R.id.fm_hot_subscribe_count));
    }

    @Test
    public void recentPlaysListSongsNewestFirstProgramsAndVideos() throws Exception {
        MyRecentPlayActivity recent = Robolectric.buildActivity(MyRecentPlayActivity.class).setup().get();
        RecyclerView songs = tab(recent, 0, 2);
        assertEquals("Silk road", text(row(songs, 0), R.id.list_normal_item_name));
        assertEquals("River Tarim", text(row(songs, 1), R.id.list_normal_item_name));
        RecyclerView programs = tab(recent, 1, 1);
        assertEquals("Flaming mountains", text(row(programs, 0), R.id.act_fm_list_name));
        RecyclerView videos = tab(recent, 2, 1);
        assertEquals("Vineyard dance", text(row(videos, 0), R.id.vedio_list_normal_item_name));
    }

    @Test
    public void clearingTheHistoryEmptiesItOnTheServer() throws Exception {
        MyRecentPlayActivity recent = Robolectric.buildActivity(MyRecentPlayActivity.class).setup().get();
        RecyclerView songs = tab(recent, 0, 2);
        OldScreens.click(recent.findViewById(R.id.normal_toolbar_right));
        OldScreens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        OldScreens.waitFor(() -> songs.getAdapter().getItemCount() == 0);

        assertEquals(0, songs.getAdapter().getItemCount());
        assertTrue(mine(server, "old_recent_plays").stream().noneMatch(p -> p.get("media_type").getAsString().equals("1")));
        assertEquals(2, mine(server, "old_recent_plays").size()); // the program and the video stay
    }

    @Test
    public void aRecreatedRecentPlaysScreenClearsTheShownHistoryUnderOneBar() throws Exception {
        org.robolectric.android.controller.ActivityController<MyRecentPlayActivity> screen = Robolectric.buildActivity(MyRecentPlayActivity.class).setup();
        tab(screen.get(), 0, 2);
        MyRecentPlayActivity recent = screen.recreate().get(); // as after a rotation
        ShadowLooper.idleMainLooper();
        RecyclerView songs = recent.findViewById(R.id.home_fg_find_list); // the songs tab is shown
        OldScreens.waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 2);
        OldScreens.click(recent.findViewById(R.id.normal_toolbar_right));
        OldScreens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        OldScreens.waitFor(() -> songs.getAdapter().getItemCount() == 0);
        assertEquals(0, songs.getAdapter().getItemCount());
        int bars = 0;
        for (android.support.v4.app.Fragment f : recent.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.dalvetor.music.ui.BottomPlayBar) bars++;
        }
        assertEquals(1, bars);
    }
}
