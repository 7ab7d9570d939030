package cn.dalvetor.music.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.FindRankActivity.RankActivity;
import cn.dalvetor.music.ui.FindRankActivity.RankDetailActivity;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.ui.FmActivity.OrderFmActivity;
import cn.dalvetor.music.ui.FmActivity.RecommdFmActivity;
import cn.dalvetor.music.ui.Radio.RadioActivity;
import cn.dalvetor.music.ui.Radio.RadioListFragment;
import io.reactivex.disposables.Disposable;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FM tab, a station's page, subscribed and recommended stations, live radio and the ranks. */
@RunWith(RobolectricTestRunner.class)
public class FmScreensTest {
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
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"1001\",\"nickname\":\"Aygul\",\"avatar\":\"\"}}");
    }

    /** The row of a list whose text view holds the text. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static RecyclerView shown(View root, int id, String text, int textId) throws Exception {
        OldScreens.waitFor(() -> {
            try {
                RecyclerView list = root.findViewById(id);
                return list != null && list.getAdapter() != null && row(list, textId, text) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        return root.findViewById(id);
    }

    @Test
    public void theFmTabShowsTheStationsOfEachTagAndOpensOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        OldScreens.click(home.findViewById(R.id.home_bar_fm));
        ViewPager tags = home.findViewById(R.id.home_fm_viewpager);
        OldScreens.waitFor(() -> tags.getAdapter() != null);
        assertEquals("Music radio", tags.getAdapter().getPageTitle(0).toString());
        RecyclerView stations = shown(tags, R.id.home_fg_find_list, "Desert voices", R.id.fm_hot_name);
        assertEquals("30", ((TextView) row(stations, R.id.fm_hot_name, "Desert voices").findViewById(R.id.fm_hot_subscribe_count)).getText().toString());

        OldScreens.click(row(stations, R.id.fm_hot_name, "Desert voices"));
        FmDetailActivity station = FindScreensTest.next(home, FmDetailActivity.class);
        RecyclerView programs = shown(station.getWindow().getDecorView(), R.id.act_fm_detail_list, "Evening in Hotan", R.id.act_fm_list_name);
        assertEquals("Desert voices", ((TextView) station.findViewById(R.id.normal_alpha_toolbar_title)).getText().toString());
        assertEquals(1 + 2, programs.getAdapter().getItemCount());
    }

    @Test
    public void aStationIsSubscribedItsProgramsLikedAndPlayed() throws Exception {
        login();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FmDetailActivity.class).putExtra("fm_id", "9001");
        FmDetailActivity station = Robolectric.buildActivity(FmDetailActivity.class, intent).setup().get();
        RecyclerView programs = shown(station.getWindow().getDecorView(), R.id.act_fm_detail_list, "Morning in Kashgar", R.id.act_fm_list_name);

        TextView order = programs.getChildAt(0).findViewById(R.id.act_fm_list_order);
        OldScreens.click(order);
        OldScreens.waitFor(() -> !server.store.where("old_radio_subscriptions", s -> s.get("radio_id").getAsString().equals("9001")).isEmpty());
        assertEquals(31, server.store.find("old_radios", 9001).get("subscribe_count").getAsInt());
        String done = station.getString(R.string.ic_fg_fm_order_txt_2);
        OldScreens.waitFor(() -> { // the list rebinds its header on its next layout
            programs.measure(android.view.View.MeasureSpec.makeMeasureSpec(programs.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(programs.getHeight(), android.view.View.MeasureSpec.EXACTLY));
            programs.layout(programs.getLeft(), programs.getTop(), programs.getRight(), programs.getBottom());
            return done.equals(((TextView) programs.getChildAt(0).findViewById(R.id.act_fm_list_order)).getText().toString());
        });
        assertEquals(done, ((TextView) programs.getChildAt(0).findViewById(R.id.act_fm_list_order)).getText().toString());

        OldScreens.click(row(programs, R.id.act_fm_list_name, "Morning in Kashgar").findViewById(R.id.act_fm_list_expand));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.act_bottom_window_fm_collect));
        OldScreens.waitFor(() -> station.getString(R.string.act_play_collect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(station.getString(R.string.act_play_collect), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("old_programs_likes", l -> l.get("media_id").getAsString().equals("9001")).size());

        List<MutilMessage> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(sent::add);
        programs.scrollToPosition(2);
        shown(station.getWindow().getDecorView(), R.id.act_fm_detail_list, "Evening in Hotan", R.id.act_fm_list_name);
        OldScreens.tap(row(programs, R.id.act_fm_list_name, "Evening in Hotan"), R.id.act_fm_list_name);
        bus.dispose();
        assertEquals(1540, sent.get(0).getCode());
        @SuppressWarnings("unchecked")
        List<SongListModel.DataBean> queue = (List<SongListModel.DataBean>) sent.get(0).getObject();
        queue.removeIf(p -> p.getArt() == null || p.getArt().isEmpty()); // as the player takes it
        assertEquals("Evening in Hotan", queue.get(sent.get(0).getNowindex()).getTitle());

        // manage mode: of the ticked programs, "skip the priced ones" downloads the free one alone
        OldScreens.click(station.findViewById(R.id.normal_toolbar_manage));
        for (String title : List.of("Morning in Kashgar", "Evening in Hotan")) {
            programs.scrollToPosition(title.startsWith("M") ? 1 : 2);
            OldScreens.tap(row(shown(station.getWindow().getDecorView(), R.id.act_fm_detail_list, title, R.id.act_fm_list_name),
                    R.id.act_fm_list_name, title), R.id.act_fm_list_name);
        }
        listener("18001"); // one with a day's download quota
        OldScreens.click(ReflectionHelpers.<View>getField(station, "view").findViewById(R.id.my_like_download));
        String ask = station.getString(R.string.act_download_song_tip) + "?";
        OldScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ask.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        android.widget.ListView skip = ShadowDialog.getLatestDialog().findViewById(R.id.list_buy_list);
        assertEquals(station.getString(R.string.act_song_list_download_price_jump), ((SongListModel.DataBean) skip.getAdapter().getItem(1)).getTitle());
        skip.performItemClick(null, 1, 1);
        assertEquals(List.of("Morning in Kashgar"), downloaded());
    }

    @Test
    public void theRanksShowTheirSongsAndASongIsAddedToTheUsersList() throws Exception {
        login();
        RankActivity ranks = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView groups = shown(ranks.getWindow().getDecorView(), R.id.home_fg_find_list, "Top of the week", R.id.act_rank_list_gruop_name);
        View week = row(groups, R.id.act_rank_list_gruop_name, "Top of the week");
        RecyclerView top = week.findViewById(R.id.rank_list_item_list);
        assertEquals("Silk road", ((TextView) top.getChildAt(0).findViewById(R.id.act_rank_list_name)).getText().toString());

        OldScreens.click(week.findViewById(R.id.rank_list_item_detail));
        RankDetailActivity rank = FindScreensTest.next(ranks, RankDetailActivity.class);
        RecyclerView songs = rank.findViewById(R.id.home_fg_find_list);
        songs.scrollToPosition(2);
        shown(rank.getWindow().getDecorView(), R.id.home_fg_find_list, "Mountain wind", R.id.list_normal_item_name);
        OldScreens.click(row(songs, R.id.list_normal_item_name, "Mountain wind").findViewById(R.id.list_single_handle));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_my_song_list_add));
        OldScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView lists = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.home_fg_find_list, "Road trip", R.id.dialog_song_list_name);
        OldScreens.click(row(lists, R.id.dialog_song_list_name, "Road trip"));
        OldScreens.waitFor(() -> !server.store.where("old_playlist_songs", e -> e.get("music_id").getAsString().equals("9002")).isEmpty());
        assertEquals("1", server.store.where("old_playlist_songs", e -> e.get("music_id").getAsString().equals("9002")).get(0).get("list_id").getAsString());

        // a tap on a priced song's name offers to buy it
        PreferManager.getInstance(rank).setWifiState(true);
        OldScreens.tap(row(songs, R.id.list_normal_item_name, "Mountain wind"), R.id.list_normal_item_name);
        assertEquals(rank.getString(R.string.buy_music_tips), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // manage mode: the ticked song goes into the picked list
        songs.scrollToPosition(0);
        OldScreens.click(row(shown(rank.getWindow().getDecorView(), R.id.home_fg_find_list, "Top of the week", R.id.rank_detail_title),
                R.id.rank_detail_title, "Top of the week").findViewById(R.id.rank_detail_handle_all));
        songs.scrollToPosition(1);
        OldScreens.tap(row(shown(rank.getWindow().getDecorView(), R.id.home_fg_find_list, "Silk road", R.id.list_normal_item_name),
                R.id.list_normal_item_name, "Silk road"), R.id.list_normal_item_name);
        OldScreens.click(ReflectionHelpers.<View>getField(rank, "view").findViewById(R.id.my_like_add_to_list));
        OldScreens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_song_list_name) != null);
        lists = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.home_fg_find_list, "Road trip", R.id.dialog_song_list_name);
        OldScreens.click(row(lists, R.id.dialog_song_list_name, "Road trip"));
        OldScreens.waitFor(() -> !server.store.where("old_playlist_songs", e -> e.get("music_id").getAsString().equals("9001")).isEmpty());
        assertEquals("1", server.store.where("old_playlist_songs", e -> e.get("music_id").getAsString().equals("9001")).get(0).get("list_id").getAsString());

        // a song's menu downloads it; a priced one is bought first
        listener("18001");
        OldScreens.click(row(songs, R.id.list_normal_item_name, "Silk road").findViewById(R.id.list_single_handle));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_my_song_list_down));
        assertEquals(List.of("Silk road"), downloaded());
        songs.scrollToPosition(2);
        shown(rank.getWindow().getDecorView(), R.id.home_fg_find_list, "Mountain wind", R.id.list_normal_item_name);
        OldScreens.click(row(songs, R.id.list_normal_item_name, "Mountain wind").findViewById(R.id.list_single_handle));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_my_song_list_down));
        OldScreens.waitFor(() -> rank.getString(R.string.buy_title).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(rank.getString(R.string.buy_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().noneMatch(i -> i.hasExtra("DOWNLOAD_LIST")));
    }

    /** Signs in a listener of the stand-in server's download seed, who may write to storage. */
    private static void listener(String id) {
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"" + id + "\",\"is_vip\":0}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The titles the download service was given. */
    private static List<String> downloaded() throws Exception {
        java.util.function.Supplier<android.content.Intent> started = () -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()
                .stream().filter(i -> i.hasExtra("DOWNLOAD_LIST")).findFirst().orElse(null);
        OldScreens.waitFor(() -> started.get() != null);
        List<String> titles = new ArrayList<>();
        for (Object file : (List<?>) started.get().getSerializableExtra("DOWNLOAD_LIST")) titles.add(((cn.dalvetor.music.DownLoader.FileInfo) file).getFileTitle());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return titles;
    }

    @Test
    public void liveRadioOpensFromFindPlaysStopsAndSwitchesStation() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView find = home.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> find.getAdapter() != null && find.getChildCount() > 0);
        OldScreens.click(find.getChildAt(0).findViewById(R.id.find_radio));
        RadioActivity radio = FindScreensTest.next(home, RadioActivity.class);
        TextView name = radio.findViewById(R.id.radio_name);
        OldScreens.waitFor(() -> name.getText().length() > 0);
        assertEquals("City FM 101", name.getText().toString());

        List<Object> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(Object.class).subscribe(sent::add);
        OldScreens.click(radio.findViewById(R.id.radio_play_control));
        MutilMessage play = (MutilMessage) sent.get(0);
        assertEquals(1540, play.getCode());
        assertEquals("9011", ((SongListModel.DataBean) ((List<?>) play.getObject()).get(0)).getName());
        assertEquals("3", PreferManager.getInstance(radio).getPlayType());

        cn.dalvetor.music.Constant.isPlay = true;
        sent.clear();
        Thread.sleep(650); // ClickUtils drops a second tap within 0.6 s
        OldScreens.click(radio.findViewById(R.id.radio_play_control));
        assertEquals(1537, sent.get(0));
        cn.dalvetor.music.Constant.isPlay = false;

        sent.clear();
        OldScreens.click(radio.findViewById(R.id.radio_list));
        RadioListFragment stations = (RadioListFragment) radio.getSupportFragmentManager().findFragmentByTag(RadioListFragment.class.getSimpleName());
        RecyclerView list = stations.getView().findViewById(R.id.home_fg_find_list);
        list.scrollToPosition(1);
        shown(stations.getView(), R.id.home_fg_find_list, "Valley FM 96", R.id.list_normal_item_name);
        OldScreens.click(row(list, R.id.list_normal_item_name, "Valley FM 96"));
        bus.dispose();
        assertEquals("9012", ((SongListModel.DataBean) ((List<?>) ((MutilMessage) sent.get(0)).getObject()).get(0)).getName());
    }

    /** The sectioned FM page (nothing in the code adds it: it is hosted in the home screen here). */
    @Test
    public void theSectionedFmPageOpensSubscribedAndRecommendedStationsWhichSubscribe() throws Exception {
        login();
        com.google.gson.JsonObject mine = new com.google.gson.JsonObject();
        mine.addProperty("user_id", "1001");
        mine.addProperty("radio_id", "9002");
        server.store.insert("old_radio_subscriptions", mine);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        cn.dalvetor.music.ui.HomeFragment.FmFragment page = new cn.dalvetor.music.ui.HomeFragment.FmFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView hot = shown(page.getView(), R.id.fm_fg_list_item_normal, "Desert voices", R.id.fm_hot_name);
        shown(page.getView(), R.id.fm_header_list_recomd, "Poems at noon", R.id.fm_recomd_name);
        RecyclerView order = shown(page.getView(), R.id.fm_header_list_order, "Poems at noon", R.id.grid_item_tv);
        OldScreens.tap(row(order, R.id.grid_item_tv, "Poems at noon"), R.id.grid_item_tv);
        assertEquals(FmDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        OldScreens.click(page.getView().findViewById(R.id.fm_normal_order_list_expand));
        OrderFmActivity subscribed = FindScreensTest.next(home, OrderFmActivity.class);
        RecyclerView list = shown(subscribed.getWindow().getDecorView(), R.id.act_recomd_fm_list, "Poems at noon", R.id.grid_item_tv);
        subscribed.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM); // the next page: none
        OldScreens.waitFor(() -> subscribed.getString(R.string.list_no_more).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        OldScreens.click(row(list, R.id.grid_item_tv, "Poems at noon").findViewById(R.id.grid_item_order));
        OldScreens.waitFor(() -> server.store.where("old_radio_subscriptions", o -> o.get("radio_id").getAsString().equals("9002")).isEmpty());
        assertTrue(server.store.where("old_radio_subscriptions", o -> o.get("radio_id").getAsString().equals("9002")).isEmpty());

        OldScreens.click(page.getView().findViewById(R.id.fm_header_list_expand));
        RecommdFmActivity recommended = FindScreensTest.next(home, RecommdFmActivity.class);
        RecyclerView all = shown(recommended.getWindow().getDecorView(), R.id.act_recomd_fm_list, "Desert voices", R.id.fm_hot_name);
        OldScreens.click(row(all, R.id.fm_hot_name, "Desert voices").findViewById(R.id.fm_hot_order));
        OldScreens.waitFor(() -> !server.store.where("old_radio_subscriptions", o -> o.get("radio_id").getAsString().equals("9001")).isEmpty());
        String done = recommended.getString(R.string.ic_fg_fm_order_txt_2);
        OldScreens.waitFor(() -> { // the list rebinds the row on its next layout
            all.measure(android.view.View.MeasureSpec.makeMeasureSpec(all.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(all.getHeight(), android.view.View.MeasureSpec.EXACTLY));
            all.layout(all.getLeft(), all.getTop(), all.getRight(), all.getBottom());
            return done.equals(((TextView) row(all, R.id.fm_hot_name, "Desert voices").findViewById(R.id.fm_hot_order)).getText().toString());
        });
        assertEquals(recommended.getString(R.string.ic_fg_fm_order_txt_2),
                ((TextView) row(all, R.id.fm_hot_name, "Desert voices").findViewById(R.id.fm_hot_order)).getText().toString());
    }

    @Test
    public void aLoggedOutListenerIsSentToLoginToSubscribeAndCommentsOpenOnTheProgram() throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FmDetailActivity.class).putExtra("fm_id", "9001");
        FmDetailActivity station = Robolectric.buildActivity(FmDetailActivity.class, intent).setup().get();
        RecyclerView programs = shown(station.getWindow().getDecorView(), R.id.act_fm_detail_list, "Morning in Kashgar", R.id.act_fm_list_name);
        OldScreens.click(programs.getChildAt(0).findViewById(R.id.act_fm_list_order));
        assertEquals(WeiXinLoginActivity.class.getName(), shadowOf(station).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.where("old_radio_subscriptions", s -> s.get("radio_id").getAsString().equals("9001")).isEmpty());

        OldScreens.click(row(programs, R.id.act_fm_list_name, "Morning in Kashgar").findViewById(R.id.act_fm_list_expand));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.act_bottom_window_fm_comment));
        android.content.Intent comments = shadowOf(station).getNextStartedActivity();
        while (comments != null && comments.getComponent().getClassName().equals(WeiXinLoginActivity.class.getName())) {
            comments = shadowOf(station).getNextStartedActivity(); // the login screen opens too
        }
        assertEquals(SongCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("comment_media_type"));
        assertEquals("9001", ((SongListModel.DataBean) comments.getSerializableExtra("palying_to_comment")).getId());
    }
}
