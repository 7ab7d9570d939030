/*
 * Extends the IjkExo2 player to expose its last reported playback state through getState;
 * onPlayerStateChanged only passes the call to the parent.
 */
package cn.dalvetor.music.helper;

import android.content.Context;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

public class SPPlayer extends IjkExo2MediaPlayer {
    public SPPlayer(Context context) {
        super(context);
    }

    public int getState() {
        return lastReportedPlaybackState;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
