// Stand-in for PRDownloader's progress report (com.downloader.Progress), which no registry serves.
package com.downloader;

public class Progress {
    public final long currentBytes;
    /** -1 when the server gives no length. */
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return currentBytes + "/" + totalBytes;
    }
}
