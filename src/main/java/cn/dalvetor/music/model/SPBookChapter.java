/*
 * Chapter audio model that plays from a local file when one exists and manages a persisted
 * download queue. startDownload records the chapter, and its book, as queued. scanDownload returns
 * early while the first active chapter is still running; otherwise it demotes that chapter and
 * starts the first queued one through runDownload. runDownload pauses the other active chapters,
 * then resumes, pauses or freshly starts the target, with listeners that write state changes to
 * the chapter Table and post EventBus messages. downloadState is 1 for queued or paused, 2 for
 * downloading and 3 for finished, and the state passed to downloadQueue selects the rows.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPCallback;
import cn.dalvetor.music.helper.SPDataSource;
import cn.dalvetor.music.helper.SPUtils;

import com.blankj.utilcode.util.FileUtils;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 章节
 */
public class SPBookChapter extends SPMedia {
    public int book_id;
    public int view_count;
    public int comment_count;
    /**
     * PRDownloader id of the latest transfer, 0 while none has started; runDownload treats 0 as
     * nothing to pause, resume or cancel.
     */
    public int downloadId;
    /**
     * 0 until startDownload sets 1; after that 1 means queued or paused, 2 downloading and 3
     * finished.
     */
    public int downloadState;
    /**
     * Set by runDownload to getLocalPath() when a transfer starts; completion and deleteDownload
     * read it.
     */
    public String localPath;
    /**
     * Timestamp given on first queueing and kept when it is already non-zero.
     */
    public int downloadOrder;
    public String downloadTitle;
    public boolean isActive;

    @Override
    public void getPlayConfig(final SPCallback<SPPlayConfig> callback) {
        super.getPlayConfig(callback);

        // A downloaded file takes priority, then the cached playConfig, and only then a
        // play-config request for this id.
        if (FileUtils.isFile(getLocalPath())) {
            SPPlayConfig config = new SPPlayConfig();
            config.url = getLocalPath();
            callback.onSuccess(config);
            return;
        }

        if (playConfig != null) {
            callback.onSuccess(playConfig);
            return;
        }

        String action = "vbook@chapter.play-config";
        SPApi.post(SPPlayConfig.class, action)
            .addParam("id", id)
            .onOne(callback);
    }

    public String getLocalPath() {
        return getLocalPathDir() + getLocalFileName();
    }

    public String getLocalPathDir() {
        return SPUtils.storagePath("Audios");
    }

    public String getLocalFileName() {
        // The name depends only on the id, e.g. id 7 hashes 7-chapter and appends .mp3, so every
        // download of a chapter reuses the same path.
        String info = id + "-chapter";
        return SPUtils.getMd5String(info) + ".mp3";
    }

    public void deleteDownload() {

        // Reads the stored row rather than this instance because the row holds the downloadId and
        // localPath of the earlier transfer; a chapter that was never queued is left alone.
        SPBookChapter chapter = getTable().one(id);
        if (chapter == null) return;
        getTable().delete(id);
        // 取消下载，删除下载数据
        PRDownloader.cancel(chapter.downloadId);
        FileUtils.delete(chapter.localPath);
    }

    public boolean startDownload(SPBook book) {
        // The first time a chapter of a book is queued, the book's poster is fetched into its
        // cache path with no listener and the book row is saved.
        if (SPBook.getTable().exist(book.id) == null) {
            PRDownloader
                    .download(book.getPosterUrl("middle_5_4"),
                            book.getPosterLocalPathInfo("middle_5_4")[0],
                            book.getPosterLocalPathInfo("middle_5_4")[1])
                    .build()
                    .start(null);
            SPBook.getTable().createOrUpdate(book);
        }

        // Returns false for a chapter already in the table, so it is not queued twice; this method
        // only records the row with state 1 and starts no transfer.
        if (getTable().one(id) != null) return false;

        // An earlier order is kept; a book named A with a chapter named B gives the title "A - B".
        if (downloadOrder == 0) downloadOrder = SPUtils.getTimestamp();
        downloadState = 1;
        downloadTitle = book.name + " - " + name;
        getTable().createOrUpdate(this);
        return true;
    }

    // 遍历check是否有下载,需要下载则运行下载
    public static void scanDownload() {

        // 当前正在下载的队列
        List<SPBookChapter> activeQueue = getTable().downloadQueue(2);
        // Only the first active row is checked: if its transfer is still running nothing new
        // starts, otherwise it goes back to state 1 so the pending queue can pick it again.
        if (activeQueue.size() > 0) {
            Status status = PRDownloader.getStatus(activeQueue.get(0).downloadId);
            if (status == Status.RUNNING) {
                return;
            } else {
                activeQueue.get(0).downloadState = 1;
                getTable().createOrUpdate(activeQueue.get(0));
            }
        }

        // 新的下载队列
        List<SPBookChapter> pendingQueue = getTable().downloadQueue(1);
        // With nothing queued the scan ends; otherwise the first pending row is run.
        if (pendingQueue.size() == 0) return;
        runDownload(pendingQueue.get(0));
    }

