// Stand-in for PRDownloader's start callback (com.downloader.OnStartOrResumeListener), which no
// registry serves. Called on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
