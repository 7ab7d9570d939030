// Stand-in for the Lelink casting SDK's player callback (com.hpplay.sdk.source.api), which no
// registry serves: what the receiver reports of its playback, on the SDK's thread. Times in seconds.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onError(int what, int extra);

    void onPositionUpdate(long duration, long position);
}
