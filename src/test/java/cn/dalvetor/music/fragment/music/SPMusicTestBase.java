package cn.dalvetor.music.fragment.music;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.model.SPPlaylist;

import org.junit.After;
import org.junit.Before;

/** The music tests: a playlist opened from the home screen's list dispatcher; the shared player dropped after. */
public abstract class SPMusicTestBase extends SPTestBase {

    /** The player is one for the process: a new one for each test (others may have left theirs). */
    @Before
    @After
    public void dropPlayer() {
        if (SPAudioPlayer.audioPlayer != null && SPAudioPlayer.audioPlayer.player != null)
            SPAudioPlayer.audioPlayer.player.release();
        SPAudioPlayer.audioPlayer = null;
    }

    /** Opens the playlist as a tap on a playlist row (viewType 1041) does and waits until its first song starts. */
    protected SPPlaylistFragment openPlaylist(SPHomeActivity home, int id) throws InterruptedException {
        SPPlaylist playlist = new SPPlaylist();
        playlist.id = id;
        playlist.viewType = 1041;
        home.onItemClick(0, playlist);
        waitFor(() -> top(home) instanceof SPPlaylistFragment);
        waitPlaying();
        return (SPPlaylistFragment) top(home);
    }

    protected static SPAudioPlayer player() {
        return SPAudioPlayer.audioPlayer;
    }

    /** Until the player has started its media (which may have ended since: the engine's clock can leap). */
    protected static void waitPlaying() throws InterruptedException {
        waitFor(() -> player() != null && player().state == SPConstant.PlayerState.Playing && player().player.isPlayable());
    }
}
