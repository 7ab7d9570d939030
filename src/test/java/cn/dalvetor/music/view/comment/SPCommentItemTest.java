package cn.dalvetor.music.view.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPComment;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPCommentDialog;
import cn.dalvetor.music.view.dialog.SPCommentDialogTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment's row in a song's comments: like, the action sheet (sticky, copy, report with a reason, delete)
 * as a manager, and what the sheet offers to a listener on someone else's comment.
 */
public class SPCommentItemTest extends SPTestBase {

    private static SPCommentItem row(SPCommentDialog dialog, int index) {
        dialog.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        dialog.recyclerView.layout(0, 0, 1080, 4000);
        // row 0 of the list is its pull-to-refresh header
        return (SPCommentItem) dialog.recyclerView.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static SPActionSheet sheet() {
        return (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    /** The labels of the open sheet's rows. */
    private static List<String> labels() {
        List<String> out = new ArrayList<>();
        for (Object item : sheet().recyclerView.adapter.getData()) out.add(((SPCategory) item).name);
        return out;
    }

    private static void choose(String label) {
        SPActionSheet sheet = sheet();
        List<?> items = sheet.recyclerView.adapter.getData();
        int index = labels().indexOf(label);
        sheet.onItemClick(index, items.get(index));
    }

    private static List<?> data(SPCommentDialog dialog) {
        return dialog.recyclerView.adapter.getData();
    }

    @Test
    public void managerLikesMakesStickyCopiesReportsAndDeletesAComment() throws Exception {
        storeSeededUser();
        SPUtils.setLocalData("user_id", 5001);
        SPUtils.setLocalData("app_token", "seed-token-5001");
        SPHomeActivity home = launchHome();
        SPCommentDialog dialog = SPCommentDialogTest.openSongComments(home);
        waitFor(() -> data(dialog).size() == 10);
        SPCommentItem item = row(dialog, 1);
        SPComment comment = item.comment;
        assertEquals(5012, comment.id);

        item.thumb.performClick();
        waitFor(() -> comment.is_liked);
        assertEquals("1", item.thumbCount.getText().toString());
        assertEquals(5001, server.store.find("comments", 5012).getAsJsonArray("liked_users").get(0).getAsLong());

        item.commentContent.performClick();
        assertEquals(List.of("置顶", "复制", "举报", "删除"), labels());
        choose("置顶");
        assertEquals(View.VISIBLE, item.stickyTop.getVisibility());
        waitFor(() -> server.store.find("comments", 5012).get("is_sticky").getAsInt() == 1);

        item.commentContent.performClick();
        assertEquals("取消置顶", labels().get(0));
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(comment.content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        item.commentContent.performClick();
        choose("举报");
        choose(SPUtils.getString(R.string.report_reason_other));
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = server.store.where("comments", c -> "comment@report".equals(c.get("model").getAsString())).get(0);
        assertTrue(report.get("content").getAsString().contains("5012:" + comment.content));
        assertTrue(report.get("content").getAsString().endsWith("其他"));

        item.commentContent.performClick();
        choose("删除");
        choose(SPUtils.getString(R.string.yes));
        waitFor(() -> !data(dialog).contains(comment));
        assertNull(server.store.find("comments", 5012));
    }

    @Test
    public void aListenerMayOnlyCopyAndReportOthersCommentsAndDeleteHisOwn() throws Exception {
        SPCommentDialogTest.storeListener();
        SPHomeActivity home = launchHome();
        SPCommentDialog dialog = SPCommentDialogTest.openSongComments(home);
        waitFor(() -> data(dialog).size() == 10);

        SPCommentItem others = row(dialog, 0);
        assertEquals(5001, others.comment.user.id);
        others.commentContent.performClick();
        assertEquals(List.of("复制", "举报"), labels());
        sheet().hide();

        SPCommentItem own = row(dialog, 1);
        assertEquals(5002, own.comment.user.id);
        own.commentContent.performClick();
        assertEquals(List.of("复制", "举报", "删除"), labels());
    }
}
