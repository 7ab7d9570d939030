package cn.dalvetor.music.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.model.SPMovie;

import org.junit.Test;

public class SPMoviePlayerTest extends SPTestBase {

    private static SPMovie movie(int id) {
        SPMovie movie = new SPMovie();
        movie.id = id;
        movie.viewType = 1009;
        return movie;
    }

    @Test
    public void moviePagePlaysTheSavedEpisode() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        home.onItemClick(0, movie(4001));
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment);
        SPMoviePlayerFragment page = (SPMoviePlayerFragment) top(home);
        waitFor(() -> page.manager != null && page.manager.isPlaying());
        SPPlayerManager manager = page.manager;
        long at = manager.getCurrentPosition();
        waitFor(() -> manager.getCurrentPosition() > at + 500);
        assertEquals("第1集", manager.title);
    }
}
