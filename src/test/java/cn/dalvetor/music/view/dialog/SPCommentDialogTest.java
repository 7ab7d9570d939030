package cn.dalvetor.music.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPComment;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.view.music.SPSongItem;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A song's comments, opened from its row as the song list does: the pages of the stand-in server's comments,
 * writing one after the phone check, and the refusals (empty text, no phone bound).
 */
public class SPCommentDialogTest extends SPTestBase {

    /** Signs in as the seeded listener 5002 (phone and WeChat bound, not VIP). */
    public static void storeListener() {
        storeSeededUser();
        SPUtils.setLocalData("user_id", 5002);
        SPUtils.setLocalData("app_token", "seed-token-5002");
    }

    /** Opens the comments of song 1001 with the comment button of its row. */
    public static SPCommentDialog openSongComments(SPHomeActivity home) {
        SPSong song = new SPSong();
        song.id = 1001;
        song.name = "南方";
        SPSongItem row = new SPSongItem(home);
        row.setData(song);
        firstImageButton(row).performClick();
        return (SPCommentDialog) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    private static View firstImageButton(View view) {
        if (view instanceof SPImageButton) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstImageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<SPComment> rows(SPCommentDialog dialog) {
        return (List<SPComment>) dialog.recyclerView.adapter.getData();
    }

    @Test
    public void songCommentsPageAndANewCommentIsListedInReviewForItsAuthor() throws Exception {
        storeListener();
        SPHomeActivity home = launchHome();
        SPCommentDialog dialog = openSongComments(home);
        waitFor(() -> rows(dialog).size() == 10);
        assertEquals("全部评论(12)", dialog.titleView.getText().toString());
        assertEquals(1, rows(dialog).get(0).is_sticky);
        dialog.onLoadMore(dialog.recyclerView);
        waitFor(() -> rows(dialog).size() == 12);

        assertEquals("写评论", dialog.newComment.getText().toString());
        dialog.newComment.performClick();
        waitFor(() -> popup() instanceof SPCreateCommentDialog);
        SPCreateCommentDialog create = (SPCreateCommentDialog) popup();
        assertEquals("南方", create.titleView.getText().toString());
        create.newComment.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        create.editText.setText("  副歌一出来就起鸡皮疙瘩  ");
        create.newComment.performClick();
        waitFor(() -> rows(dialog).size() == 10 && "全部评论(13)".equals(dialog.titleView.getText().toString()));
        JsonObject stored = server.store.where("comments", c -> c.get("user_id").getAsLong() == 5002 && c.get("state").getAsInt() == 0).get(0);
        assertEquals("副歌一出来就起鸡皮疙瘩", stored.get("content").getAsString());
        assertEquals("music@song", stored.get("model").getAsString());
        assertEquals("副歌一出来就起鸡皮疙瘩", rows(dialog).get(1).content);
        assertEquals(0, rows(dialog).get(1).state);
    }

    @Test
    public void writingWithoutABoundPhoneClosesTheListAndAsksToBindOne() throws Exception {
        storeListener();
        server.store.find("users", 5002).remove("phone");
        SPHomeActivity home = launchHome();
        SPCommentDialog dialog = openSongComments(home);
        dialog.newComment.performClick();
        waitFor(() -> popup() instanceof SPAlertDialog);
        assertFalse(SPUtils.actionSheetList.contains(dialog));
        assertTrue(((SPAlertDialog) popup()).contentView.getText().toString().contains("绑定手机号"));
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }
}
