package cn.dalvetor.music.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.dalvetor.music.R;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.SongCommentActivity.CommentFragment;
import cn.dalvetor.music.ui.SongCommentActivity.EmojiFragment;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SongCommentActivityTest {
    private StubServer server;
    private ActivityController<SongCommentActivity> screen;
    private RecyclerView list;

    /** The comments of a song, opened as the player screen opens them. */
    @Before
    public void start() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"1001\",\"nickname\":\"Aygul\",\"avatar\":\"\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongCommentActivity.class)
                .putExtra(SongCommentActivity.PLAYING_TO_COMMENT, Playing.songs(server, 7001).get(0))
                .putExtra("comment_media_type", "1");
        screen = Robolectric.buildActivity(SongCommentActivity.class, open).setup();
        list = screen.get().findViewById(R.id.act_song_comment_list);
        Playing.until(() -> list.getAdapter().getItemCount() == 10);
    }

    @After
    public void stop() {
        screen.pause().stop().destroy();
        server.stop();
    }

    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String message(int position) {
        View row = row(position);
        TextView text = row.findViewById(R.id.act_song_comment_list_item_one_text);
        return (text != null ? text : (TextView) row.findViewById(R.id.act_song_comment_list_item_two_text)).getText().toString();
    }

    private List<JsonObject> stored() {
        return server.store.where("old_comments", c -> c.get("media_id").getAsString().equals("7001"));
    }

    private CommentFragment comments() {
        return (CommentFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.comment_continear);
    }

    private void send(String text) {
        EditText input = screen.get().findViewById(R.id.act_song_comment_input);
        input.setText(text);
        OldScreens.click(screen.get().findViewById(R.id.act_song_comment_send));
    }

    @Test
    public void newestPageFirstOlderPagesAboveAddReplyCopyAndDeleteOwn() throws Exception {
        assertEquals("Comment 2", message(0));
        assertEquals("Comment 11", message(9));
        comments().onRefresh(SwipyRefreshLayoutDirection.TOP);
        Playing.until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Comment 1", message(0));

        send("Hello from Urumqi");
        Playing.until(() -> stored().size() == 12);
        Playing.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Hello from Urumqi", message(11));
        assertEquals("1001", stored().get(11).get("author_id").getAsString());
        assertEquals(12, server.store.find("old_songs", 7001).get("comment_count").getAsInt());

        // a tap on Dilnur's avatar (Comment 11) replies to her comment
        OldScreens.click(row(10).findViewById(R.id.act_song_comment_list_item_one_icon));
        assertEquals("@Dilnur", ((TextView) screen.get().findViewById(R.id.comment_a_user)).getText().toString());
        send("Thank you");
        Playing.until(() -> stored().size() == 13);
        assertEquals("@Dilnur  Thank you", stored().get(12).get("message").getAsString());
        assertEquals("7011", stored().get(12).get("parent_id").getAsString());
        Playing.until(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("@Dilnur  Thank you", message(12));

        // own comment: copy, then delete
        OldScreens.click(row(11).findViewById(R.id.act_song_comment_list_item_two_text));
        OldScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.comment_copy));
        ClipboardManager clipboard = (ClipboardManager) screen.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello from Urumqi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        OldScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.comment_del));
        Playing.until(() -> stored().size() == 12);
        Playing.until(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(stored().stream().noneMatch(c -> c.get("message").getAsString().equals("Hello from Urumqi")));

        // after the reply, a plain comment replies to no one
        send("Good night");
        Playing.until(() -> stored().size() == 13);
        assertEquals("Good night", stored().get(12).get("message").getAsString());
        assertEquals("", stored().get(12).get("parent_id").getAsString());
    }

    @Test
    public void anEmptyCommentIsRefusedAndTheEmojiPanelInsertsAndDeletes() throws Exception {
        send("  ");
        assertEquals(screen.get().getString(R.string.comment_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(11, stored().size());

        OldScreens.click(screen.get().findViewById(R.id.act_comment_add_emoji));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.act_comment_emoji).getVisibility());
        EmojiFragment first = null;
        for (android.support.v4.app.Fragment f : comments().getChildFragmentManager().getFragments()) {
            if (f instanceof EmojiFragment && f.getArguments().getInt("page") == 0) first = (EmojiFragment) f;
        }
        RecyclerView grid = first.getView().findViewById(R.id.home_fg_find_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        EditText input = screen.get().findViewById(R.id.act_song_comment_input);
        input.setText("");
        OldScreens.click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_iv));
        Playing.until(() -> input.getText().toString().equals(":smile:"));
        assertEquals(":smile:", input.getText().toString());
        OldScreens.click(grid.findViewHolderForAdapterPosition(23).itemView.findViewById(R.id.grid_item_iv));
        Playing.until(() -> input.getText().length() < ":smile:".length());
        assertTrue(input.getText().length() < ":smile:".length());
    }
}
