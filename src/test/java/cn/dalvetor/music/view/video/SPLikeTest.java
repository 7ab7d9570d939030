package cn.dalvetor.music.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.view.dialog.SPCommentDialogTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Liking content (SPBaseModel.like), here a movie from the heart of its rank row: attach, detach, and a like
 * the server already has (rc -2).
 */
public class SPLikeTest extends SPTestBase {

    @Test
    public void heartLikesAndUnlikesAMovieAndKeepsALikeTheServerAlreadyHas() throws Exception {
        SPCommentDialogTest.storeListener();
        JsonObject row = new JsonObject();
        row.addProperty("id", 5001);
        row.addProperty("name", "长夜将明");
        server.store.list("movies").add(row);
        SPHomeActivity home = launchHome();
        SPMovie movie = new SPMovie();
        movie.id = 5001;
        movie.name = "长夜将明";
        movie.category = new ArrayList<>();
        SPMovieRankItem item = new SPMovieRankItem(home);
        item.setData(movie);

        item.likeBtn.performClick();
        waitFor(() -> movie.is_liked);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(5002, row.getAsJsonArray("liked_users").get(0).getAsLong());

        item.likeBtn.performClick();
        waitFor(() -> !movie.is_liked);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, row.getAsJsonArray("liked_users").size());

        // liked meanwhile elsewhere: the server answers rc -2 and the heart shows it as liked
        JsonArray liked = new JsonArray();
        liked.add(5002);
        row.add("liked_users", liked);
        item.likeBtn.performClick();
        waitFor(() -> shadowOf(item.likeBtn.getDrawable()).getCreatedFromResId() == R.drawable.ic_heart_active);
        assertTrue(movie.is_liked);
        assertEquals(1, row.getAsJsonArray("liked_users").size());
    }
}
