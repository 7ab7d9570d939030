// Stand-in for FileDownloader's FileDownloadQueueSet (com.liulishuo.filedownloader): runs a list of tasks
// one after another on a background thread, reporting to one listener.
package com.liulishuo.filedownloader;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadQueueSet {

    private FileDownloadListener mListener;
    private List<BaseDownloadTask> mTasks = new ArrayList<>();

    public FileDownloadQueueSet setTarget(FileDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public FileDownloadQueueSet downloadSequentially(List<BaseDownloadTask> tasks) {
        mTasks = new ArrayList<>(tasks);
        return this;
    }

    public void start() {
        final List<BaseDownloadTask> tasks = mTasks;
        final FileDownloadListener listener = mListener;
        for (BaseDownloadTask task : tasks) {
            task.enqueue();
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                for (BaseDownloadTask task : tasks) {
                    task.run(listener);
                }
            }
        }, "FileDownloadQueueSet");
        thread.setDaemon(true);
        thread.start();
    }
}
