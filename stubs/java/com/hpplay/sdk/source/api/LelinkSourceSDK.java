// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source.api.LelinkSourceSDK), which no registry
// serves: a plain stand-in for the TV at the other end. It keeps the remote controls' effect on the
// device (volume 0 to 100, position in seconds, playing or paused) and sends nothing anywhere.
package com.hpplay.sdk.source.api;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private static final int VOLUME_STEP = 10;
    private int volume = 50;
    private int position;
    private boolean playing;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void addVolume() {
        volume = Math.min(100, volume + VOLUME_STEP);
    }

    public synchronized void subVolume() {
        volume = Math.max(0, volume - VOLUME_STEP);
    }

    /** Position in seconds. */
    public synchronized void seekTo(int seconds) {
        position = Math.max(0, seconds);
    }

    public synchronized void pause() {
        playing = false;
    }

    public synchronized void resume() {
        playing = true;
    }
}
