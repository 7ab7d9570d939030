package cn.dalvetor.music.fragment.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.music.SPMusicTestBase;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPDataSource;
import cn.dalvetor.music.helper.SPPlayer;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPComment;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.model.SPVipRule;
import cn.dalvetor.music.view.book.SPBookPlayerController;
import cn.dalvetor.music.view.book.SPPlayingBook;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPCommentDialog;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The audio book: its chapters from the server to the player, rows, controls, like, share and downloads. */
public class SPBookNormalFragmentTest extends SPMusicTestBase {

    /** Opens the book as a tap on a book row (viewType 1006) does and waits until its chapter starts. */
    static SPBookNormalFragment openBook(SPHomeActivity home, int id) throws InterruptedException {
        SPBook book = new SPBook();
        book.id = id;
        book.content_type = 1;
        book.viewType = 1006;
        home.onItemClick(0, book);
        waitFor(() -> top(home) instanceof SPBookNormalFragment);
        waitPlaying();
        return (SPBookNormalFragment) top(home);
    }

    /** A view's own field (the player bar's buttons, a row's comment button …). */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static View button(SPBookPlayerController controller, String name) throws ReflectiveOperationException {
        return (View) field(controller, name);
    }

    static void tapRow(SPBookNormalFragment screen, int position) throws InterruptedException {
        screen.chapterList.scrollToPosition(position);
        waitFor(() -> screen.chapterList.findViewHolderForAdapterPosition(position) != null);
        screen.chapterList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs the action and waits until the named chapter has started in a player of its own. */
    static void plays(String name, Action action) throws Exception {
        SPPlayer before = player() == null ? null : player().player;
        action.run();
        waitFor(() -> player() != null && player().getCurrentMedia() != null && player().getCurrentMedia().name.equals(name)
                && player().player != before);
        waitPlaying();
    }

    static SPActionSheet sheet() throws InterruptedException {
        waitFor(() -> SPUtils.actionSheetList != null && SPUtils.actionSheetList.size() == 1);
        return (SPActionSheet) SPUtils.actionSheetList.get(0);
    }

    static void signInWithoutVip() {
        SPUtils.setLocalData("user_id", 12001);
        SPUtils.setLocalData("app_token", "seed-token-12001");
        SPUtils.setLocalData("read_privacy_3", 1);
        SPUtils.setLocalData("lang", 1);
    }

    @Test
    public void audioBookPlaysItsChaptersWithControlsLikeShareAndDownloads() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPHomeActivity home = launchHome();
        SPBookNormalFragment screen = openBook(home, 12001);
        assertEquals("城南旧事", screen.header.title.getText().toString());
        assertEquals(4, screen.chapterList.adapter.getItemCount());      // description, then three chapters
        assertEquals("惠安馆", player().getCurrentMedia().name);

        plays("兰姨娘", () -> tapRow(screen, 3));                          // the VIP chapter, whole for a VIP listener
        assertEquals(0, player().playRange);
        assertEquals(View.GONE, screen.vipButton.getVisibility());
        plays("我们看海去", () -> button(screen.controller, "prevBtn").performClick());
        plays("兰姨娘", () -> button(screen.controller, "nextBtn").performClick());

        waitFor(() -> player().getCurrentTime() > 1500);
        button(screen.controller, "back10secBtn").performClick();
        waitFor(() -> player().getCurrentTime() < 1500);
        button(screen.controller, "playPauseBtn").performClick();
        assertEquals(SPConstant.PlayerState.Paused, player().state);
        assertFalse(player().player.isPlaying());
        button(screen.controller, "playPauseBtn").performClick();
        assertEquals(SPConstant.PlayerState.Playing, player().state);

        button(screen.controller, "likeBtn").performClick();
        waitFor(() -> server.store.find("books", 12001).getAsJsonArray("liked_users").contains(new JsonPrimitive(1)));

        screen.header.shareBtn.performClick();
        sheet().hide();
        waitFor(() -> SPUtils.actionSheetList.isEmpty());

        screen.chapterList.scrollToPosition(1);
        waitFor(() -> screen.chapterList.findViewHolderForAdapterPosition(1) != null);
        ((View) field(screen.chapterList.findViewHolderForAdapterPosition(1).itemView, "moreBtn")).performClick();
        SPCommentDialog comments = (SPCommentDialog) SPUtils.actionSheetList.get(0);  // the first chapter's comments
        waitFor(() -> comments.recyclerView.adapter.getData().size() == 1);
        assertEquals("英子的眼睛真亮", ((SPComment) comments.recyclerView.adapter.getData().get(0)).content);
        comments.hide();

        waitFor(SPUtils::isVip);
        screen.header.downloadBtn.performClick();
        SPActionSheet downloads = sheet();
        assertEquals(6, downloads.recyclerView.adapter.getItemCount());     // download all, download centre, space, three chapters
        downloads.recyclerView.scrollToPosition(3);
        waitFor(() -> downloads.recyclerView.findViewHolderForAdapterPosition(3) != null);
        downloads.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> SPBookChapter.getTable().one(12001) != null && SPBookChapter.getTable().one(12001).downloadState == 3);
        SPBookChapter saved = SPBookChapter.getTable().one(12001);
        assertEquals("城南旧事 - 惠安馆", saved.downloadTitle);
        assertEquals(0, Files.readAllBytes(new File(saved.localPath).toPath())[0]);   // stored scrambled
        assertEquals(12001, SPBook.getTable().exist(12001).id);
    }

    @Test
    public void downloadAllFetchesEveryChapterInTurnAndDeleteAllOfTheLocalBookRemovesThem() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPHomeActivity home = launchHome();
        SPBookNormalFragment screen = openBook(home, 12001);
        waitFor(SPUtils::isVip);
        screen.header.downloadBtn.performClick();
        SPActionSheet downloads = sheet();
        waitFor(() -> downloads.recyclerView.findViewHolderForAdapterPosition(0) != null);
        downloads.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();      // download all
        waitFor(() -> SPBookChapter.getTable().downloaded(12001).size() == 3);
        List<SPBookChapter> saved = SPBookChapter.getTable().downloaded(12001);
        assertTrue(saved.get(0).downloadOrder < saved.get(1).downloadOrder && saved.get(1).downloadOrder < saved.get(2).downloadOrder);
        downloads.hide();
        waitFor(() -> SPUtils.actionSheetList.isEmpty());

        SPBook book = SPBook.getTable().exist(12001);                       // opened from the download centre
        book.chapters = new ArrayList<>(saved);
        book.local = true;
        SPBookNormalFragment local = new SPBookNormalFragment();
        local.setParam("book", book);
        home.navigateTo(local);
        waitFor(() -> top(home) == local && local.header.book != null);
        local.header.downloadBtn.performClick();
        SPActionSheet deletes = sheet();
        waitFor(() -> deletes.recyclerView.findViewHolderForAdapterPosition(0) != null);
        deletes.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();        // delete all
        waitFor(() -> SPBookChapter.getTable().downloaded(12001).isEmpty() && top(home) == screen);
        for (SPBookChapter chapter : saved) assertFalse(new File(chapter.localPath).exists());
    }

    @Test
    public void downloadedChapterPlaysUnscrambledAsLongAsTheStreamedOne() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPBookChapter chapter = new SPBookChapter();
        chapter.id = 12001;                                                 // as long as chapter 12002
        try (InputStream in = new URL(server.baseUrl() + "media/chapter/12001.mp3").openStream()) {
            new File(chapter.getLocalPathDir()).mkdirs();
            Files.write(new File(chapter.getLocalPath()).toPath(), in.readAllBytes());
        }
        SPDataSource.encrypt(chapter.getLocalPath(), "s2");                  // as a finished download is kept

        SPBookNormalFragment screen = openBook(home, 12001);
        long local = player().getDuration();
        assertTrue(local > 5000);
        plays("我们看海去", () -> button(screen.controller, "nextBtn").performClick());
        assertEquals(local, player().getDuration());
    }

    @Test
    public void downloadedChapterReadFromASeekPointGivesItsBytesToTheEnd() throws Exception {
        SPBookChapter chapter = new SPBookChapter();
        chapter.id = 12001;
        byte[] original;
        try (InputStream in = new URL(server.baseUrl() + "media/chapter/12001.mp3").openStream()) {
            original = in.readAllBytes();
        }
        new File(chapter.getLocalPathDir()).mkdirs();
        Files.write(new File(chapter.getLocalPath()).toPath(), original);
        SPDataSource.encrypt(chapter.getLocalPath(), "s2");                  // as a finished download is kept

        SPDataSource source = new SPDataSource(false, chapter.getLocalPath(), "s2");
        source.open(new DataSpec(Uri.parse(chapter.getLocalPath()), 4, C.LENGTH_UNSET));   // as after a seek
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) read.write(buffer, 0, n);
        source.close();
        assertArrayEquals(Arrays.copyOfRange(original, 4, original.length), read.toByteArray());
    }

    @Test
    public void aPlayedBookIsContinuedFromTheCardAtItsSavedChapterAndTime() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPBookNormalFragment screen = openBook(home, 12001);
        plays("我们看海去", () -> tapRow(screen, 2));
        waitFor(() -> player().getCurrentTime() > 2000);
        button(screen.controller, "playPauseBtn").performClick();              // pausing saves chapter and time
        long time = player().getCurrentTime();

        SPPlayingBook card = new SPPlayingBook(home);
        card.setData(new SPBaseModel());
        assertEquals(View.VISIBLE, card.view.getVisibility());
        assertEquals("城南旧事 我们看海去", card.title.getText().toString());

        home.navigateBack(1);
        dropPlayer();                                                        // as after a restart
        SPViewModel row = new SPViewModel();
        row.viewType = 1040;
        plays("我们看海去", () -> home.onItemClick(0, row));
        assertTrue(top(home) instanceof SPBookNormalFragment && top(home) != screen);
        assertTrue(player().getCurrentTime() >= time);
    }

    @Test
    public void previewChapterShowsTheVipOfferAndStopsWithoutGoingOn() throws Exception {
        signInWithoutVip();
        SPHomeActivity home = launchHome();
        SPBookNormalFragment screen = openBook(home, 12001);
        assertEquals(View.GONE, screen.vipInfo.getVisibility());
        plays("兰姨娘", () -> tapRow(screen, 3));
        assertEquals(1, player().playRange);
        assertEquals(View.VISIBLE, screen.vipInfo.getVisibility());
        assertEquals(View.VISIBLE, screen.vipButton.getVisibility());
        waitFor(() -> !player().player.isPlaying());                          // the one-second preview ends
        assertEquals(2, player().playIndex);

        screen.header.downloadBtn.performClick();                            // no downloads without VIP: the offer
        SPActionSheet offer = sheet();
        waitFor(() -> offer.recyclerView.adapter.getItemCount() > 0);
        assertTrue(offer.recyclerView.adapter.getData().get(0) instanceof SPVipRule);
        assertEquals(null, SPBookChapter.getTable().one(12001));
    }
}
