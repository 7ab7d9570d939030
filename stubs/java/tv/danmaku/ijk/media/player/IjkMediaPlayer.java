// Stand-in for ijkplayer's native player (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no
// registry serves: the same calls, played by the platform's android.media.MediaPlayer. Like the
// native player it tolerates calls before preparation (they do nothing or answer 0).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            notifyOnPrepared();
        });
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return notifyOnError(what, extra);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        if (prepared) player.start();
    }

    @Override
    public void pause() {
        if (prepared) player.pause();
    }

    @Override
    public void stop() {
        if (prepared) player.stop();
        prepared = false;
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }

    @Override
    public void seekTo(long msec) {
        if (prepared) player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return prepared;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }
}
