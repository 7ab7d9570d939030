// Stand-in for PRDownloader's pause callback (com.downloader.OnPauseListener), which no registry
// serves. Called on the main thread.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
