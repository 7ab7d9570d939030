package cn.dalvetor.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.widget.PopupWindow;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import org.robolectric.shadows.ShadowEnvironment;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import android.widget.EditText;
import android.app.AlertDialog;
import android.app.Dialog;
import org.robolectric.shadows.ShadowAlertDialog;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.ui.HomeFragment.MySongListInfoEditActivity;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import io.reactivex.disposables.Disposable;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeAlbum.HomeAlbumActivity;
import cn.dalvetor.music.ui.Home.HomeList.HomeListActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.ui.Home.HomeVip.HomeVipActivity;
import cn.dalvetor.music.ui.Home.HomeVip.VipSongListActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import android.support.v4.view.ViewPager;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.adapter.AlbumDetailAdapter;
import cn.dalvetor.music.adapter.RankDetailAdapter;
import cn.dalvetor.music.adapter.SongListAdapter;
import cn.dalvetor.music.mvp.RankAct.RankListModel;
import cn.dalvetor.music.ui.FindRankActivity.RankDetailActivity;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import server.StubServer;

import static cn.dalvetor.music.SPTestBase.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab and the screens it opens: VIP, playlists, singers, albums, a playlist, and the My tab. */
@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {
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
        PreferManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"1001\",\"nickname\":\"Aygul\",\"avatar\":\"\"}}");
    }

    private static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The screen the last one started, started as the program starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    static RecyclerView list(Activity activity, int id) throws Exception {
        return list(activity, id, 2);
    }

    static RecyclerView list(Activity activity, int id, int rows) throws Exception {
        RecyclerView list = activity.findViewById(id);
        OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /** The row at that position, scrolled to. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The number of rows of the list inside a row of an outer list (-1 while not shown). */
    static int count(RecyclerView outer, int position, int listId) {
        View row = outer.getAdapter() == null ? null : row(outer, position);
        RecyclerView inner = row == null ? null : row.findViewById(listId);
        return inner == null || inner.getAdapter() == null ? -1 : inner.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void findTabOpensAPlaylistTheSingersAndTheAlbums() throws Exception {
        HomeActivity home = home();
        RecyclerView find = list(home, R.id.home_fg_find_list);
        // the first group: the recommended playlists, each opens its songs
        View group = row(find, 1);
        assertEquals("Recommended playlists", text(group, R.id.home_fg_list_item_1_name));
        RecyclerView grid = group.findViewById(R.id.home_list_item_grid);
        View road = row(grid, 0);
        assertEquals("Village songs", text(road, R.id.grid_item_tv));
        OldScreens.click(road.findViewById(R.id.grid_item_iv));
        SongListActivity songs = next(home, SongListActivity.class);
        RecyclerView rows = list(songs, R.id.home_fg_find_list);
        assertEquals(1 + 3, rows.getAdapter().getItemCount());

        OldScreens.click(row(find, 0).findViewById(R.id.find_singer));
        assertEquals(HomeSingerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        OldScreens.click(row(find, 3).findViewById(R.id.home_fg_list_item_1_expand));
        HomeAlbumActivity albums = next(home, HomeAlbumActivity.class);
        View apricot = row(list(albums, R.id.home_fg_find_list, 1), 0);
        assertEquals("Apricot", text(apricot, R.id.home_album_list_title));
        assertEquals("2首", text(apricot, R.id.home_album_list_song_num));
        OldScreens.click(apricot);
        assertEquals(AlbumDetailActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());

        // playlists by tag: one tab a tag, each a page of that tag's playlists
        OldScreens.click(row(find, 0).findViewById(R.id.find_list));
        HomeListActivity lists = next(home, HomeListActivity.class);
        RecyclerView folk = tabList(lists, R.id.home_singer_viewpager, 0, 1);
        OldScreens.tap(row(folk, 0), R.id.find_user_grid_item_tv);
        assertEquals(6001, ((FindRecomdListModel.DataBeanX.DataBean) shadowOf(lists).getNextStartedActivity().getSerializableExtra("song_bean")).getId());
    }

    @Test
    public void vipHomeShowsItsGroupsAndTheirPagedLists() throws Exception {
        HomeActivity home = home();
        OldScreens.click(row(list(home, R.id.home_fg_find_list), 0).findViewById(R.id.find_vip));
        HomeVipActivity vip = next(home, HomeVipActivity.class);
        RecyclerView groups = list(vip, R.id.home_fg_find_list, 3);
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("VIP albums", text(row(groups, 2), R.id.home_fg_list_item_1_name));
        OldScreens.click(row(groups, 1).findViewById(R.id.home_fg_list_item_1_expand));
        VipSongListActivity lists = next(vip, VipSongListActivity.class);
        assertEquals("VIP playlists", text(lists.getWindow().getDecorView(), R.id.normal_toolbar_title));
        RecyclerView grid = list(lists, R.id.home_fg_find_list, 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        View classics = row(grid, 0);
        assertEquals("VIP classics", text(classics, R.id.grid_item_tv));
        OldScreens.click(classics);
        assertEquals(6004, ((FindRecomdListModel.DataBeanX.DataBean) next(lists, SongListActivity.class).getIntent()
                .getSerializableExtra("song_bean")).getId());
    }

    /** The list of the pager's fragment at that index. */
    static RecyclerView tabList(Activity activity, int pagerId, int index, int rows) throws Exception {
        ViewPager pager = activity.findViewById(pagerId);
        OldScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((CommonPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    @Test
    public void singersByTagOpenASingerWhoCanBeFollowedWithSongsAndAlbums() throws Exception {
        login();
        HomeActivity home = home();
        OldScreens.click(row(list(home, R.id.home_fg_find_list), 0).findViewById(R.id.find_singer));
        HomeSingerActivity singers = next(home, HomeSingerActivity.class);
        OldScreens.waitFor(() -> text(singers.getWindow().getDecorView(), R.id.home_list_top_Title).length() > 0);
        assertEquals("Sanubar", text(singers.getWindow().getDecorView(), R.id.home_list_top_Title));
        ViewPager pager = singers.findViewById(R.id.home_singer_viewpager);
        RecyclerView female = tabList(singers, R.id.home_singer_viewpager, 0, 1);
        assertEquals("Female singers", pager.getAdapter().getPageTitle(0));
        View aygul = row(female, 0);
        assertEquals("Aygul", text(aygul, R.id.singer_list_name));
        OldScreens.click(aygul);
        HomeSingerDetailActivity singer = next(singers, HomeSingerDetailActivity.class);
        assertEquals("Aygul", text(singer.getWindow().getDecorView(), R.id.act_singer_detail_name));
        assertEquals("粉丝 120", text(singer.getWindow().getDecorView(), R.id.act_singer_detail_fans));
        assertEquals(2, tabList(singer, R.id.home_singer_viewpager, 0, 2).getAdapter().getItemCount());
        RecyclerView albums = tabList(singer, R.id.home_singer_viewpager, 1, 1);
        assertEquals(1, albums.getAdapter().getItemCount());

        OldScreens.click(singer.findViewById(R.id.act_singer_detail_subscribe));
        OldScreens.waitFor(() -> !server.store.list("old_singer_follows").isEmpty());
        assertEquals("6001", server.store.list("old_singer_follows").get(0).get("singer_id").getAsString());

        // the singer's album: its songs, collected
        OldScreens.click(row(albums, 0));
        AlbumDetailActivity album = next(singer, AlbumDetailActivity.class);
        RecyclerView songs = list(album, R.id.home_fg_find_list, 3);
        assertEquals("Apricot tree", text(row(songs, 1), R.id.list_normal_item_name));
        OldScreens.click(row(songs, 0).findViewById(R.id.act_song_list_header_collect));
        OldScreens.waitFor(() -> !server.store.list("old_album_favorites").isEmpty());
        assertEquals("6001", server.store.list("old_album_favorites").get(0).get("album_id").getAsString());
        addTicked(songs, 2, "6002", 6005); // Desert wind
    }

    @Test
    public void aPlaylistIsCollectedPlayedAndItsSongsGoToMyListAndComments() throws Exception {
        login();
        HomeActivity home = home();
        View group = row(list(home, R.id.home_fg_find_list), 1);
        OldScreens.click(row((RecyclerView) group.findViewById(R.id.home_list_item_grid), 0).findViewById(R.id.grid_item_iv));
        SongListActivity songs = next(home, SongListActivity.class);
        RecyclerView rows = list(songs, R.id.home_fg_find_list, 4);
        assertEquals("Desert wind", text(row(rows, 2), R.id.list_normal_item_name));

        OldScreens.click(row(rows, 0).findViewById(R.id.act_song_list_header_collect));
        OldScreens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(songs.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("old_favorites", f -> f.get("user_id").getAsString().equals("1001")
                && f.get("list_id").getAsString().equals("6001")).size());

        List<MutilMessage> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(sent::add);
        OldScreens.click(row(rows, 0).findViewById(R.id.act_songlist_play_all));
        bus.dispose();
        assertEquals(1540, sent.get(0).getCode());
        assertEquals(3, ((List<?>) sent.get(0).getObject()).size());
        assertEquals(0, sent.get(0).getNowindex());

        // a song's menu: add it to one of my lists, then its comments
        OldScreens.click(row(rows, 3).findViewById(R.id.list_single_handle));
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(menu.getContentView().findViewById(R.id.act_bottom_window_my_song_list_add));
        OldScreens.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ListDialog && d.isShowing()));
        RecyclerView mine = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ListDialog).findFirst().get().findViewById(R.id.home_fg_find_list);
        OldScreens.click(row(mine, 0));
        OldScreens.waitFor(() -> server.store.where("old_playlist_songs", e -> e.get("list_id").getAsString().equals("6005")).size() == 2);
        assertEquals("6003", server.store.where("old_playlist_songs", e -> e.get("list_id").getAsString().equals("6005")).get(1).get("music_id").getAsString());

        addTicked(rows, 2, "6002", 6005); // Desert wind

        OldScreens.click(row(rows, 1).findViewById(R.id.list_single_handle));
        menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(menu.getContentView().findViewById(R.id.act_bottom_window_my_song_list_comment));
        Intent comment = shadowOf(songs).getNextStartedActivity();
        assertEquals(SongCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("Apricot tree", ((SongListModel.DataBean) comment.getSerializableExtra("palying_to_comment")).getTitle());
    }

    /** Manage mode: a tap on a song's name ticks it, and the header's add puts the ticked song into the picked list. */
    private void addTicked(RecyclerView songs, int position, String song, int list) throws Exception {
        OldScreens.click(row(songs, 0).findViewById(R.id.song_list_item_handle_all));
        OldScreens.tap(row(songs, position), R.id.list_normal_item_name);
        OldScreens.click(row(songs, 0).findViewById(R.id.act_song_list_header_add));
        OldScreens.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ListDialog && d.isShowing()));
        RecyclerView lists = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ListDialog && d.isShowing()).findFirst().get().findViewById(R.id.home_fg_find_list);
        String name = server.store.find("old_playlists", list).get("name").getAsString();
        int i = 0;
        while (!name.equals(text(row(lists, i), R.id.dialog_song_list_name))) i++;
        OldScreens.click(row(lists, i));
        java.util.function.Supplier<List<?>> added = () -> server.store.where("old_playlist_songs",
                e -> e.get("list_id").getAsString().equals("" + list) && e.get("music_id").getAsString().equals(song));
        OldScreens.waitFor(() -> !added.get().isEmpty());
        assertEquals(1, added.get().size());
    }

    /** The me tab, opened from the bar: its created and collected sections. */
    private static RecyclerView myTabSections(HomeActivity home) {
        OldScreens.click(home.findViewById(R.id.home_bar_me));
        RTLViewPager pager = home.findViewById(R.id.home_viewpager);
        return ((CommonPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.home_fg_find_list);
    }

    @Test
    public void myTabCreatesEditsDeletesAndUncollectsLists() throws Exception {
        login();
        HomeActivity home = home();
        RecyclerView sections = myTabSections(home);
        OldScreens.waitFor(() -> count(sections, 1, R.id.my_fg_list_collect) > 0 && count(sections, 0, R.id.my_fg_list_create) > 0);
        RecyclerView created = row(sections, 0).findViewById(R.id.my_fg_list_create);
        assertEquals("My favourites", text(row(created, 0), R.id.my_song_list_item_name));
        RecyclerView collected = row(sections, 1).findViewById(R.id.my_fg_list_collect);
        assertEquals("Dutar classics", text(row(collected, 0), R.id.my_song_list_item_name));

        // create
        OldScreens.click(row(sections, 0).findViewById(R.id.fm_header_list_add));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.dialog_input_input)).setText("Evening");
        OldScreens.click(create.findViewById(R.id.dialog_input_ok));
        OldScreens.waitFor(() -> created.getAdapter().getItemCount() == 3);
        assertEquals("Evening", text(row(created, 2), R.id.my_song_list_item_name));
        assertEquals(1, server.store.where("old_playlists", l -> l.get("name").getAsString().equals("Evening")
                && l.get("owner_id").getAsString().equals("1001")).size());

        // edit
        OldScreens.click(row(created, 0).findViewById(R.id.my_song_list_item_expand));
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(menu.getContentView().findViewById(R.id.act_bottom_window_my_song_list_edit));
        MySongListInfoEditActivity edit = next(home, MySongListInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.act_edit_song_list_name)).setText("Favourites of spring");
        OldScreens.click(edit.findViewById(R.id.normal_toolbar_right));
        OldScreens.waitFor(edit::isFinishing);
        assertEquals("Favourites of spring", server.store.find("old_playlists", 6005).get("name").getAsString());

        // delete my new list, un-collect the collected one
        OldScreens.click(row(created, 2).findViewById(R.id.my_song_list_item_expand));
        menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(menu.getContentView().findViewById(R.id.act_bottom_window_my_song_list_del));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OldScreens.waitFor(() -> count(sections, 0, R.id.my_fg_list_create) == 2);
        assertEquals(0, server.store.where("old_playlists", l -> l.get("name").getAsString().equals("Evening")).size());

        RecyclerView collectedNow = row(sections, 1).findViewById(R.id.my_fg_list_collect);
        OldScreens.click(row(collectedNow, 0).findViewById(R.id.my_song_list_item_expand));
        menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(menu.getContentView().findViewById(R.id.act_bottom_window_my_song_list_del));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OldScreens.waitFor(() -> count(sections, 1, R.id.my_fg_list_collect) == 0);
        assertEquals(0, server.store.where("old_favorites", f -> f.get("user_id").getAsString().equals("1001")).size());
    }

    @Test
    public void cancellingTheUncollectDialogLeavesNoSpinner() throws Exception {
        login();
        HomeActivity home = home();
        RecyclerView sections = myTabSections(home);
        OldScreens.waitFor(() -> count(sections, 1, R.id.my_fg_list_collect) > 0);
        OldScreens.click(row((RecyclerView) row(sections, 1).findViewById(R.id.my_fg_list_collect), 0).findViewById(R.id.my_song_list_item_expand));
        OldScreens.click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_my_song_list_del));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(home.mLoadingView == null || home.mLoadingView.getVisibility() == View.GONE);
    }

    @Test
    public void aNewCoverIsUploadedThroughTheQiniuSdkAndSavedWithTheList() throws Exception {
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSongModel.Data.DataBean mine = new UserSongModel.Data.DataBean();
        mine.setId("6005");
        mine.setName("My favourites");
        MySongListInfoEditActivity edit = Robolectric.buildActivity(MySongListInfoEditActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MySongListInfoEditActivity.class)
                        .putExtra("my_song_list_edit", mine)).setup().get();
        OldScreens.click(edit.findViewById(R.id.act_edit_song_list_choice_icon));
        PopupWindow choice = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(choice.getContentView().findViewById(R.id.get_image));
        // a picture from the gallery, then the crop screen writes the cropped picture to the screen's file
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        java.lang.reflect.Field key = MySongListInfoEditActivity.class.getDeclaredField("uploadKey");
        key.setAccessible(true);
        OldScreens.waitFor(() -> { try { return String.valueOf(key.get(edit)).endsWith(".jpg"); } catch (IllegalAccessException e) { return false; } });

        OldScreens.click(edit.findViewById(R.id.normal_toolbar_right));
        OldScreens.waitFor(edit::isFinishing);
        // the list's image is the file name (the key's part after its folder), and the server has the picture
        String cover = server.store.find("old_playlists", 6005).get("image").getAsString();
        assertTrue(cover.startsWith("1001"));
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "uploads/playlist_" + cover).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
    }

    private String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void listsAreChangedOnlyByTheirOwnerAndCollectsToggle() throws Exception {
        // Memet's list: Aygul can neither delete, rename nor fill it
        assertTrue(post("list/delete", "c_user_id=1001&list_id=6001").contains("\"rc\":0"));
        assertTrue(post("list/update", "c_user_id=1001&list_id=6001&name=Mine").contains("\"rc\":0"));
        assertTrue(post("list/movetolist", "c_user_id=1001&list_id=6001&musics_id=[6003]").contains("\"rc\":0"));
        assertEquals("Village songs", server.store.find("old_playlists", 6001).get("name").getAsString());
        // a list needs a name and a user
        assertTrue(post("list/create", "c_user_id=1001&name=%20").contains("\"rc\":0"));
        assertTrue(post("list/create", "c_user_id=9999&name=Evening").contains("\"rc\":0"));
        // collecting twice takes it back; checking tells which (1 not collected, 2 collected)
        assertTrue(post("list/collect", "c_user_id=1001&list_id=6001").contains("\"rc\":1"));
        assertTrue(post("list/check/favorite", "c_user_id=1001&list_id=6001").contains("\"rc\":2"));
        assertTrue(post("list/collect", "c_user_id=1001&list_id=6001").contains("\"rc\":2"));
        assertTrue(post("list/check/favorite", "c_user_id=1001&list_id=6001").contains("\"rc\":1"));
        // an album the same way; a singer's follow answers 2 when followed
        assertTrue(post("user/favorite/album", "c_user_id=1001&album_id=6001").contains("\"rc\":1"));
        assertTrue(post("user/favorite/album", "c_user_id=1001&album_id=6001").contains("\"rc\":2"));
        assertTrue(post("user/follow/singer", "c_user_id=1001&singer_id=6002").contains("\"rc\":2"));
        // an upload needs the server's token
        assertTrue(post("qiniu/upload", "token=made:up:token&key=playlist/x.jpg").contains("bad upload"));
    }

    @Test
    public void aListScreensAdapterStopsTakingTheBusOnceReplacedOrClosed() throws Exception {
        FindRecomdListModel.DataBeanX.DataBean bean = new FindRecomdListModel.DataBeanX.DataBean();
        bean.setId(6001);
        bean.setName("Village songs");
        ActivityController<AlbumDetailActivity> album = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra(AlbumDetailActivity.ALBUM_INFO, bean)).setup();
        AlbumDetailAdapter replaced = (AlbumDetailAdapter) ((RecyclerView) album.get().findViewById(R.id.home_fg_find_list)).getAdapter();
        AlbumDetailAdapter albumSongs = (AlbumDetailAdapter) list(album.get(), R.id.home_fg_find_list, 3).getAdapter();
        ActivityController<SongListActivity> playlist = Robolectric.buildActivity(SongListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SongListActivity.class).putExtra("song_bean", bean)).setup();
        SongListAdapter playlistSongs = (SongListAdapter) list(playlist.get(), R.id.home_fg_find_list, 4).getAdapter();
        ActivityController<RankDetailActivity> rank = Robolectric.buildActivity(RankDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankDetailActivity.class).putExtra("rank_data", GsonUtil.getBean(
                        "{id:9001,name:'Top of the week',image:'rank/week.jpg',description:'Week',time:'2026-12-14',"
                        + "musics:[{id:'9001',name:'silk-road.mp3',title:'Silk road'},{id:'9002',name:'mountain-wind.mp3',title:'Mountain wind'}]}", RankListModel.DataBean.class))).setup();
        RankDetailAdapter rankSongs = (RankDetailAdapter) list(rank.get(), R.id.home_fg_find_list, 3).getAdapter();

        album.destroy();
        playlist.destroy();
        rank.destroy();
        RxBus.getInstance().post(1620); // "select all", as a list screen's manage bar sends it
        assertTrue(replaced.getSelectData().isEmpty());
        assertTrue(albumSongs.getSelectData().isEmpty());
        assertTrue(playlistSongs.getSelectData().isEmpty());
        assertTrue(rankSongs.getSelectData().isEmpty());
    }

    /** The screen of playlist 6001, "Village songs", opened as the find tab opens it. */
    private static SongListActivity villageSongs() {
        FindRecomdListModel.DataBeanX.DataBean list = new FindRecomdListModel.DataBeanX.DataBean();
        list.setId(6001);
        list.setName("Village songs");
        return Robolectric.buildActivity(SongListActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                SongListActivity.class).putExtra("song_bean", list)).setup().get();
    }

    @Test
    public void withoutASignInCollectingAPlaylistOpensTheSignIn() throws Exception {
        SongListActivity songs = villageSongs();
        RecyclerView rows = list(songs, R.id.home_fg_find_list, 4);
        OldScreens.click(row(rows, 0).findViewById(R.id.act_song_list_header_collect));
        assertEquals(WeiXinLoginActivity.class.getName(), shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.list("old_favorites").stream().noneMatch(f -> f.get("list_id").getAsString().equals("6001")));
    }

    @Test
    public void leavingManageModeWithNothingTickedLeavesThePlaylistDownloadUsable() throws Exception {
        SongListActivity songs = villageSongs();
        RecyclerView rows = list(songs, R.id.home_fg_find_list, 4);
        OldScreens.click(row(rows, 0).findViewById(R.id.song_list_item_handle_all));
        row(rows, 1); // the rows bind in manage mode: nothing ticked, so download is off
        assertFalse(row(rows, 0).findViewById(R.id.act_song_list_header_download).isEnabled());
        OldScreens.click(songs.findViewById(R.id.toolbar_cancle));
        row(rows, 1);
        assertTrue(row(rows, 0).findViewById(R.id.act_song_list_header_download).isEnabled());
    }

    /** Taps "download" in the menu of a row of a playlist screen opened by that intent (its songs loaded). */
    private static SongListActivity download(Intent playlist, int position) throws Exception {
        return download(Robolectric.buildActivity(SongListActivity.class, playlist).setup().get(), position);
    }

    private static SongListActivity download(SongListActivity songs, int position) throws Exception {
        OldScreens.click(row(list(songs, R.id.home_fg_find_list, 4), position).findViewById(R.id.list_single_handle));
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(menu.getContentView().findViewById(R.id.act_bottom_window_my_song_list_down));
        return songs;
    }

    @Test
    public void aSongPaidFromTheBalanceDownloadsForItsBuyerAlone() throws Exception {
        login();
        balance(server.store, "1001", 100);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        View group = row(list(home, R.id.home_fg_find_list), 1);
        OldScreens.click(row((RecyclerView) group.findViewById(R.id.home_list_item_grid), 0).findViewById(R.id.grid_item_iv));
        Intent playlist = shadowOf(home).getNextStartedActivity();
        // "Wedding night" (0.02) must be bought first; it is paid from the balance
        SongListActivity songs = download(playlist, 3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(songs.getString(R.string.need_buy), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent request = shadowOf(songs).getNextStartedActivityForResult().intent;
        UserBuyActivity buy = Robolectric.buildActivity(UserBuyActivity.class, request).setup().get();
        OldScreens.click(buy.findViewById(R.id.act_buy_by_balance));
        OldScreens.click(buy.findViewById(R.id.act_buy_ok));
        OldScreens.waitFor(buy::isFinishing);
        assertEquals(98, server.store.find("members", 1).get("balance").getAsInt());

        // back on the playlist its songs reload, so the buyer's playlist now downloads it; another listener's still asks to buy it
        shadowOf(songs).receiveResult(request, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        List<SongListModel.DataBean> rows = ReflectionHelpers.getField(songs, "mData");
        OldScreens.waitFor(() -> rows.size() > 3 && rows.get(3).getIs_purchased() == 1);
        download(songs, 3);
        assertEquals(songs.getString(R.string.act_play_download), ShadowToast.getTextOfLatestToast());
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
        PreferManager.getInstance(songs).setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"1002\",\"nickname\":\"Memet\",\"avatar\":\"\"}}");
        songs = download(playlist, 3);
        assertEquals(songs.getString(R.string.need_buy), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ask != ShadowAlertDialog.getLatestAlertDialog());
    }
}
