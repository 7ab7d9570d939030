package cn.dalvetor.music.fragment.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.fragment.SPUserFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.fragment.book.SPBookNormalFragment;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.model.old.SPMedia;
import cn.dalvetor.music.model.old.SPModel;
import cn.dalvetor.music.view.common.SPDownloadingChapterItem;
import cn.dalvetor.music.view.common.SPDownloadingItem;
import cn.dalvetor.music.view.common.SPMoviePlayerMeta;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.downloader.Progress;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads of the SP screens: episodes (and a book's chapters) queued from the movie page's download sheet and fetched one at a time from
 * the stand-in server, the download centre (SPDownloadFragment) and the first-run move of the earlier store's rows.
 */
public class SPDownloadTest extends SPTestBase {

    private SPHomeActivity home;

    private SPMoviePlayerFragment openMovie(int movieId) throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        home = launchHome();
        SPMovie movie = new SPMovie();
        movie.id = movieId;
        movie.viewType = 1009;
        home.onItemClick(0, movie);
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment && field(top(home), "metaView") != null);
        return (SPMoviePlayerFragment) top(home);
    }

    private static SPMoviePlayerMeta meta(SPMoviePlayerFragment page) {
        return field(page, "metaView");
    }

    private SPActionSheet downloadSheet(SPMoviePlayerFragment page) throws Exception {
        waitFor(() -> field(meta(page), "items") != null && SPUtils.isVip());
        meta(page).showDownloadDialog();
        return (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    private static SPDownloadContentFragment tab(SPDownloadFragment centre, String tag) throws Exception {
        SPDownloadContentFragment[] found = new SPDownloadContentFragment[1];
        waitFor(() -> {
            for (Fragment f : centre.getChildFragmentManager().getFragments()) {
                if (f instanceof SPDownloadContentFragment && tag.equals(((SPDownloadContentFragment) f).type)
                        && ((SPDownloadContentFragment) f).list != null) found[0] = (SPDownloadContentFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static SPDownloadingItem row(View view, int episodeId) {
        if (view instanceof SPDownloadingItem && ((SPEpisode) field(view, "episode")).id == episodeId) return (SPDownloadingItem) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SPDownloadingItem found = row(((ViewGroup) view).getChildAt(i), episodeId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void downloadAllFetchesTheEpisodesOneAtATimeIntoScrambledFiles() throws Exception {
        SPMoviePlayerFragment page = openMovie(1005);
        SPActionSheet sheet = downloadSheet(page);
        sheet.onItemClick(0, (SPViewModel) sheet.recyclerView.adapter.getData().get(0));
        assertEquals(2, SPEpisode.getTable().downloadQueue().size());

        boolean[] twoAtOnce = new boolean[1];
        waitFor(() -> {
            if (SPEpisode.getTable().downloadQueue(2).size() > 1) twoAtOnce[0] = true;
            return SPEpisode.getTable().downloaded(1005).size() == 2;
        });
        assertTrue("one active task at a time", !twoAtOnce[0]);

        for (int id : new int[]{1006, 1007}) {
            SPEpisode stored = SPEpisode.getTable().one(id);
            assertEquals(3, stored.downloadState);
            byte[] plain = served("media/episode/" + id + "/1080.mp4");
            byte[] saved = Files.readAllBytes(new File(stored.localPath).toPath());
            assertEquals(plain.length, saved.length);
            // the first 8 bytes are stored reversed (".s2"), the rest as served
            for (int i = 0; i < 8; i++) assertEquals(plain[7 - i], saved[i]);
            assertArrayEquals(Arrays.copyOfRange(plain, 8, plain.length), Arrays.copyOfRange(saved, 8, saved.length));
        }
        assertEquals("雪山来信", SPMovie.getTable().exist(1005).name);
    }

    @Test
    public void downloadCentreStartsARowAndOpensTheDownloadedMovieOffline() throws Exception {
        SPMoviePlayerFragment page = openMovie(1005);
        SPActionSheet sheet = downloadSheet(page);
        SPEpisode queued = (SPEpisode) ((List<SPEpisode>) field(meta(page), "items")).get(0).deepCopy();
        queued.startDownload(field(meta(page), "movie"));
        sheet.onItemClick(1, (SPViewModel) sheet.recyclerView.adapter.getData().get(1));
        waitFor(() -> top(home) instanceof SPDownloadFragment);
        SPDownloadFragment centre = (SPDownloadFragment) top(home);
        waitFor(() -> centre.viewPager2.getCurrentItem() == 1);
        SPDownloadContentFragment downloading = tab(centre, "downloading");
        waitFor(() -> row(downloading.recyclerView, 1006) != null);

        // a tap on the row's progress ring starts it; when done it leaves the queue for the downloaded tab
        ((CircularProgressBar) field(row(downloading.recyclerView, 1006), "circularProgressBar")).performClick();
        waitFor(() -> SPEpisode.getTable().downloaded(1005).size() == 1 && row(downloading.recyclerView, 1006) == null);

        centre.viewPager2.setCurrentItem(0);
        SPDownloadContentFragment downloaded = tab(centre, "downloaded");
        waitFor(() -> downloaded.list.size() == 2);
        SPMovie local = (SPMovie) downloaded.list.get(1);
        assertTrue(local.local);
        assertEquals(1006, local.episodes.get(0).id);
        downloaded.onItemClick(1, local);
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment && top(home) != page);
        SPMoviePlayerFragment offline = (SPMoviePlayerFragment) top(home);
        waitFor(() -> field(offline, "playConfig") != null);
        assertEquals(SPEpisode.getTable().one(1006).localPath, ((SPPlayConfig) field(offline, "playConfig")).url);
    }

    @Test
    public void rowSheetDeletesAQueuedEpisodeAndAChaptersEventLeavesTheEpisodeRowAlone() throws Exception {
        SPMoviePlayerFragment page = openMovie(1005);
        waitFor(() -> field(meta(page), "items") != null);
        SPEpisode queued = (SPEpisode) ((List<SPEpisode>) field(meta(page), "items")).get(0).deepCopy();
        queued.startDownload(field(meta(page), "movie"));
        SPDownloadFragment centre = new SPDownloadFragment();
        centre.setParam("from", "downloading");
        home.navigateTo(centre);
        SPDownloadContentFragment downloading = tab(centre, "downloading");
        waitFor(() -> row(downloading.recyclerView, 1006) != null);
        SPDownloadingItem item = row(downloading.recyclerView, 1006);

        // progress of a chapter with the same id is not this row's; the episode's own is
        Constructor<Progress> make = Progress.class.getDeclaredConstructor(long.class, long.class);
        make.setAccessible(true);
        Progress progress = make.newInstance(50L, 200L);
        SPMessage chapter = new SPMessage(SPConstant.MessageType.DownloadProgress, "id", 1006, "model", "vbook@chapter");
        chapter.info.put("progress", 25f);
        chapter.info.put("info", progress);
        EventBus.getDefault().post(chapter);
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", 1006, "model", "vbook@chapter"));
        TextView bytes = field(item, "downloadInfo");
        assertEquals("", bytes.getText().toString());
        SPMessage own = new SPMessage(SPConstant.MessageType.DownloadProgress, "id", 1006, "model", "movie@episode");
        own.info.put("progress", 25f);
        own.info.put("info", progress);
        EventBus.getDefault().post(own);
        assertEquals(SPUtils.bytes2String(50) + "/" + SPUtils.bytes2String(200), bytes.getText().toString());

        // the row's sheet: start for a queued row, delete removes it from the queue
        downloading.onItemClick(1, (SPEpisode) field(item, "episode"));
        SPActionSheet sheet = (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
        assertEquals(R.string.start, ((SPCategory) sheet.recyclerView.adapter.getData().get(0)).id);
        downloading.onItemClick(sheet, 1, (SPCategory) sheet.recyclerView.adapter.getData().get(1));
        assertNull(SPEpisode.getTable().one(1006));
        waitFor(() -> row(downloading.recyclerView, 1006) == null);
    }

    @Test
    public void downloadCentreFetchesAQueuedChapterAndOpensItsBook() throws Exception {
        storeSeededUser();
        home = launchHome();
        SPBook book = new SPBook();
        book.id = 12003;
        book.name = "呼兰河传";
        book.content_type = 1;
        SPBookChapter chapter = new SPBookChapter();
        chapter.id = 12006;
        chapter.book_id = 12003;
        chapter.name = "第一章";
        chapter.startDownload(book);
        SPDownloadFragment centre = new SPDownloadFragment();
        centre.setParam("from", "downloading");
        home.navigateTo(centre);
        SPDownloadContentFragment downloading = tab(centre, "downloading");
        waitFor(() -> chapterRow(downloading.recyclerView) != null);

        ((View) field(chapterRow(downloading.recyclerView), "circularProgressBar")).performClick();
        waitFor(() -> SPBookChapter.getTable().downloaded(12003).size() == 1 && chapterRow(downloading.recyclerView) == null);

        centre.viewPager2.setCurrentItem(0);
        SPDownloadContentFragment downloaded = tab(centre, "downloaded");
        waitFor(() -> downloaded.list.size() == 2);
        SPBook local = (SPBook) downloaded.list.get(1);
        assertTrue(local.local);
        downloaded.onItemClick(1, local);
        waitFor(() -> top(home) instanceof SPBookNormalFragment);
    }

    private static SPDownloadingChapterItem chapterRow(View view) {
        if (view instanceof SPDownloadingChapterItem) return (SPDownloadingChapterItem) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SPDownloadingChapterItem found = chapterRow(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void firstOpenMovesTheEarlierStoresEpisodesAndMoviesIntoTheNewTables() throws Exception {
        storeSeededUser();
        SPMedia media = new SPMedia();
        media.absoluteId = "movie-episode-1001";
        media.shareType = SPMedia.ShareType.MovieEpisode;
        media.originalObject = "{\"id\":1001,\"movie_id\":1001,\"title\":\"正片\",\"price\":0}";
        media.localPath = "/old/path/1001.mp4";
        media.downloadState = 2;
        SPMedia.getTable().createOrUpdate(media);
        SPApplication.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Movie (id, name, total_episode, updated_episode, score) VALUES (?, ?, ?, ?, ?)",
                new Object[]{1001, "星际远航", 1, 1, 8});

        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        SPTabFragment tabs = (SPTabFragment) top(home);
        ((View) field(tabs, "userButton")).performClick();
        SPUserFragment my = (SPUserFragment) ((List<?>) field(tabs, "fragmentList")).get(2);
        waitFor(() -> my.view != null);
        my.onItemClick(0, SPCategory.create(SPUtils.getString(R.string.downloaded)));
        waitFor(() -> top(home) instanceof SPDownloadFragment);
        SPDownloadContentFragment downloaded = tab((SPDownloadFragment) top(home), "downloaded");

        SPEpisode moved = SPEpisode.getTable().one(1001);
        assertEquals(3, moved.downloadState);
        assertEquals("/old/path/1001.mp4", moved.localPath);
        assertEquals("星际远航", SPMovie.getTable().exist(1001).name);
        assertEquals(0, SPMedia.getTable().downloaded().size());
        assertEquals(0, SPModel.Movie.getTable().all().size());
        waitFor(() -> downloaded.list.size() == 2 && ((SPMovie) downloaded.list.get(1)).id == 1001);
    }
}
