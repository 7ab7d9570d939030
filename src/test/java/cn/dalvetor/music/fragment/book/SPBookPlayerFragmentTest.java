package cn.dalvetor.music.fragment.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.music.SPMusicTestBase;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;

import org.junit.Test;

/** The book player with tabs: detail, chapters and related books under the player. */
public class SPBookPlayerFragmentTest extends SPMusicTestBase {

    /** The page fragment of the player's pager at a position (FragmentStateAdapter tags them "f" + id). */
    static Fragment page(SPBookPlayerFragment screen, int position) {
        return screen.getChildFragmentManager().findFragmentByTag("f" + screen.adapter.getItemId(position));
    }

    @Test
    public void bookPlayerShowsDetailChaptersAndRelatedBooksInItsTabs() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPBook book = new SPBook();
        book.id = 12001;
        book.content_type = 1;
        SPBookPlayerFragment screen = new SPBookPlayerFragment();
        screen.setParam("book", book);
        home.navigateTo(screen);                 // no screen of the app opens it: started as navigateTo does
        waitPlaying();
        waitFor(() -> page(screen, 0) instanceof SPBookDetailFragment && page(screen, 0).getView() != null);
        SPBookDetailFragment detail = (SPBookDetailFragment) page(screen, 0);
        assertEquals(3, detail.chapterList.adapter.getItemCount());
        assertEquals("童年的北京城南", detail.detailView.getText().toString());
        assertTrue(((SPBookChapter) detail.chapterList.adapter.getData().get(0)).isActive);
        assertEquals("城南旧事 惠安馆", screen.currentItemView.getText().toString());

        screen.tabBarView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> page(screen, 1) instanceof SPBookChapterListFragment && page(screen, 1).getView() != null);
        SPBookChapterListFragment chapters = (SPBookChapterListFragment) page(screen, 1);
        waitFor(() -> chapters.chapterList.findViewHolderForAdapterPosition(1) != null);
        chapters.chapterList.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> player().getCurrentMedia().name.equals("我们看海去"));
        waitFor(() -> ((SPBookChapter) chapters.chapterList.adapter.getData().get(1)).isActive);
        waitFor(() -> screen.currentItemView.getText().toString().equals("城南旧事 我们看海去"));

        screen.tabBarView.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> page(screen, 2) instanceof SPBookRelatedFragment && page(screen, 2).getView() != null);
        SPBookRelatedFragment related = (SPBookRelatedFragment) page(screen, 2);
        waitFor(() -> related.bookList.adapter.getItemCount() == 2);         // the books of its category
        waitFor(() -> related.bookList.findViewHolderForAdapterPosition(1) != null);
        assertEquals(12003, ((SPBook) related.bookList.adapter.getData().get(1)).id);
        related.bookList.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> player().getCurrentMedia().name.equals("第一章") && screen.book.id == 12003);
        waitPlaying();
    }
}
