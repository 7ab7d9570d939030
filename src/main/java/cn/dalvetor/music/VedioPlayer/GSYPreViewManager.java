package cn.dalvetor.music.VedioPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player of the seek preview (a second player of the same video).
 */
public class GSYPreViewManager {
    private static final GSYPreViewManager instance = new GSYPreViewManager();
    private IMediaPlayer mediaPlayer;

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
