// Stand-in for FileDownloader's BaseDownloadTask (com.liulishuo.filedownloader): one HTTP download of a
// url to a path. It resumes from the partial file "<path>.temp" with a Range request and renames it when done.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseDownloadTask {

    static final String TEMP_SUFFIX = ".temp";
    static final int PENDING = 1;
    static final int CONNECTED = 2;
    static final int PROGRESS = 3;
    static final int BLOCK_COMPLETE = 4;
    static final int ERROR = -1;
    static final int PAUSED = -2;
    static final int COMPLETED = -3;
    static final int WARN = -4;

    private final String mUrl;
    private String mPath;
    private Object mTag;
    private boolean mSyncCallback;
    private volatile int mStatus;
    private volatile boolean mPaused;
    private volatile boolean mRunning;
    private volatile int mSpeed;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    BaseDownloadTask(String url) {
        mUrl = url;
    }

    /** The file to write; with pathAsDirectory the file keeps the url's last segment inside that folder. */
    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        if (pathAsDirectory) {
            String name = mUrl.substring(mUrl.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            mPath = new File(path, query >= 0 ? name.substring(0, query) : name).getPath();
        } else {
            mPath = path;
        }
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    /** With true the listener is called on the download thread, else on the main thread. */
    public BaseDownloadTask setSyncCallback(boolean syncCallback) {
        mSyncCallback = syncCallback;
        return this;
    }

    public int getId() {
        return (mUrl + "|" + mPath).hashCode() & 0x7fffffff;
    }

    public String getPath() {
        return mPath;
    }

    public Object getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The speed of the running download in KB/s. */
    public int getSpeed() {
        return mSpeed;
    }

    int getStatus() {
        return mStatus;
    }

    /** Downloading now, or waiting in a queue and not paused. */
    boolean isBusy() {
        return mRunning || (mStatus == PENDING && !mPaused);
    }

    void pause() {
        mPaused = true;
    }

    void enqueue() {
        mPaused = false;
        mStatus = PENDING;
        FileDownloader.getImpl().register(this);
    }

    /** Runs the download on the calling thread and reports to the listener. */
    void run(final FileDownloadListener listener) {
        File temp = new File(mPath + TEMP_SUFFIX);
        final long[] bytes = {temp.length(), -1};
        if (mPaused) {
            finishPaused(listener, bytes);
            return;
        }
        if (FileDownloader.getImpl().isBusy(this)) {
            mStatus = WARN;
            report(listener, new Runnable() {
                public void run() {
                    listener.warn(BaseDownloadTask.this);
                }
            });
            return;
        }
        mRunning = true;
        File target = new File(mPath);
        report(listener, new Runnable() {
            public void run() {
                listener.pending(BaseDownloadTask.this, (int) bytes[0], (int) bytes[1]);
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (bytes[0] > 0) {
                connection.setRequestProperty("Range", "bytes=" + bytes[0] + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            final boolean isContinue = code == HttpURLConnection.HTTP_PARTIAL;
            if (!isContinue) {
                bytes[0] = 0;
            }
            long length = connection.getContentLength();
            bytes[1] = length < 0 ? -1 : bytes[0] + length;
            final String etag = connection.getHeaderField("ETag");
            mStatus = CONNECTED;
            report(listener, new Runnable() {
                public void run() {
                    listener.connected(BaseDownloadTask.this, etag, isContinue, (int) bytes[0], (int) bytes[1]);
                }
            });
            File dir = temp.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            mStatus = PROGRESS;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                out.setLength(bytes[0]);
                out.seek(bytes[0]);
                byte[] buffer = new byte[8192];
                long start = System.currentTimeMillis();
                long startBytes = bytes[0];
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (mPaused) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    bytes[0] += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        mSpeed = (int) ((bytes[0] - startBytes) / Math.max(1, now - start));
                        final int soFar = (int) bytes[0];
                        report(listener, new Runnable() {
                            public void run() {
                                listener.progress(BaseDownloadTask.this, soFar, (int) bytes[1]);
                            }
                        });
                    }
                }
            }
            if (mPaused) {
                finishPaused(listener, bytes);
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            mStatus = BLOCK_COMPLETE;
            report(listener, new Runnable() {
                public void run() {
                    listener.blockComplete(BaseDownloadTask.this);
                }
            });
            mStatus = COMPLETED;
            report(listener, new Runnable() {
                public void run() {
                    listener.completed(BaseDownloadTask.this);
                }
            });
        } catch (final IOException | RuntimeException e) {
            mStatus = ERROR;
            report(listener, new Runnable() {
                public void run() {
                    listener.error(BaseDownloadTask.this, e);
                }
            });
        } finally {
            mRunning = false;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finishPaused(final FileDownloadListener listener, final long[] bytes) {
        mStatus = PAUSED;
        report(listener, new Runnable() {
            public void run() {
                listener.paused(BaseDownloadTask.this, (int) bytes[0], (int) bytes[1]);
            }
        });
    }

    private void report(FileDownloadListener listener, Runnable callback) {
        if (listener == null || listener.isInvalid()) {
            return;
        }
        if (mSyncCallback) {
            callback.run();
        } else {
            MAIN.post(callback);
        }
    }
}
