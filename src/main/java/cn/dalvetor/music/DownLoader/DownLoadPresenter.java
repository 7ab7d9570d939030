/*
 * Turns lists of FileInfo entries into FileDownloader tasks and runs them one after another on one
 * of three queues, chosen by the song, program or video type code. The constructor builds one
 * listener and shares it across all three queues. It turns each library callback into a
 * DownLoadStatusModel posted on RxBus, so subscribers see progress from every queue in one stream.
 * On completion it looks up the stored FileInfo by the task's url tag and saves it as a
 * DownLoadFileModel record. On error it removes the list entry under that tag.
 */
package cn.dalvetor.music.DownLoader;

import android.content.Context;
import android.util.Log;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * description :  下载展现
 */

public class DownLoadPresenter {

    private Context context;
    private FileDownloadQueueSet songQueueSet;//queueSet
    private FileDownloadQueueSet proQueueSet;
    private FileDownloadQueueSet mvQueueSet;
    public static final int D_SONG = 1;
    public static final int D_PRO = 2;
    public static final int D_MV = 3;


    //下载
    public DownLoadPresenter(Context context) {
        this.context = context;
        songQueueSet = new FileDownloadQueueSet();
        proQueueSet = new FileDownloadQueueSet();
        mvQueueSet = new FileDownloadQueueSet();
        // The listener is built once and set as the target on all three queues, so callbacks for
        // every task reach the same instance whatever its type.
        final FileDownloadListener listener = createListener();
        songQueueSet.setTarget(listener);
        proQueueSet.setTarget(listener);
        mvQueueSet.setTarget(listener);
    }

    /**
     * mList must not be null, since the loop iterates it directly; null entries are skipped. Each
     * path joins the type's base folder, the title passed through StringTools.getPUyULYStr, a type
     * marker and the fid. For example, a song with fid 42 ends in "_sm42.mp3" under
     * "/SubatMusic/", so items sharing a title still get separate files when their fids differ.
     */
    public void startDown(ArrayList<FileInfo> mList, int type) {
        List<BaseDownloadTask> taskList = new ArrayList<>();
        for (FileInfo fileInfo : mList) {
            if (fileInfo != null) {
                switch (type) {
                    case D_SONG:
                        // The url doubles as the tag, which the listener uses to find the stored
                        // FileInfo on completion and to remove the entry on error. The false
                        // argument marks the path as a file rather than a directory. The sync
                        // callback runs listener methods on the download thread instead of posting
                        // them to the main thread.
                        taskList.add(FileDownloader.getImpl().create(fileInfo.getUrl())
                                .setPath(Constant.getDownLoadPath(context) + "/SubatMusic/"
                                        + StringTools.getPUyULYStr(fileInfo.getFileTitle()) + "_sm" + fileInfo.getFId() + ".mp3", false)//注意参数，防止文件名被重复
                                .setTag(fileInfo.getUrl())
                                .setSyncCallback(true));
                        break;
                    case D_PRO:
                        taskList.add(FileDownloader.getImpl().create(fileInfo.getUrl())
                                .setPath(Constant.getPrivateDownLoadPath(context) + "/SubatProgram/"
                                        + StringTools.getPUyULYStr(fileInfo.getFileTitle()) + "_sp" + fileInfo.getFId() + ".mp3", false)//注意参数，防止文件名被重复
                                .setTag(fileInfo.getUrl())
                                .setSyncCallback(true));
                        break;
                    case D_MV:
                        taskList.add(FileDownloader.getImpl().create(fileInfo.getUrl())
                                .setPath(Constant.getPrivateDownLoadPath(context) + "/SubatVideo/"
                                        + StringTools.getPUyULYStr(fileInfo.getFileTitle()) + "_sv" + fileInfo.getFId() + ".mp4", false)//注意参数，防止文件名被重复
                                .setTag(fileInfo.getUrl())
                                .setSyncCallback(true));
                        break;
                    default:
                        break;
                }
            }
        }
        // For a known type, the collected tasks run one after another on that type's queue. If
        // every entry was null, the queue gets an empty list.
        switch (type) {
            case D_SONG:
                songQueueSet.downloadSequentially(taskList);
                songQueueSet.start();
                break;
            case D_PRO:
                proQueueSet.downloadSequentially(taskList);
                proQueueSet.start();
                break;
            case D_MV:
                mvQueueSet.downloadSequentially(taskList);
                mvQueueSet.start();
                break;
            default:
                break;
        }
    }

