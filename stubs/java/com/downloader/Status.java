// Stand-in for PRDownloader's task states (com.downloader.Status), which no registry serves. A task
// that completed, failed or was cancelled is no longer known: UNKNOWN.
package com.downloader;

public enum Status {
    RUNNING, PAUSED, UNKNOWN
}
