package cn.dalvetor.music.fragment.shorts;

import static cn.dalvetor.music.fragment.shorts.SPShortVideoTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.SPSearchFragment;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.fragment.music.SPPlaylistFragment;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBanner;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.search.SPSearchHistoryItem;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The search screen (SPSearchFragment): its banners, the stored history, suggestions while typing and results on
 * submit from the stand-in server (seed/short.json and the catalogue of the other seeds).
 */
public class SPSearchTest extends SPTestBase {

    private SPHomeActivity home;
    private SPSearchFragment search;
    private SPRecyclerView rows;

    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private void open() throws Exception {
        storeSeededUser();
        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        search = new SPSearchFragment();
        search.setParam("keyword", "");
        home.navigateTo(search);
        waitFor(() -> top(home) == search && field(search, "recyclerView") != null);
        rows = field(search, "recyclerView");
        waitFor(() -> banners().size() == 2);
    }

    private List<SPViewModel> shown(int viewType) {
        List<SPViewModel> found = new ArrayList<>();
        for (Object row : rows.adapter.getData()) if (((SPViewModel) row).viewType == viewType) found.add((SPViewModel) row);
        return found;
    }

    private static List<String> names(List<? extends SPBaseModel> models) {
        List<String> names = new ArrayList<>();
        for (SPBaseModel model : models) names.add(model.name);
        return names;
    }

    /** This seed's banners of the search screen, as shown. */
    private List<SPViewModel> banners() {
        List<SPViewModel> found = new ArrayList<>();
        for (SPViewModel row : shown(1033)) if (row.id >= 13000 && row.id < 14000) found.add(row);
        return found;
    }

    private EditText input() {
        return field(search, "editText");
    }

    private void submit(String keyword) {
        input().setText(keyword);
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Submits a keyword that finds nothing and waits for the empty answer. */
    private void submitUnfound(String keyword) throws Exception {
        submit(keyword);
        waitFor(() -> ((View) field(search, "emptyView")).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchShowsBannersSuggestsWhileTypingAndASongResultPlays() throws Exception {
        open();
        assertEquals(List.of("星际远航", "三体"), names(banners()));
        assertTrue(banners().get(0) instanceof SPBanner);

        // suggestions name the movies, books, lists and songs found, songs included
        input().setText("长河");
        waitFor(() -> names(shown(1054)).contains("长河谣"));
        assertTrue(names(shown(1054)).contains("长河"));
        assertEquals(rows.adapter.getData().size(), shown(1054).size());

        submit("长河");
        waitFor(() -> shown(1042).size() > 0);
        assertTrue(shown(1009).stream().anyMatch(m -> m instanceof SPMovie && m.id == 1004));
        SPViewModel song = shown(1042).stream().filter(s -> s.id == 13001).findFirst().get();
        assertTrue(song instanceof SPSong);
        assertEquals("长河", SPUtils.getLocalData("search_history"));

        search.onItemClick(rows.adapter.getData().indexOf(song), song);
        waitFor(() -> top(home) instanceof SPPlaylistFragment);
        SPAudioPlayer player = SPAudioPlayer.getInstance(home);
        waitFor(() -> player.mediaList != null && player.mediaList.size() == 1);
        assertEquals(13001, player.mediaList.get(0).id);
    }

    @Test
    public void historyKeepsThirtyNewestFirstShowsFiveAndRemovesOne() throws Exception {
        StringBuilder stored = new StringBuilder();
        for (int i = 1; i <= 30; i++) stored.append("k").append(i).append(",");
        SPUtils.setLocalData("search_history", stored.toString());
        open();
        assertEquals(List.of("k1", "k2", "k3", "k4", "k5"), names(shown(1053)));

        // a repeated keyword moves to the front; a new one pushes the oldest out
        submitUnfound("k7");
        submitUnfound("新词");
        List<String> history = SPSearchFragment.getSearchHistory();
        assertEquals(30, history.size());
        assertEquals(List.of("新词", "k7", "k1", "k2"), history.subList(0, 4));
        assertTrue(history.contains("k29"));
        assertTrue(!history.contains("k30"));

        input().setText("");
        waitFor(() -> names(shown(1053)).equals(List.of("新词", "k7", "k1", "k2", "k3")));
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        SPSearchHistoryItem k7 = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof SPSearchHistoryItem && "k7".equals(((SPBaseModel) field(child, "data")).name)) k7 = (SPSearchHistoryItem) child;
        }
        ((View) field(k7, "deleteBtn")).performClick();
        assertEquals(List.of("新词", "k1", "k2", "k3", "k4"), names(shown(1053)));
        assertTrue(!SPSearchFragment.getSearchHistory().contains("k7"));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() throws Exception {
        AtomicInteger searches = new AtomicInteger();
        server.route("/api/subat/main/search-v2", r -> {
            searches.incrementAndGet();
            return null;
        });
        SPUtils.setLocalData("search_history", "夜市,");
        open();

        submit("");
        assertEquals(List.of("夜市"), SPSearchFragment.getSearchHistory());
        assertEquals(List.of("夜市"), names(shown(1053)));
        assertEquals(2, banners().size());
        // typing asks once; the empty search before it asked nothing
        input().setText("夜");
        waitFor(() -> shown(1054).size() > 0);
        input().setText("");
        waitFor(() -> shown(1054).isEmpty() && names(shown(1053)).equals(List.of("夜市")));
        assertEquals(1, searches.get());
    }
}