    //监听器
    public FileDownloadListener createListener() {
        return new FileDownloadListener() {
            @Override
            protected boolean isInvalid() {
                return false;
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                sendStatus(task, DownLoadStatus.PENDING.ordinal(),soFarBytes,totalBytes);

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                sendStatus(task, DownLoadStatus.CONNECTED.ordinal(),soFarBytes,totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                sendStatus(task, DownLoadStatus.PROGRESS.ordinal(),soFarBytes,totalBytes);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                // This callback carries no byte counts, so -1 marks both progress and total as
                // absent.
                sendStatus(task, DownLoadStatus.BLOCKCOMPLETE.ordinal(),-1,-1);
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                sendStatus(task, DownLoadStatus.RETRY.ordinal(),-1,-1);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // COMPLETED is posted before the database lookup, so subscribers hear of
                // completion even when no stored entry matches. Saving happens only inside the
                // lookup's finish callback.
                if (task != null){
                    Log.e("下载完成", task.getPath() + "");
                    sendStatus(task, DownLoadStatus.COMPLETED.ordinal(),-1,-1);
                    FileInfoDbHelper.selectFileInfo(task.getTag().toString(), task.getPath(), new FileInfoDbHelper.OnFinishListener() {
                        @Override
                        public void finish(FileInfo fileInfo) {
                            saveFileInfo(fileInfo);
                        }
                    });

                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                sendStatus(task, DownLoadStatus.PAUSED.ordinal(),soFarBytes,totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // The stored list entry under the url tag is removed before the ERROR status is
                // posted.
                Log.e("当前下载队列出错",task.getPath()+"--"+e.toString());
                FileInfoDbHelper.removeListData(task.getTag().toString());
                sendStatus(task, DownLoadStatus.ERROR.ordinal(),-1,-1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                sendStatus(task, DownLoadStatus.WARN.ordinal(),-1,-1);
            }
        };
    }

    /**
     * 发送status
     */
    private void sendStatus(BaseDownloadTask task,int sta,int soFarBytes,int totalBytes){
        // Copies path, url, id and speed from the task into a new status object, adds the given
        // byte counts and posts it on RxBus. A null task posts nothing. The status is the enum
        // ordinal as a String, so COMPLETED is sent as "6" and PENDING as "0".
        if (task != null) {
            DownLoadStatusModel status = new DownLoadStatusModel();
            status.setPath(task.getPath());
            status.setUrl(task.getUrl());
            status.setStatus(String.valueOf(sta));
            status.setProgress(soFarBytes);
            status.setTotal(totalBytes);
            status.setId(task.getId());
            status.setSpeed(task.getSpeed());
            RxBus.getInstance().post(status);
        }
    }

    /**
     * Subscribers receive these as ordinals, so inserting or reordering constants changes the
     * numbers they see. STARTED is declared but the listener never sends it.
     */
    public enum DownLoadStatus{
        PENDING, STARTED, CONNECTED, PROGRESS, BLOCKCOMPLETE, RETRY, COMPLETED, PAUSED, ERROR, WARN
    }

    /**
     * Null-guarded entry point that hands the list unchanged to startDown.
     */
    public void toDownLoadContinue(ArrayList<FileInfo> list,int type){
        if (list != null){
            startDown(list,type);
        }
    }
    /**
     * Wraps one entry in a single-element list for startDown; a null entry does nothing.
     */
    public void toDownLoadContinue(FileInfo fileInfo,int type){
        if (fileInfo != null){
            ArrayList<FileInfo> list = new ArrayList<>();
            list.add(fileInfo);
            startDown(list,type);
        }
    }

    /**
     * Synchronized because it is reached from download callbacks that may run on different
     * threads. A null fileInfo saves nothing.
     */
    private synchronized void saveFileInfo(FileInfo fileInfo) {
        if (fileInfo != null) {
            LogTools.show("save the download file", "save success");
            LogTools.show("save the download file", "type " + fileInfo.getFileType());
            DownLoadFileModel downLoadFile = new DownLoadFileModel();
            // The fileInfo string is parsed as a song bean only to take its id. If parsing yields
            // null, the record is saved without a fid.
            SongListModel.DataBean dataBean = GsonUtil.getBean(fileInfo.getFileInfo(), SongListModel.DataBean.class);
            if (dataBean != null){
                downLoadFile.setFid(dataBean.getId());
            }
            downLoadFile.setfInfo(fileInfo.getFileInfo());
            downLoadFile.setFtype(fileInfo.getFileType());
            downLoadFile.setFname(fileInfo.getFileTitle());
            // Fpath stores the url of the file info, which selectFileInfo has set to the local file path.
            downLoadFile.setFpath(fileInfo.getUrl());
            downLoadFile.setFfminfo(fileInfo.getFmInfo());
            downLoadFile.save();

        }
    }

}
