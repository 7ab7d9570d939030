package cn.dalvetor.music.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPSong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The rules the audio player rests on: the loop modes, and a downloaded song played from its file. */
@RunWith(RobolectricTestRunner.class)
public class SPAudioPlayerTest {

    @After
    public void dropPlayer() {
        SPAudioPlayer.audioPlayer = null;
    }

    private static int next(SPAudioPlayer player, SPConstant.PlayerLoop loop, int from) {
        SPUtils.setLocalData("player_loop_mode", loop.ordinal());
        player.playIndex = from;
        player.playNext();
        return player.playIndex;
    }

    @Test
    public void loopModesDecideTheNextSong() {
        SPAudioPlayer player = SPAudioPlayer.getInstance(SPApplication.app());
        ArrayList<SPSong> songs = new ArrayList<>();
        for (int i = 0; i < 3; i++) songs.add(new SPSong());
        player.mediaList = songs;

        assertEquals(2, next(player, SPConstant.PlayerLoop.None, 1));
        assertEquals(2, next(player, SPConstant.PlayerLoop.None, 2));      // stops at the last song
        assertEquals(1, next(player, SPConstant.PlayerLoop.One, 1));
        assertEquals(0, next(player, SPConstant.PlayerLoop.All, 2));       // wraps around
        for (int i = 0; i < 10; i++) {
            int index = next(player, SPConstant.PlayerLoop.Rand, 1);
            assertTrue(index >= 0 && index < 3);
        }
        player.playIndex = 0;
        player.playPrevious();
        assertEquals(0, player.playIndex);                                  // no wrap backwards
        player.playIndex = 3;
        assertNull(player.getCurrentMedia());
    }

    @Test
    public void downloadedSongPlaysFromItsFileWithoutAskingTheServer() throws Exception {
        SPSong song = new SPSong();
        song.id = 3001;
        File file = new File(song.getLocalPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        SPPlayConfig[] config = new SPPlayConfig[1];
        song.getPlayConfig(c -> config[0] = c);                            // answered at once, no request
        assertEquals(song.getLocalPath(), config[0].url);
        assertEquals(0, config[0].play_range);
    }
}
