// Stand-in for the PRDownloader library (com.downloader.PRDownloader), which no registry serves: an
// HTTP file downloader. Each task runs on a background thread and writes fileName + ".temp" in
// dirPath, renamed to fileName when complete. Pause stops the transfer and keeps the part; resume
// continues it with an HTTP Range request (or starts over if the server ignores the range); cancel
// stops it and deletes the part. A task's id is derived from its URL, folder and file name, so the
// same download keeps its id. Listeners are called on the main thread.
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {
    static final Map<Integer, DownloadRequest> TASKS = new ConcurrentHashMap<>();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private PRDownloader() {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = TASKS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = TASKS.get(downloadId);
        if (request != null) request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = TASKS.get(downloadId);
        if (request != null) request.resume();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = TASKS.remove(downloadId);
        if (request != null) request.cancel();
    }
}
