package cn.dalvetor.music.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPResponse;
import cn.dalvetor.music.model.old.SPMedia;
import cn.dalvetor.music.model.old.SPModel;
import cn.dalvetor.music.service.SPPushUtils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the SP screens rest on: SPApi's envelope when the server is gone, push registration, and the Room
 * database that SPApplication opens.
 */
public class SPCoreTest extends SPTestBase {

    @Test
    public void unreachableServerCompletesWithoutResult() throws Exception {
        server.stop();
        AtomicBoolean one = new AtomicBoolean();
        AtomicReference<SPResponse> done = new AtomicReference<>();
        SPApi.post(Boolean.class, "vip@user.is-vip").onOne(v -> one.set(true)).onComplete(done::set);
        waitFor(() -> done.get() != null);
        assertFalse(one.get());
        assertEquals(0, done.get().rc);
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
    }

    @Test
    public void pushRegistrationIsStoredWithTheUser() throws Exception {
        storeSeededUser();
        SPPushUtils.register("reg-7", "vivo");
        waitFor(() -> !server.store.list("push_registrations").isEmpty());
        JsonObject row = server.store.list("push_registrations").get(0);
        assertEquals("reg-7", row.get("register_id").getAsString());
        assertEquals(1, row.get("user_id").getAsInt());
        assertEquals("vivo", row.get("brand").getAsString());
    }

    @Test
    public void databaseStoresDownloadsAndKeepsTheEarlierStore() {
        SPMovie movie = new SPMovie();
        movie.id = 5;
        movie.name = "片名";
        SPMovie.getTable().createOrUpdate(movie);
        SPEpisode episode = new SPEpisode();
        episode.id = 51;
        episode.movie_id = 5;
        episode.downloadState = 3;
        SPEpisode.getTable().createOrUpdate(episode);
        assertEquals("片名", SPMovie.getTable().exist(5).name);
        assertEquals(51, SPEpisode.getTable().downloaded(5).get(0).id);

        SPMedia media = new SPMedia();
        media.absoluteId = "episode-51";
        media.shareType = SPMedia.ShareType.MovieEpisode;
        media.originalObject = "{\"id\":51}";
        media.downloadState = 2;
        SPMedia.getTable().createOrUpdate(media);
        List<SPMedia> downloaded = SPMedia.getTable().downloaded();
        assertEquals(SPMedia.ShareType.MovieEpisode, downloaded.get(0).shareType);
        assertEquals("{\"id\":51}", downloaded.get(0).originalObject);
        SPMedia.getTable().delete(media);
        assertNull(SPMedia.getTable().one("episode-51"));
        assertEquals(0, SPModel.Movie.getTable().all().size());
    }

    @Test
    public void anImageButtonGivenABackgroundColourKeepsIt() {
        SPImageButton button = new SPImageButton(RuntimeEnvironment.getApplication(), R.drawable.tranparent_ripple, Color.RED, false);
        assertEquals(Color.RED, ((ColorDrawable) button.getBackground()).getColor());
    }
}
