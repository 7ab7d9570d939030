package cn.dalvetor.music.VedioPlayer;

import android.media.MediaPlayer;

/**
 * The player of the seek preview (a second player of the same video).
 */
public class GSYPreViewManager {
    private static final GSYPreViewManager instance = new GSYPreViewManager();
    private MediaPlayer mediaPlayer;

    public static GSYPreViewManager instance() {
        return instance;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
