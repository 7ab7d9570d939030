// Stand-in for PRDownloader's progress callback (com.downloader.OnProgressListener), which no
// registry serves. Called on the main thread, at most about every 100 ms and once at the end.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