    public static void runDownload(SPBookChapter downloadItem) {
        // 正在下载的列表
        List<SPBookChapter> activeQueue = getTable().downloadQueue(2);
        if (activeQueue.size() > 0) {
            // Each other active chapter with a transfer is paused and set back to 1 so that only
            // the requested one proceeds; rows whose downloadId is 0 have nothing to pause and are
            // skipped.
            for (SPBookChapter item : activeQueue) {
                if (item.downloadId == 0) {
                    continue;
                }

                if (downloadItem.id != item.id) {
                    PRDownloader.pause(item.downloadId);
                    item.downloadState = 1;
                    getTable().createOrUpdate(item);
                }
            }
        }

        // Works as a toggle on an existing transfer: a paused one resumes and a running one
        // pauses; any other status, or no id, cancels the old id and starts over.
        if (downloadItem.downloadId != 0
            && PRDownloader.getStatus(downloadItem.downloadId) == Status.PAUSED) {

            PRDownloader.resume(downloadItem.downloadId);
        } else if (downloadItem.downloadId != 0 && PRDownloader.getStatus(downloadItem.downloadId) == Status.RUNNING) {
            PRDownloader.pause(downloadItem.downloadId);
        } else {
            if (downloadItem.downloadId != 0) {
                PRDownloader.cancel(downloadItem.downloadId);
            }

            downloadItem.getPlayConfig( config -> {
                // A play_range above 0 marks the chapter as VIP-limited, so only a notice is shown
                // and the row keeps its state.
                if (config.play_range > 0) { // 需要vip， 下载提示
                    SPUtils.showInfo(R.string.vip_require);
                } else {
                    downloadItem.downloadId = PRDownloader
                            .download(config.url, downloadItem.getLocalPathDir(), downloadItem.getLocalFileName())
                            .build()
                            .setOnStartOrResumeListener(() -> {
                                downloadItem.downloadState = 2;
                                getTable().createOrUpdate(downloadItem);
                                EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", downloadItem.id, "model", "vbook@chapter"));

                            })
                            .setOnPauseListener(() -> {
                                downloadItem.downloadState = 1;
                                getTable().createOrUpdate(downloadItem);
                                EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", downloadItem.id, "model", "vbook@chapter"));

                            })
                            .setOnProgressListener(progress -> {
                                // Percentage as a float, e.g. 512 of 2048 bytes gives 25.0; with
                                // totalBytes 0 the float division yields Infinity or NaN instead
                                // of throwing.
                                float progressFloat = (float)(progress.currentBytes * 100L) / progress.totalBytes;
                                // 进度
                                if (SPUtils.lastProgressTime < System.currentTimeMillis()) {
                                    SPMessage message = new SPMessage(SPConstant.MessageType.DownloadProgress);
                                    message.info.put("id", downloadItem.id);
                                    message.info.put("progress", progressFloat);
                                    message.info.put("info", progress);
                                    message.info.put("model", "vbook@chapter");
                                    EventBus.getDefault().post(message);
                                    SPUtils.lastProgressTime = System.currentTimeMillis() + 500;
                                }
                            })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // Only a file actually present at localPath is marked
                                        // finished (3); the queue is rescanned before the file is
                                        // encrypted in place and the state event is posted, and a
                                        // missing file leaves the row at 2.
                                        if (SPUtils.fileExist(downloadItem.localPath)) {
                                            downloadItem.downloadState = 3;
                                            getTable().createOrUpdate(downloadItem);
                                            scanDownload();
                                            // 加密
                                            SPDataSource.encrypt(downloadItem.localPath,"s2");

                                            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", downloadItem.id, "model", "vbook@chapter"));

                                        }
                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {

                                        // A failed transfer returns to state 1 and the queue is
                                        // rescanned, so the chapter can be retried.
                                        downloadItem.downloadState = 1;
                                        getTable().createOrUpdate(downloadItem);
                                        scanDownload();

                                        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", downloadItem.id, "model", "vbook@chapter"));

                                    }
                                });

                            // Stores where the file will be written and persists state 2 right
                            // after start, so from here on the row counts as active.
                            downloadItem.localPath = downloadItem.getLocalPath();
                            downloadItem.downloadState = 2;
                            getTable().createOrUpdate(downloadItem);
                        }
            });
        }

    }


    public static Table getTable() {
        return SPApplication.database.chapterTable();
    }

    @Override
    public SPBookChapter deepCopy() {
        SPBookChapter result = new SPBookChapter();
        try {
            // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，
            // 而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);
            // 将流序列化成对象
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The same serialization copy as the base, but typed as SPBookChapter; on failure a
            // blank chapter is returned.
            result = (SPBookChapter) in.readObject();
        } catch (Exception ignored) {
        }

        return result;
    }

    public interface Table {

        /**
         * Returns null for a chapter that was never stored; startDownload and deleteDownload rely
         * on that.
         */
        SPBookChapter one(int id);

        void delete(int id);

        void createOrUpdate(SPBookChapter ...chapter);

        /**
         * Rows in the given downloadState; scanDownload passes 2 for active and 1 for pending.
         */
        List<SPBookChapter> downloadQueue(int state);

        List<SPBookChapter> downloadQueue();

        List<SPBookChapter> downloaded(int state);
    }

    @Override
    public String getModelName() {
        // The prefix that the inherited like and doPay actions use.
        return "vbook@chapter";
    }
}
