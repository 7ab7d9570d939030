package cn.dalvetor.music.fragment.book;

import static cn.dalvetor.music.fragment.book.SPBookNormalFragmentTest.button;
import static cn.dalvetor.music.fragment.book.SPBookNormalFragmentTest.field;
import static cn.dalvetor.music.fragment.book.SPBookNormalFragmentTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.music.SPMusicTestBase;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPVipRule;
import cn.dalvetor.music.view.book.SPReadSettingItem;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;

import java.util.List;

/** The reader: a chapter's text in the web view with the book font, its settings kept, the chapter sheet, the VIP gate. */
public class SPBookReadFragmentTest extends SPMusicTestBase {

    static SPBookReadFragment openReader(SPHomeActivity home, int id) throws InterruptedException {
        SPBook book = new SPBook();
        book.id = id;
        book.content_type = 2;
        book.viewType = 1006;
        home.onItemClick(0, book);
        waitFor(() -> top(home) instanceof SPBookReadFragment && page((SPBookReadFragment) top(home)) != null);
        return (SPBookReadFragment) top(home);
    }

    /** The HTML last loaded into the reader's web view. */
    public static String page(SPBookReadFragment reader) {
        return shadowOf(reader.agentWeb.getWebCreator().getWebView()).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(reader.agentWeb.getWebCreator().getWebView()).getLastLoadDataWithBaseURL().data;
    }

    /** Picks a chapter in the reader's chapter sheet. */
    static void pickChapter(SPBookReadFragment reader, int position) throws Exception {
        button(reader.controller, "listBtn").performClick();
        SPActionSheet chapters = sheet();
        waitFor(() -> chapters.recyclerView.findViewHolderForAdapterPosition(position) != null);
        chapters.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void readerShowsTheChapterWithTheBookFontAndKeepsItsSettings() throws Exception {
        storeSeededUser();
        vip(server.store.find("users", 1));
        SPHomeActivity home = launchHome();
        SPBookReadFragment reader = openReader(home, 12002);
        assertEquals("边城 第一章", reader.topBar.titleLabel.getText().toString());
        assertTrue(page(reader).contains("url('file:///android_res/font/ukij_tuz_tom.ttf')"));
        assertTrue(page(reader).contains("这官路将近湘西边境"));
        assertNotEquals(0, home.getResources().getIdentifier("ukij_tuz_tom", "font", home.getPackageName()));

        button(reader.controller, "settingBtn").performClick();
        SPActionSheet settings = sheet();
        waitFor(() -> settings.recyclerView.findViewHolderForAdapterPosition(0) != null);
        SPReadSettingItem item = (SPReadSettingItem) settings.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        ((List<View>) field(item, "colorViews")).get(1).performClick();             // the dark page
        assertEquals("#1f2022", SPUtils.getLocalData("reader_bg_color"));
        assertEquals(0xff1f2022, ((ColorDrawable) reader.view.getBackground()).getColor());
        assertTrue(page(reader).contains("background-color:#1f2022") && page(reader).contains("color:#d0d3d8"));
        IndicatorSeekBar size = (IndicatorSeekBar) field(item, "seekBar");
        size.setProgress(24);
        item.onStopTrackingTouch(size);
        assertEquals(24, SPUtils.getLocalDataAsInt("reader_font_size"));
        assertTrue(page(reader).contains("font-size:24px"));
        settings.hide();
        waitFor(() -> SPUtils.actionSheetList.isEmpty());

        pickChapter(reader, 1);
        waitFor(() -> page(reader).contains("小溪流下去"));
        assertTrue(page(reader).contains("人若过溪越小山走去"));                        // the whole chapter for VIP
        assertEquals("边城 第二章", reader.topBar.titleLabel.getText().toString());

        home.navigateBack(1);                                                       // the settings stay
        SPBookReadFragment again = openReader(home, 12002);
        assertTrue(page(again).contains("font-size:24px") && page(again).contains("background-color:#1f2022"));
    }

    @Test
    public void previewChapterShowsItsFirstPartAndTheVipOffer() throws Exception {
        SPBookNormalFragmentTest.signInWithoutVip();
        SPHomeActivity home = launchHome();
        SPBookReadFragment reader = openReader(home, 12002);
        assertTrue(SPUtils.actionSheetList == null || SPUtils.actionSheetList.isEmpty());
        pickChapter(reader, 1);
        waitFor(() -> page(reader).contains("小溪流下去"));
        assertFalse(page(reader).contains("人若过溪越小山走去"));
        SPActionSheet offer = sheet();
        waitFor(() -> offer.recyclerView.adapter.getItemCount() > 0);
        assertTrue(offer.recyclerView.adapter.getData().get(0) instanceof SPVipRule);
        offer.hide();
        waitFor(() -> SPUtils.actionSheetList.isEmpty());

        reader.agentWeb.getWebCreator().getWebView().scrollTo(0, 40);                // reading on offers VIP again
        SPActionSheet again = sheet();
        waitFor(() -> again.recyclerView.adapter.getItemCount() > 0);
        assertTrue(again.recyclerView.adapter.getData().get(0) instanceof SPVipRule);
    }
}
