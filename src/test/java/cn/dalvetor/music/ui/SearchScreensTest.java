package cn.dalvetor.music.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmSongModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchListModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.SearchAcitvity.SearchActivity;
import cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragment;
import cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem.SearchResultFragmentFmItem;
import cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem.SearchResultFragmentFmSongItem;
import cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem.SearchResultFragmentListItem;
import cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem.SearchResultFragmentSongItem;
import cn.dalvetor.music.ui.SearchAcitvity.SearchTagFragment;
import cn.dalvetor.music.ui.SearchAcitvity.SearchVoiceFragment;
import cn.dalvetor.music.Widgets.VoiceSearch.VoiceRecorder;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;
import io.reactivex.disposables.Disposable;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: hot tags, typed and spoken keywords, the result tabs and what their rows open. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        Constant.isPlay = false;
    }

    @After
    public void stopServer() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    private static SearchActivity search() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.act_search_input)); // as a device focuses the first focusable view
        ShadowLooper.idleMainLooper();
        return search;
    }

    private static Fragment shown(SearchActivity search) {
        return search.getSupportFragmentManager().findFragmentById(R.id.act_search_container);
    }

    /** The list of the result tab, once it shows the row. */
    private static RecyclerView tab(SearchActivity search, String category, String text, int textId) throws Exception {
        OldScreens.waitFor(() -> search.findViewById(R.id.fg_find_viewpager) != null
                && ((ViewPager) search.findViewById(R.id.fg_find_viewpager)).getAdapter().getCount() > 0);
        ViewPager pager = search.findViewById(R.id.fg_find_viewpager);
        int page = 0;
        while (page < pager.getAdapter().getCount() && !category.contentEquals(pager.getAdapter().getPageTitle(page))) page++;
        assertTrue("no tab " + category, page < pager.getAdapter().getCount());
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> at(list, textId, text) != null);
        return list;
    }

    /** The row of the list that shows the text, or null (the list laid out tall enough for all its rows). */
    private static View at(RecyclerView list, int textId, String text) {
        FindScreensTest.row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static void type(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.act_search_input)).setText(keyword);
        OldScreens.click(search.findViewById(R.id.search_toolbar_right));
    }

    /** The screen the row opened, and its extra. */
    private static Object opened(Activity from, Class<?> screen, String extra) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getExtras().get(extra);
    }

    private static List<String> titles(MutilMessage play) {
        List<String> out = new ArrayList<>();
        for (Object song : (List<?>) play.getObject()) out.add(((SongListModel.DataBean) song).getTitle());
        return out;
    }

    @Test
    public void aHotTagOrATypedKeywordShowsATabPerCategory() throws Exception {
        SearchActivity search = search();
        ViewGroup tags = search.findViewById(R.id.serch_fg_tag_view);
        OldScreens.waitFor(() -> tags.getChildCount() > 1);
        View bosten = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("Bosten".contentEquals(((TextView) tags.getChildAt(i)).getText())) bosten = tags.getChildAt(i);
        }
        OldScreens.click(bosten);
        assertEquals("Bosten", ((EditText) search.findViewById(R.id.act_search_input)).getText().toString());
        assertTrue(shown(search) instanceof SearchResultFragment);
        tab(search, "Songs", "Reed boats", R.id.list_normal_item_name);
        ViewPager pager = search.findViewById(R.id.fg_find_viewpager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(901, server.store.find("old_hot_keywords", 16101).get("searches").getAsInt());

        type(search, "sayram");
        RecyclerView songs = tab(search, "Songs", "Sayram lake", R.id.list_normal_item_name);
        assertEquals("Dilnur", ((TextView) at(songs, R.id.list_normal_item_name, "Sayram lake")
                .findViewById(R.id.list_normal_item_describe)).getText().toString());
    }

    @Test
    public void anEmptyKeywordIsRefused() throws Exception {
        SearchActivity search = search();
        type(search, "   ");
        assertEquals(search.getString(R.string.search_keyword), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(search) instanceof SearchTagFragment);
    }

    @Test
    public void eachResultRowOpensItsScreen() throws Exception {
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"16001\",\"nickname\":\"Dilnur\",\"avatar\":\"\"}}");
        SearchActivity search = search();
        type(search, "Bosten");
        List<MutilMessage> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(sent::add);
        RecyclerView songs = tab(search, "Songs", "Reed boats", R.id.list_normal_item_name);
        OldScreens.click(at(songs, R.id.list_normal_item_name, "Reed boats"));
        assertEquals(1540, sent.get(0).getCode());
        assertEquals("Reed boats", titles(sent.get(0)).get(0));
        assertEquals("2", PreferManager.getInstance(search).getPlayType());

        // a song's menu: add to one of the user's lists, comment
        View menu = at(songs, R.id.list_normal_item_name, "Bosten waves").findViewById(R.id.list_single_handle);
        OldScreens.click(menu);
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_my_song_list_add));
        OldScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView lists = FmScreensTest.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.home_fg_find_list, "Road songs", R.id.dialog_song_list_name);
        OldScreens.click(at(lists, R.id.dialog_song_list_name, "Road songs"));
        OldScreens.waitFor(() -> !server.store.where("old_playlist_songs", e -> e.get("list_id").getAsString().equals("16402")).isEmpty());
        assertEquals("16301", server.store.where("old_playlist_songs", e -> e.get("list_id").getAsString().equals("16402")).get(0).get("music_id").getAsString());
        OldScreens.click(menu);
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_my_song_list_comment));
        assertEquals("16301", ((SongListModel.DataBean) opened(search, SongCommentActivity.class, "palying_to_comment")).getId());

        RecyclerView programs = tab(search, "Programs", "Bosten hour", R.id.act_fm_list_name);
        OldScreens.click(at(programs, R.id.act_fm_list_name, "Bosten hour"));
        bus.dispose();
        assertEquals("Bosten hour", titles(sent.get(1)).get(0));
        assertEquals("1", PreferManager.getInstance(search).getPlayType());
        // a program's menu: like
        OldScreens.click(at(programs, R.id.act_fm_list_name, "Bosten hour").findViewById(R.id.act_fm_list_expand));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_bottom_window_fm_collect));
        OldScreens.waitFor(() -> !server.store.where("old_programs_likes", l -> l.get("media_id").getAsString().equals("16801")).isEmpty());
        assertEquals("16001", server.store.where("old_programs_likes", l -> l.get("media_id").getAsString().equals("16801")).get(0).get("user_id").getAsString());

        OldScreens.click(at(tab(search, "Playlists", "Bosten mornings", R.id.search_result_list_title), R.id.search_result_list_title, "Bosten mornings"));
        assertEquals(16401, ((cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel.DataBeanX.DataBean) opened(search, SongListActivity.class, "song_bean")).getId());
        OldScreens.click(at(tab(search, "Singers", "Bosten choir", R.id.singer_list_name), R.id.singer_list_name, "Bosten choir"));
        assertEquals("16501", ((cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel.DataBean.Data) opened(search, HomeSingerDetailActivity.class, "singer_detail_bean")).getId());
        OldScreens.click(at(tab(search, "Albums", "Bosten shores", R.id.album_name), R.id.album_name, "Bosten shores"));
        assertEquals(16601, ((cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel.DataBeanX.DataBean) opened(search, AlbumDetailActivity.class, "album_info")).getId());
        OldScreens.click(at(tab(search, "Stations", "Bosten radio", R.id.fm_hot_name), R.id.fm_hot_name, "Bosten radio"));
        assertEquals("16701", opened(search, FmDetailActivity.class, "fm_id"));
        OldScreens.click(at(tab(search, "Videos", "Bosten dance", R.id.mv_title), R.id.mv_title, "Bosten dance"));
        assertEquals("16901", ((SongListModel.DataBean) opened(search, VideoDetailPlayerActivity.class, "palying_to_comment")).getId());
        OldScreens.click(at(tab(search, "Video albums", "Bosten films", R.id.vedio_list_normal_item_name), R.id.vedio_list_normal_item_name, "Bosten films"));
        assertEquals(16951, ((cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel.DataBeanX.DataBean) opened(search, VideoAlbumActivity.class, "video_album_info")).getId());
    }

    /** One of the older per-type result pages, given the rows (JSON) and the keyword. */
    private static RecyclerView page(SearchActivity search, Fragment page, String rows, Class<?> bean) {
        Bundle arguments = new Bundle();
        arguments.putString("keyword", "Bosten");
        arguments.putSerializable("data_tag", (ArrayList<?>) new Gson().fromJson(rows, TypeToken.getParameterized(ArrayList.class, bean).getType()));
        page.setArguments(arguments);
        search.getSupportFragmentManager().beginTransaction().replace(R.id.act_search_container, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.home_fg_find_list);
        FindScreensTest.row(list, 0);
        return list;
    }

    @Test
    public void theOlderPerTypePagesShowTheRowsTheyAreGivenAndOpenThem() throws Exception {
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setWifiState(true); // songs may play off Wi-Fi
        SearchActivity search = search();
        List<MutilMessage> sent = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(MutilMessage.class).subscribe(sent::add);
        RecyclerView songs = page(search, new SearchResultFragmentSongItem(), "[{id:'16302',title:'Reed boats',price:'0'},"
                + "{id:'16301',title:'Bosten waves',singer_name:'Bosten choir',price:'0'}]", SearchSongModel.Data.DataBean.class);
        TextView found = at(songs, R.id.search_result_song_item_name, "Bosten waves").findViewById(R.id.search_result_song_item_name);
        assertEquals(1, ((Spanned) found.getText()).getSpans(0, 6, ForegroundColorSpan.class).length); // the keyword stands out
        OldScreens.click(at(songs, R.id.search_result_song_item_name, "Bosten waves"));
        assertEquals(1541, sent.get(0).getCode());
        assertEquals("16301", ((SongListModel.DataBean) sent.get(0).getObject()).getId());
        OldScreens.click(at(page(search, new SearchResultFragmentFmSongItem(), "[{id:'16801',title:'Bosten hour',price:'0'}]",
                SearchFmSongModel.Data.DataBean.class), R.id.search_result_list_title, "Bosten hour"));
        bus.dispose();
        assertEquals("16801", ((SongListModel.DataBean) sent.get(1).getObject()).getId());

        OldScreens.click(at(page(search, new SearchResultFragmentFmItem(), "[{id:'16701',name:'Bosten radio',play_count:3}]",
                SearchFmModel.Data.DataBean.class), R.id.search_result_list_title, "Bosten radio"));
        assertEquals("16701", opened(search, FmDetailActivity.class, "fm_id"));
        OldScreens.click(at(page(search, new SearchResultFragmentListItem(), "[{id:16401,name:'Bosten mornings',play_count:5}]",
                SearchListModel.Data.DataBean.class), R.id.search_result_list_title, "Bosten mornings"));
        assertEquals(16401, ((cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel.DataBeanX.DataBean)
                opened(search, SongListActivity.class, "song_bean")).getId());
    }

    /** The microphone, as the device gives it: 16-bit samples in real time, a tone or silence. */
    private static void microphone(boolean sound) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (sound ? 8000 * Math.sin(i / 2 * 2 * Math.PI * 440 / 16000) : 0);
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
    }

    private static SearchActivity voice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity search = search();
        OldScreens.click(search.findViewById(R.id.search_toolbar_voice));
        assertTrue(shown(search) instanceof SearchVoiceFragment);
        return search;
    }

    @Test
    public void aSpokenKeywordSearchesWhilePlaybackPauses() throws Exception {
        microphone(true);
        SongListModel.DataBean playing = new SongListModel.DataBean();
        playing.setId("16303");
        playing.setTitle("Sayram lake");
        playing.setName("sayram-lake.mp3");
        ArrayList<SongListModel.DataBean> queue = new ArrayList<>();
        queue.add(playing);
        DbHelper.saveSong(queue);
        OldScreens.waitFor(() -> !DbHelper.selectSongList().isEmpty());
        Constant.isPlay = true;
        List<Integer> player = new ArrayList<>();
        Disposable bus = RxBus.getInstance().toObserverable(Integer.class).subscribe(code -> {
            player.add(code);
            if (code == 1537) Constant.isPlay = false; // as MediaService pauses
        });
        SearchActivity search = voice();
        OldScreens.click(search.findViewById(R.id.voice_search_start));
        assertEquals(List.of(1537), player);
        assertEquals(search.getString(R.string.say_your_keyword), ((TextView) search.findViewById(R.id.voice_search_tips)).getText().toString());

        tab(search, "Songs", "Sayram lake", R.id.list_normal_item_name);
        bus.dispose();
        assertEquals("Sayram", ((EditText) search.findViewById(R.id.act_search_input)).getText().toString());
        assertEquals(List.of(1537, 1536), player);
    }

    @Test
    public void aRecordingWithNothingHeardDoesNotSearch() throws Exception {
        microphone(false);
        SearchActivity search = voice();
        OldScreens.click(search.findViewById(R.id.voice_search_start));
        TextView tips = search.findViewById(R.id.voice_search_tips);
        String nothing = search.getString(R.string.no_heard);
        OldScreens.waitFor(() -> nothing.contentEquals(tips.getText()));
        assertEquals(nothing, tips.getText().toString());
        assertTrue(shown(search) instanceof SearchVoiceFragment);
    }

    @Test
    public void aRecordingStoppedRightAfterItStartsEndsAndHandsOnItsClosedFile() throws Exception {
        microphone(true);
        List<String> handed = new ArrayList<>();
        VoiceRecorder recorder = new VoiceRecorder(handed::add);
        recorder.ready();
        recorder.start();
        recorder.stop();
        assertEquals(List.of(recorder.fileFolder), handed);
        long length = new File(recorder.fileFolder).length();
        Thread.sleep(300);
        assertEquals(length, new File(recorder.fileFolder).length());
    }
}
