// Stand-in for PRDownloader's result callback (com.downloader.OnDownloadListener), which no registry
// serves. Called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
