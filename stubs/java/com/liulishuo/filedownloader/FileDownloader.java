// Stand-in for FileDownloader (com.liulishuo.filedownloader; the served versions lack FileDownloadQueueSet(),
// setTarget, pause(String) and clear(String,String)): a real HTTP downloader. Tasks are made here, run by a
// FileDownloadQueueSet and paused or cleared here by id or url.
package com.liulishuo.filedownloader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();
    private final List<BaseDownloadTask> mTasks = new ArrayList<>();

    public static void setup(Context context) {
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /** Pauses every task of this url, the running one and those still waiting in a queue. */
    public void pause(String url) {
        for (BaseDownloadTask task : tasks()) {
            if (task.getUrl().equals(url)) {
                task.pause();
            }
        }
    }

    public void pause(int id) {
        for (BaseDownloadTask task : tasks()) {
            if (task.getId() == id) {
                task.pause();
            }
        }
    }

    /** Pauses the tasks of this url and deletes what they had fetched (and the file at path, if given). */
    public void clear(String url, String path) {
        for (BaseDownloadTask task : tasks()) {
            if (task.getUrl().equals(url)) {
                task.pause();
                if (task.getPath() != null) {
                    new File(task.getPath() + BaseDownloadTask.TEMP_SUFFIX).delete();
                }
            }
        }
        if (path != null && !path.isEmpty()) {
            new File(path).delete();
            new File(path + BaseDownloadTask.TEMP_SUFFIX).delete();
        }
    }

    /**
     * The status of the latest task with this id that is the id's own download (a duplicate that warned, started
     * while another ran, is not): 1 pending, 2 connected, 3 progress, 4 block complete, -1 error, -2 paused,
     * -3 completed; 0 when there is none (-3 when the file at path exists).
     */
    public int getStatus(int id, String path) {
        List<BaseDownloadTask> tasks = tasks();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).getId() == id && tasks.get(i).getStatus() != BaseDownloadTask.WARN) {
                return tasks.get(i).getStatus();
            }
        }
        return path != null && !path.isEmpty() && new File(path).exists() ? BaseDownloadTask.COMPLETED : 0;
    }

    synchronized void register(BaseDownloadTask task) {
        mTasks.remove(task);
        mTasks.add(task);
    }

    /** A running or waiting task with the same id as this one, other than itself. */
    synchronized boolean isBusy(BaseDownloadTask task) {
        for (BaseDownloadTask other : mTasks) {
            if (other != task && other.getId() == task.getId() && other.isBusy()) {
                return true;
            }
        }
        return false;
    }

    private synchronized List<BaseDownloadTask> tasks() {
        return new ArrayList<>(mTasks);
    }
}
