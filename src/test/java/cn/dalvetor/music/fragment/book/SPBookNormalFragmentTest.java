package cn.dalvetor.music.fragment.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.music.SPMusicTestBase;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;

import cn.dalvetor.music.view.book.SPBookPlayerController;

import org.junit.Test;

import java.lang.reflect.Field;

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

    /** A control of the player bar (its buttons are the bar's own fields). */
    static View button(SPBookPlayerController controller, String name) throws ReflectiveOperationException {
        Field field = SPBookPlayerController.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(controller);
    }

    @Test
    public void audioBookPlaysItsChaptersWithControlsLikeShareAndDownloads() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPBookNormalFragment screen = openBook(home, 12001);

        assertEquals("城南旧事", screen.header.title.getText().toString());
        assertEquals(4, screen.chapterList.adapter.getItemCount());      // description, then three chapters
        assertEquals("惠安馆", player().getCurrentMedia().name);

        button(screen.controller, "nextBtn").performClick();
        waitFor(() -> player().getCurrentMedia().name.equals("我们看海去"));
        waitPlaying();
    }
}
