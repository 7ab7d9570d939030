// Stand-in for PRDownloader's task (com.downloader.DownloadRequest), which no registry serves: the
// transfer itself (see PRDownloader).
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadRequest {
    /** One lock per id, so two runs never write the same part file at once. */
    private static final Map<Integer, Object> FILE_LOCKS = new ConcurrentHashMap<>();

    private final String url;
    private final File part, target;
    private final int id;
    volatile Status status = Status.UNKNOWN;
    /** Raised by pause, resume and cancel; a run stops when it no longer matches. */
    private volatile int generation;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        target = new File(dirPath, fileName);
        part = new File(dirPath, fileName + ".temp");
        int hash = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        id = hash == 0 ? 1 : hash;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the transfer; listener may be null. Returns the task id. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        DownloadRequest previous = PRDownloader.TASKS.put(id, this);
        if (previous != null && previous != this) previous.generation++;
        run();
        return id;
    }

    private synchronized void run() {
        int runGeneration = ++generation;
        status = Status.RUNNING;
        PRDownloader.EXECUTOR.execute(() -> transfer(runGeneration));
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
    }

    synchronized void pause() {
        if (status != Status.RUNNING) return;
        generation++;
        status = Status.PAUSED;
        post(() -> {
            if (onPauseListener != null) onPauseListener.onPause();
        });
    }

    synchronized void resume() {
        if (status == Status.PAUSED) run();
    }

    synchronized void cancel() {
        generation++;
        status = Status.UNKNOWN;
        PRDownloader.EXECUTOR.execute(() -> {
            synchronized (lock()) {
                part.delete();
            }
        });
    }

    private Object lock() {
        return FILE_LOCKS.computeIfAbsent(id, k -> new Object());
    }

    private void transfer(int runGeneration) {
        synchronized (lock()) {
            HttpURLConnection connection = null;
            try {
                if (runGeneration != generation) return;
                File dir = part.getParentFile();
                if (dir != null) dir.mkdirs();
                long done = part.isFile() ? part.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
                int code = connection.getResponseCode();
                if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
                if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : done + length;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part, done > 0)) {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (runGeneration != generation) return;
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.nanoTime() / 1000000;
                        if (now - lastReport >= 100) {
                            lastReport = now;
                            reportProgress(done, total);
                        }
                    }
                }
                if (runGeneration != generation) return;
                reportProgress(done, done);
                target.delete();
                if (!part.renameTo(target)) throw new IOException("cannot write " + target);
                finish(runGeneration, null);
            } catch (IOException e) {
                finish(runGeneration, e.toString());
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
    }

    private void reportProgress(long done, long total) {
        Progress progress = new Progress(done, total);
        post(() -> {
            if (onProgressListener != null) onProgressListener.onProgress(progress);
        });
    }

    /** Drops the task and reports the result, unless it was paused or cancelled meanwhile. */
    private synchronized void finish(int runGeneration, String failure) {
        if (runGeneration != generation) return;
        status = Status.UNKNOWN;
        PRDownloader.TASKS.remove(id, this);
        post(() -> {
            if (onDownloadListener == null) return;
            if (failure == null) {
                onDownloadListener.onDownloadComplete();
            } else {
                onDownloadListener.onError(new Error(failure));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
