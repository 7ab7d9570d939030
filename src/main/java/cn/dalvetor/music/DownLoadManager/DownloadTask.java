package cn.dalvetor.music.DownLoadManager;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.dalvetor.music.AppConfig;
import cn.dalvetor.music.DownLoader.FileInfo;

/**
 * Downloads one queued file of the alternate download services over HTTP, on a thread of its own,
 * into the download folder under the file's name (DownloadService's own DOWNLOAD_PATH, where it
 * made room for the file), going on from the bytes already there. It reports to its service by
 * broadcast (… _UPDATE with the percent done about twice a second, … _FINISHED, … _PAUSE when
 * stopped), with the extras type, fileInfo, finished, total, url and id.
 * The actions are those of the service that started it: DownloadService (downLoad()) hears
 * ACTION_*, the song and FM services (download()) SONG_DOWNLOAD_ACTION_* (type 1) and
 * FM_DOWNLOAD_ACTION_* (type 2).
 * Any of the stop flags ends the download.
 */
public class DownloadTask {
    public volatile boolean isPause, isStop, isCancel, paused, cancelled;
    private final Context context;
    private final FileInfo fileInfo;
    private String prefix;

    public DownloadTask(Context context, FileInfo fileInfo, int threadCount) {
        this.context = context;
        this.fileInfo = fileInfo;
    }

    public void downLoad() {
        start("ACTION_", DownloadService.DOWNLOAD_PATH);
    }

    public void download() {
        start("2".equals(fileInfo.getFileType()) ? "FM_DOWNLOAD_ACTION_" : "SONG_DOWNLOAD_ACTION_", AppConfig.getDownloadPath(context));
    }

    private void start(String prefix, final String folder) {
        this.prefix = prefix;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(new File(folder, fileInfo.getFileName()));
            }
        }).start();
    }

    private boolean stopped() {
        return isPause || isStop || isCancel || paused || cancelled;
    }

    private void fetch(File file) {
        HttpURLConnection connection = null;
        long done = 0, total = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            long start = file.length();
            connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            if (start > 0) connection.setRequestProperty("Range", "bytes=" + start + "-");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) start = 0;
            total = start + Math.max(0, connection.getContentLength());
            fileInfo.setLength((int) total);
            out.seek(start);
            done = start;
            long last = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (stopped()) {
                        send("PAUSE", done, total);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - last > 500) {
                        last = System.currentTimeMillis();
                        send("UPDATE", done, total);
                    }
                }
            }
            send("FINISHED", done, total);
        } catch (Exception e) {
            send("PAUSE", done, total);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void send(String action, long done, long total) {
        int percent = total > 0 ? (int) (done * 100 / total) : 0;
        fileInfo.setFinished(percent);
        Intent intent = new Intent(prefix + action);
        intent.putExtra("type", fileInfo.getFileType());
        intent.putExtra("fileInfo", fileInfo);
        intent.putExtra("finished", percent);
        intent.putExtra("total", (int) total);
        intent.putExtra("url", fileInfo.getUrl());
        intent.putExtra("id", fileInfo.getFId());
        context.sendBroadcast(intent);
    }
}
