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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.dalvetor.music.R;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.ui.Home.HomeAlbum.HomeAlbumActivity;
import cn.dalvetor.music.ui.Home.HomeVip.HomeVipActivity;
import cn.dalvetor.music.ui.Home.HomeVip.VipSongListActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import android.support.v4.view.ViewPager;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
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
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        return list.getLayoutManager().findViewByPosition(position);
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
        assertEquals(HomeAlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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
        assertEquals(2, tabList(singer, R.id.home_singer_viewpager, 0, 2).getAdapter().getItemCount());
        assertEquals(1, tabList(singer, R.id.home_singer_viewpager, 1, 1).getAdapter().getItemCount());

        OldScreens.click(singer.findViewById(R.id.act_singer_detail_subscribe));
        OldScreens.waitFor(() -> !server.store.list("singer_follows").isEmpty());
        assertEquals("6001", server.store.list("singer_follows").get(0).get("singer_id").getAsString());
    }
}
