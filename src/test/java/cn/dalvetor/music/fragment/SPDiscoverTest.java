package cn.dalvetor.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.book.SPBookCollectionFragment;
import cn.dalvetor.music.fragment.book.SPBookReadFragment;
import cn.dalvetor.music.fragment.book.SPBookReadFragmentTest;
import cn.dalvetor.music.fragment.music.SPPlaylistFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPConfig;
import cn.dalvetor.music.model.SPMoreModel;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPSectionHeader;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The Discover tab and the screens it opens: the tab bar, the menu pages of the feed, "more" lists,
 * collections, the week rank and favourites, against the stand-in server's catalogue.
 */
public class SPDiscoverTest extends SPTestBase {

    private SPHomeActivity home;

    private SPTabFragment openTabs() throws Exception {
        storeSeededUser();
        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        return (SPTabFragment) top(home);
    }

    private SPIndexFragment openDiscover() throws Exception {
        SPIndexFragment index = (SPIndexFragment) openTabs().fragmentList.get(0);
        waitFor(() -> index.keywordList != null && index.keywordList.adapter.getData().size() == 4);
        return index;
    }

    /** The first page of the Discover feed, loaded. */
    private SPHomeFragment openFeed() throws Exception {
        SPIndexFragment index = openDiscover();
        waitFor(() -> index.fragments.get(0) != null && index.fragments.get(0).recyclerView.adapter.getData().size() > 5);
        return index.fragments.get(0);
    }

    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) names.add(((SPBaseModel) row).name);
        return names;
    }

    private static SPViewModel row(SPHomeFragment feed, int viewType) {
        for (Object row : feed.recyclerView.adapter.getData()) {
            if (((SPViewModel) row).viewType == viewType) return (SPViewModel) row;
        }
        return null;
    }

    private <T> T opened(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(top(home)));
        return type.cast(top(home));
    }

    private SPMoreFragment openMore(String api, int viewType, int viewColumn) {
        SPMoreModel more = new SPMoreModel();
        more.moreApi = api;
        more.moreViewType = viewType;
        more.moreViewColumn = viewColumn;
        SPMoreFragment fragment = new SPMoreFragment();
        fragment.setParam("more", more);
        home.navigateTo(fragment);
        return fragment;
    }

    @Test
    public void tabBarSwitchesPagesAndIcons() throws Exception {
        SPTabFragment tabs = openTabs();
        tabs.newButton.performClick();
        waitFor(() -> tabs.fragmentList.get(1).isAdded());
        assertEquals(1, tabs.viewPager2.getCurrentItem());
        assertEquals(SPColor.primary, tabs.newButton.textView.getCurrentTextColor());
        assertEquals(SPColor.text2, tabs.homeButton.textView.getCurrentTextColor());

        tabs.userButton.performClick();
        waitFor(() -> tabs.fragmentList.get(2).isAdded());
        assertEquals(2, tabs.viewPager2.getCurrentItem());

        tabs.homeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.viewPager2.getCurrentItem());
        assertEquals(SPColor.primary, tabs.homeButton.textView.getCurrentTextColor());
    }


    @Test
    public void discoverShowsMenusKeywordsAndReopensWhatPlays() throws Exception {
        SPIndexFragment index = openDiscover();
        assertEquals(List.of("推荐", "电影", "有声书", "音乐"), names(index.keywordList.adapter.getData()));
        waitFor(() -> index.searchWords != null);
        assertEquals(List.of("星际远航", "三体"), names(index.searchWords));

        index.keywordSwiper.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        index.keywordSwiper.layout(0, 0, 600, 60);
        View shown = index.keywordSwiper.getChildAt(0); // the carousel may have turned on while the keywords loaded
        shown.performClick();
        assertEquals(names(index.searchWords).get(index.keywordSwiper.getChildAdapterPosition(shown)),
                opened(SPSearchFragment.class).getParam("keyword"));

        SPPlaylist playlist = new SPPlaylist();
        playlist.id = 1001;
        playlist.name = "清晨民谣";
        SPUtils.setLocalData("playing_playlist", playlist);
        index.playingItem.performClick();
        assertEquals(1001, opened(SPPlaylistFragment.class).getParam(SPPlaylist.class, "playlist").id);
    }

    @Test
    public void offlineShowsRetryAndRetryReloads() throws Exception {
        int port = Uri.parse(server.baseUrl()).getPort();
        server.stop();
        storeSeededUser();
        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        SPIndexFragment index = (SPIndexFragment) ((SPTabFragment) top(home)).fragmentList.get(0);
        waitFor(() -> index.noNetWorkDownloadBtn != null && index.noNetWorkDownloadBtn.getVisibility() == View.VISIBLE);
        assertEquals(0, index.keywordList.adapter.getData().size());

        server = StubServer.start(port);
        index.noNetWorkDownloadBtn.performClick();
        waitFor(() -> index.keywordList.adapter.getData().size() == 4);
        assertEquals(View.GONE, index.noNetWorkView.getVisibility());
    }

    @Test
    public void feedShowsBlocksAndItsRowsOpenTheirScreens() throws Exception {
        SPHomeFragment feed = openFeed();
        List<String> rows = names(feed.recyclerView.adapter.getData());
        assertTrue(rows.containsAll(List.of("动作", "热门电影", "书单", "通勤必听", "电影专题", "太空之旅",
                "精选歌单", "清晨民谣", "短视频合集", "一分钟看电影", "开通会员", "有声书推荐", "三体")));
        assertEquals(1007, ((SPViewModel) feed.recyclerView.adapter.getData().get(0)).viewType);
        // a block's "more" row in the middle of the feed opens its list; the last block's pages the feed
        assertEquals("热门电影", row(feed, 1031).name);
        assertEquals("vbook@book.list", feed.moreModel.getApi());

        feed.onItemClick(0, row(feed, 1009));
        assertEquals(row(feed, 1009).name, opened(SPMoviePlayerFragment.class).getParam(SPViewModel.class, "movie").name);
        home.navigateBack(1);
        feed.onItemClick(0, row(feed, 1031));
        SPMoreFragment more = opened(SPMoreFragment.class);
        waitFor(() -> more.filterView != null && more.recyclerView.adapter.getData().size() > 1);
        assertEquals("热门电影", more.topBar.titleLabel.getText().toString());

        // the block header's "more" lists the films of every category, the most watched first
        home.navigateBack(1);
        int header = feed.recyclerView.adapter.getData().indexOf(row(feed, 1008)) + 1; // after the pull-down header
        assertEquals("热门电影", row(feed, 1008).name);
        waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(header) != null);
        ((SPSectionHeader) feed.recyclerView.findViewHolderForAdapterPosition(header).itemView).moreBtn.performClick();
        waitFor(() -> top(home) instanceof SPMoreFragment && top(home) != more);
        SPMoreFragment hot = (SPMoreFragment) top(home);
        waitFor(() -> hot.filterView != null && hot.recyclerView.adapter.getData().size() > 1);
        List<?> films = hot.recyclerView.adapter.getData();
        assertEquals(server.store.list("movies").size(), films.size() - 1);
        assertEquals(List.of("星际远航", "长河", "城市追踪"), names(films.subList(1, 4)));
    }

    @Test
    public void feedPagesLoadMore() throws Exception {
        SPIndexFragment index = openDiscover();
        index.new TabListener().onItemClick(1, (SPCategory) index.keywordList.adapter.getData().get(1));
        waitFor(() -> index.fragments.get(1) != null && index.fragments.get(1).recyclerView.adapter.getData().size() == 11);
        SPHomeFragment feed = index.fragments.get(1);
        feed.onLoadMore(feed.recyclerView);
        // the second page of ten: the films not shown yet, the newest first as on the first page
        int more = Math.min(10, server.store.list("movies").size() - 10);
        waitFor(() -> feed.recyclerView.adapter.getData().size() == 11 + more);
        assertEquals(1009, ((SPViewModel) feed.recyclerView.adapter.getData().get(11)).viewType);
        List<String> films = names(feed.recyclerView.adapter.getData().subList(1, 11 + more));
        assertEquals(films.size(), new java.util.HashSet<>(films).size());
        assertEquals(List.of("月光列车", "星际远航"), List.of(films.get(0), films.get(films.size() - 1)));

        // the newest film opens and plays (its play is recorded)
        feed.onItemClick(1, (SPViewModel) feed.recyclerView.adapter.getData().get(1));
        waitFor(() -> server.store.where("play_history", h -> h.get("item_id").getAsInt() == 1011).size() == 1);
        assertTrue(top(home) instanceof SPMoviePlayerFragment);
    }

    @Test
    public void categoryOpensFilteredMoreListThatOrdersAndPages() throws Exception {
        SPHomeFragment feed = openFeed();
        feed.onItemClick(0, row(feed, 1002));
        SPMoreFragment more = opened(SPMoreFragment.class);
        waitFor(() -> more.filterView != null && more.recyclerView.adapter.getData().size() > 1);
        // a spacer under the filter bar, then the action films
        List<?> rows = more.recyclerView.adapter.getData();
        assertEquals(List.of("远行", "老街", "雪山来信", "城市追踪"), names(rows.subList(1, rows.size())));

        more.onOrder(SPConstant.OrderType.Top);
        waitFor(() -> "城市追踪".equals(((SPViewModel) more.recyclerView.adapter.getData().get(1)).name));
        rows = more.recyclerView.adapter.getData();
        assertEquals(List.of("城市追踪", "雪山来信", "远行", "老街"), names(rows.subList(1, rows.size())));

        // pages end at the server's last page, not at its item count
        int movies = server.store.list("movies").size();
        SPMoreFragment all = openMore("movie@movie.list", 1009, 2);
        waitFor(() -> all.recyclerView.adapter.getData().size() == 10);
        assertEquals((movies + 9) / 10, all.total_page);
        while (all.recyclerView.adapter.getData().size() < movies) {
            int shown = all.recyclerView.adapter.getData().size();
            all.onLoadMore(all.recyclerView);
            waitFor(() -> all.recyclerView.adapter.getData().size() > shown);
        }
        // one more (empty) page is asked for, then no more
        all.onLoadMore(all.recyclerView);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        all.onLoadMore(all.recyclerView);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(all.total_page + 1, all.page);
        assertEquals(movies, all.recyclerView.adapter.getData().size());
    }

    @Test
    public void likedSongsOpenAsLocalPlaylist() throws Exception {
        openTabs();
        SPMoreModel liked = new SPMoreModel();
        liked.moreApi = "music@song.list";
        liked.moreViewType = 1042;
        liked.moreViewColumn = 1;
        liked.param = new com.google.gson.internal.LinkedTreeMap();
        liked.param.put("having[liked_users]", "1");
        SPMoreFragment likedSongs = new SPMoreFragment();
        likedSongs.setParam("more", liked);
        home.navigateTo(likedSongs);
        waitFor(() -> likedSongs.recyclerView.adapter.getData().size() == 2);
        likedSongs.onItemClick(1, (SPViewModel) likedSongs.recyclerView.adapter.getData().get(1));
        SPPlaylistFragment playlist = opened(SPPlaylistFragment.class);
        assertEquals(SPUtils.getString(R.string.liked_song), playlist.getParam(SPPlaylist.class, "playlist").name);
    }

    @Test
    public void historyRowsAreDeletedOneByOneAndAll() throws Exception {
        openTabs();
        SPMoreModel recent = new SPMoreModel();
        recent.name = "电影";
        recent.moreApi = "movie@movie.play-history-list";
        recent.moreViewType = 1009;
        recent.moreViewColumn = 3;
        recent.fragmentType = SPConstant.SPFragmentType.Recent;
        SPMoreTabFragment tabs = new SPMoreTabFragment();
        tabs.setParam("title", "播放历史");
        tabs.setParam("models", SPApi.getGson().toJson(List.of(recent)));
        home.navigateTo(tabs);
        waitFor(() -> tabs.isAdded() && tabs.getChildFragmentManager().getFragments().size() == 1);
        SPMoreActionFragment history = (SPMoreActionFragment) tabs.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> history.recyclerView.adapter.getData().size() == 2);
        assertEquals(List.of("长河", "城市追踪"), names(history.recyclerView.adapter.getData()));

        history.editBtn.performClick();
        assertEquals(View.VISIBLE, history.deleteAllBtn.getVisibility());
        history.onItemClick(0, (SPViewModel) history.recyclerView.adapter.getData().get(0));
        waitFor(() -> server.store.where("play_history", h -> h.get("model").getAsString().equals("movies")).size() == 1);
        assertEquals(List.of("城市追踪"), names(history.recyclerView.adapter.getData()));

        history.deleteAllBtn.performClick();
        SPActionSheet sheet = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        sheet.onItemClick(0, SPCategory.makeButton(SPUtils.getString(R.string.yes)));
        waitFor(() -> history.recyclerView.adapter.getData().isEmpty());
        assertTrue(server.store.where("play_history", h -> h.get("model").getAsString().equals("movies")).isEmpty());
        assertEquals(View.GONE, history.editBtn.getVisibility());
    }

    @Test
    public void collectionsListTheirMoviesAndBooks() throws Exception {
        SPHomeFragment feed = openFeed();
        feed.onItemClick(0, row(feed, 1013));
        SPMovieCollectionFragment movies = opened(SPMovieCollectionFragment.class);
        waitFor(() -> movies.movieList.adapter.getData().size() == 2);
        assertEquals(List.of("星际远航", "城市追踪"), names(movies.movieList.adapter.getData()));
        assertEquals("太空之旅", movies.titleView.getText().toString());

        home.navigateBack(1);
        feed.onItemClick(0, row(feed, 1043));
        SPBookCollectionFragment books = opened(SPBookCollectionFragment.class);
        SPRecyclerView list = (SPRecyclerView) books.view.getChildAt(5);
        waitFor(() -> list.adapter.getData().size() == 2);
        assertEquals(List.of("三体", "明朝那些事"), names(list.adapter.getData()));

        // a book of 睡前故事 opens in the reader at its first chapter
        home.navigateBack(1);
        feed.onItemClick(0, (SPViewModel) feed.recyclerView.adapter.getData().stream()
                .filter(r -> "睡前故事".equals(((SPViewModel) r).name)).findFirst().get());
        waitFor(() -> top(home) instanceof SPBookCollectionFragment && top(home) != books);
        SPRecyclerView bedtime = (SPRecyclerView) ((SPBookCollectionFragment) top(home)).view.getChildAt(5);
        waitFor(() -> bedtime.adapter.getData().size() == 1 && bedtime.findViewHolderForAdapterPosition(0) != null);
        assertEquals("夜行记", ((SPViewModel) bedtime.adapter.getData().get(0)).name);
        bedtime.findViewHolderForAdapterPosition(0).itemView.performClick();
        SPBookReadFragment reader = opened(SPBookReadFragment.class);
        waitFor(() -> SPBookReadFragmentTest.page(reader) != null && SPBookReadFragmentTest.page(reader).contains("夜里的小城很静"));
        assertEquals("夜行记 第一夜", reader.topBar.titleLabel.getText().toString());
    }

    @Test
    public void bannerOpensWeekRankAndFavouritesListLikedBooks() throws Exception {
        SPHomeFragment feed = openFeed();
        SPUtils.handleUrl("/movie/rank?&name=本周排行");
        SPRankFragment rank = opened(SPRankFragment.class);
        waitFor(() -> rank.rank != null);
        assertEquals(List.of("星际远航", "城市追踪", "开心农场"), names(rank.rank.movie).subList(0, 3));
        assertEquals(List.of("长河", "雪山来信"), names(rank.rank.episode));

        SPUtils.handleUrl("/vbook/favorite");
        SPFavoriteFragment favourites = opened(SPFavoriteFragment.class);
        waitFor(() -> favourites.recyclerView.adapter.getData().size() == 1);
        assertEquals("三体", ((SPViewModel) favourites.recyclerView.adapter.getData().get(0)).name);
        assertTrue(feed.isAdded());
    }

    @Test
    public void deserializerDropsSignedInBlocksForGuestsStoresConfigAndEndsBlocksWithMore() {
        String blocks = "[{type:'config',data:{copyright:'c'}},"
                + "{type:'movie_list',name:'mine',require_login:true,data:[{id:1,name:'a'}]},"
                + "{type:'book_list',name:'books',viewColumn:3,loadMore:true,api:'vbook@book.all',data:[{id:2,name:'b'}]},"
                + "{type:'search_hot',data:[{name:'hot'}]},{type:'unknown',data:[]}]";
        ArrayList<SPBaseModel> rows = SPApi.getGson().fromJson(blocks, new TypeToken<ArrayList<SPBaseModel>>() {}.getType());
        assertEquals("c", SPUtils.getLocalData("config", SPConfig.class).copyright);
        assertEquals(List.of("books", "b", "books", SPUtils.getString(R.string.search_hot), "hot"), names(rows));
        assertEquals(1031, rows.get(2).viewType);
        assertEquals(3, ((SPMoreModel) rows.get(2)).moreViewColumn);
        assertEquals(1050, rows.get(3).viewType);

        storeSeededUser();
        rows = SPApi.getGson().fromJson(blocks, new TypeToken<ArrayList<SPBaseModel>>() {}.getType());
        assertEquals("mine", rows.get(0).name);
    }
}
