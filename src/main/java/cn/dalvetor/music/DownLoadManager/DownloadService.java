/*
 * Runs a sequential download queue: a static list of FileInfo entries, with nowPosition marking
 * the entry being worked on. Starting an entry asks DownLoadDoingFrgPresenter for its link. The
 * link comes back through getDownUrl, which starts InitThread to size the target file, and
 * InitThread posts MSG_INIT so mHandler creates a DownloadTask and stores it in mTasks under the
 * file id. RxBus control messages pause, resume, delete or stop entries by setting flags on the
 * queue and on the running task. Finish and pause broadcasts move nowPosition on through
 * downloadNext, which skips paused entries.
 */
package cn.dalvetor.music.DownLoadManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.mvp.DownLoads.DownLoadDoingFrgPresenter;
import cn.dalvetor.music.mvp.DownLoads.IDownLoadDoingFragmentView;
import cn.dalvetor.music.mvp.DownLoads.IServiceLink;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.ServicePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * As the presenter's view, this service takes links through getDownUrl; of the other view and
 * IServiceLink callbacks, setUserAction only logs and the rest have empty bodies.
 */
public class DownloadService extends Service implements IDownLoadDoingFragmentView, IServiceLink {
    /**
     * onReceive acts on ACTION_FINISHED and ACTION_PAUSE, and onStartCommand acts on ACTION_START,
     * which loads the queue.
     */
    public static final String ACTION_START = "ACTION_START";//开始
    public static final String ACTION_STOP = "ACTION_STOP";//结束
    public static final String ACTION_UPDATE = "ACTION_UPDATE";//更新
    public static final String ACTION_PAUSE = "ACTION_PAUSE";//暂停
    public static final String ACTION_FINISHED = "ACTION_FINISHED";//完成


    /**
     * Static, so it is shared by every instance in the process and outlives onDestroy;
     * ACTION_START replaces its contents from the database, and nowPosition always indexes into
     * it.
     */
    private static ArrayList<FileInfo> mDownList = new ArrayList<>();//下载队列
    /**
     * 下载路径
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "subatDownLoad";
    private String TAG = "DownloadService";//TAG
    private DownLoadDoingFrgPresenter mDownLoadDoingPresenter;//下载链接控制器
    private ServicePresenter mservicePresenter;
    /**
     * Keyed by FileInfo.getFId(); pause, stop and delete look a task up by the id of the entry at
     * nowPosition.
     */
    private Map<Integer, DownloadTask> mTasks = new LinkedHashMap<>();//下载任务
    /**
     * It is set to -1 after a finished download so that downloadNext's increment starts at 0;
     * other paths clamp it back into range before indexing.
     */
    private int nowPosition = 0;//当前下载位置


    /**
     * 订阅服务
     */
    private Disposable downController = RxBus.getInstance().toObserverable(DownLoadMessage.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DownLoadMessage>() {
                // The subscription is made as soon as the service object is built, before onCreate
                // runs, and it is disposed in onDestroy.
                @Override
                public void accept(DownLoadMessage downLoadMessage) {
                    // observeOn puts this on the main thread, the same thread as mHandler and the
                    // broadcast receiver, so these three never touch nowPosition and mDownList at
                    // the same time.
                    switch (downLoadMessage.getCode()) {
                        // Code 1638 clears every pause flag and restarts from the first entry;
                        // 1365 pauses every entry.
                        case 1638:
                            toDownLoadAll();
                            break;
                        case 1365:
                            toPasueAll();
                            break;
                        case 1092:
                            //停止全部，标记当前任务 isStop 并清空下载队列
                            toStopAll();
                            break;
                        // Deletes one entry by id. If it is the current entry, its task is flagged
                        // to stop first. The entry then leaves both the database and the list.
                        case 2184:
                            int delId = downLoadMessage.getId();
                            int delNow = -1;
                            DownloadTask delTask = null;
                            boolean delCurrent = false;
                            for (int i = 0; i < mDownList.size(); i++) {
                                if (mDownList.get(i).getFId() == delId) {
                                    delNow = i;
                                    if (nowPosition == i) {
                                        if (nowPosition < 0 || nowPosition > mDownList.size()) {
                                            nowPosition = 0;
                                        }
                                        if (mDownList == null || mDownList.size() < 1) {
                                            return;
                                        }
                                        // Flag the running task to stop; its pause broadcast then
                                        // calls downloadNext.
                                        if (mTasks != null && mTasks.size() > 0) {
                                            delTask = mTasks.get(mDownList.get(nowPosition).getFId());
                                            if (delTask != null) {
                                                delTask.isStop = true;
                                            }
                                        }
                                        delCurrent = true;
                                    }
                                    break;
                                }
                            }
                            // Removing an earlier entry shifts nowPosition down so it still names
                            // the same file; e.g. 4 entries with nowPosition 2, deleting index 0
                            // leaves nowPosition 1.
                            if (delNow >= 0) {
                                //移除数据
                                FileInfoDbHelper.removeListData(mDownList.get(delNow).getFileName());
                                mDownList.remove(delNow);
                                if (delNow < nowPosition) {
                                    nowPosition--;
                                }
                            }
                            if (delCurrent) {
                                // 被停止的任务会发出暂停广播，由广播推进到下一个
                                nowPosition = delNow - 1;
                                if (delTask == null) {
                                    downloadNext();
                                }
                            }
                            break;
                        // Pauses one entry by id. Its pause flag keeps downloadNext from choosing
                        // it, and its running task is flagged only when it is the current entry.
                        case 819:
                            int mPauseLoadId = downLoadMessage.getId();
                            for (int i = 0; i < mDownList.size(); i++) {
                                if (mDownList.get(i).getFId() == mPauseLoadId) {
                                    mDownList.get(i).setPause(true);
                                    if (nowPosition == i) {
                                        DownloadTask downloadTask = mTasks.get(mDownList.get(nowPosition).getFId());
                                        if (downloadTask != null) {
                                            downloadTask.isPause = true;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        // Resumes one entry by id by clearing its pause flag. A fetch starts at
                        // once only for the current entry; any other entry waits until
                        // downloadNext reaches it.
                        case 1911:
                            int mStartLoadId = downLoadMessage.getId();
                            for (int i = 0; i < mDownList.size(); i++) {
                                if (mDownList.get(i).getFId() == mStartLoadId) {
                                    mDownList.get(i).setPause(false);
                                    if (nowPosition == i) {
                                        toStart(i);
                                        break;
                                    }
                                }
                            }
                    }
                }
            });


    /**
     * 初始化下载任务
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached from InitThread once the file is sized. The task is started and then
                // stored under its file id so pause, stop and delete can find it. If construction
                // or downLoad throws, nothing is stored.
                case MSG_INIT:
                    try {
                        FileInfo fileInfo = (FileInfo) msg.obj;
                        Log.e(TAG, "--------Init:" + fileInfo.toString());
                        DownloadTask task = new DownloadTask(DownloadService.this, fileInfo, 1);
                        task.downLoad();
                        mTasks.put(fileInfo.getFId(), task);
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven by start intents, RxBus
        // messages and broadcasts.
        return null;
    }

    /**
     * 初始化化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver registered here stays registered until onDestroy, so finish and pause
        // broadcasts are heard for the whole lifetime.
        mservicePresenter = new ServicePresenter(this);
        registerBroadcast();
    }

    /**
     * 服务开启，获得下载队列，开始下载
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("/////////", "onStartCommand----");
        // A new presenter is built on every start command, with this service as its view;
        // getDownUrl is the view callback that starts the transfer.
        mDownLoadDoingPresenter = new DownLoadDoingFrgPresenter(this);

        if (intent != null) {
            if (ACTION_START.equals(intent.getAction())) {
                //开始下载，获取下载队列，进行下载
                mDownList.clear();
                List<FileInfo> fileInfos = FileInfoDbHelper.selectListData();
                mDownList.addAll(fileInfos);
                Log.e("开始下载", "下载队列大小 ：" + mDownList.size() + "当前下载位置 ： " + nowPosition);
                if (mDownList.size() > 0 || mDownList.size() > nowPosition) {
                    if (nowPosition < 0) {
                        nowPosition = 0;
                    }
                    // A nowPosition left over from an earlier, longer queue would index past the
                    // end, so nothing is requested.
                    if (mDownList.size() <= nowPosition) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    if (mDownList.get(nowPosition).getFileType().equals("is_song")) {
                        mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "1");
                    } else {
                        mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "2");
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始 nowPosition
     */
    public void toStart(int nowPosition) {
        Log.e("++++++++++++++", "toStart");
        if (mDownList.size() > 0) {
            if (mDownList.get(nowPosition).getFileType().equals("is_song")) {
                mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "1");
            } else {
                mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "2");
            }
        }
    }

    /**
     * 暂停全部
     */
    public void toPasueAll() {
        if (mDownList.size() != 0) {
            for (int i = 0; i < mDownList.size(); i++) {
                mDownList.get(i).setPause(true);
            }
            if (nowPosition == -1) {
                nowPosition = 0;
            }
            if (nowPosition >= mDownList.size()) {
                nowPosition = 0;
            }
            DownloadTask downloadTask = mTasks.get(mDownList.get(nowPosition).getFId());
            if (downloadTask != null) {
                downloadTask.isPause = true;
                Log.e("+++++++++++", "暂停全部");
            }
        }
    }

    /**
     * 下载全部
     */
    public void toDownLoadAll() {
        for (int i = 0; i < mDownList.size(); i++) {
            mDownList.get(i).setPause(false);
        }
        if (mDownList == null || mDownList.size() <= 0) {

        } else {
            nowPosition = 0;
            if (mDownList.get(nowPosition).getFileType().equals("is_song")) {
                mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "1");
            } else {
                mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "2");
            }
            Log.e("+++++++++++", "开始全部");
        }
    }

    /**
     * 停止 全部
     */
    public void toStopAll() {
        if (nowPosition < 0 || nowPosition >= mDownList.size()) {
            nowPosition = 0;
        }
        if (mDownList == null || mDownList.size() < 1) {
            return;
        }
        if (mTasks != null || mTasks.size() > 0) {
            DownloadTask downloadTask = mTasks.get(mDownList.get(nowPosition).getFId());
            if (downloadTask != null) {
                downloadTask.isStop = true;
            }
        }
        mDownList.clear();
        //移除数据库数据
        FileInfoDbHelper.removeDb();
    }

    @Override
    public void setSongLink(String songLink) {

    }

    @Override
    public void uploadLog() {
    }

    @Override
    public void setUserAction(DelResultModel delResultModel) {
        Log.e("标记用户下载", GsonUtil.toJsonString(delResultModel));
    }

    /**
     * 获得下载链接
     */
    @Override
    public void getDownUrl(String songLink) {
        // A null link, or no entry at nowPosition, starts nothing. The index is read when the
        // callback arrives, so the URL goes to whichever entry nowPosition points at then.
        if (songLink != null && nowPosition >= 0 && nowPosition < mDownList.size()) {
            //开始下载
            mDownList.get(nowPosition).setUrl(songLink);
            // InitThread gets the same FileInfo object held in the list, so the length it sets is
            // also seen through mDownList.
            new InitThread(mDownList.get(nowPosition)).start();
        }
    }

    /**
     * 下载完成之后开始下一首
     */
    private void downloadNext() {
        // Past the end, this moves nowPosition to the first unpaused entry and requests its URL.
        // Otherwise it advances and recurses past paused entries. Example: size 3,
        // nowPosition 1 moves to 2; nowPosition 2 means 3 > 2, so the list is scanned.
        if (nowPosition + 1 > mDownList.size() - 1) {
            //列表已完，寻找没有暂停的任务
            for (int i = 0; i < mDownList.size(); i++) {
                // When every entry is paused, nothing starts and nowPosition stays unchanged.
                if (!mDownList.get(i).isPause()) {
                    nowPosition = i;
                    toStart(i);
                    return;
                }
            }
        } else {
            nowPosition++;
            if (mDownList == null || mDownList.size() <= 0) {

            } else {
                if (!mDownList.get(nowPosition).isPause()) {
                    if (mDownList.get(nowPosition).getFileType().equals("is_song")) {
                        mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "1");
                    } else {
                        mDownLoadDoingPresenter.getDownLoadUrl(mDownList.get(nowPosition).getFileName(), "2");
                    }
                } else {
                    // Recursion goes on until an unpaused entry is found or the end is reached,
                    // where the scan from index 0 takes over.
                    downloadNext();
                }
            }
        }
    }

    /**
     * 注册广播监听
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        filter.addAction(ACTION_FINISHED);
        filter.addAction(ACTION_PAUSE);
        registerReceiver(mReceiver, filter);
    }


    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The finished broadcast is taken to belong to the entry at nowPosition. That entry's
            // record is saved, then it is deleted from the database and the queue, and nowPosition
            // becomes -1 so downloadNext starts at index 0. E.g. finishing index 2 of 4 leaves 3
            // entries and starts the first unpaused one.
            if (ACTION_FINISHED.equals(intent.getAction())) {
                if (nowPosition >= 0 && mDownList.size() > nowPosition) {
                    //保存数据
                    saveFileInfo(mDownList.get(nowPosition < 0 ? 0 : nowPosition));
                    Log.e("下载完成", mDownList.get(nowPosition).toString());
                    //删除数据
                    FileInfoDbHelper.removeListData(mDownList.get(nowPosition).getFileName());
                    mDownList.remove(nowPosition);

                    SApp sApp = (SApp) getApplication();
                    // The app-level list is replaced with the shrunken queue only when it holds
                    // more than nowPosition + 1 items.
                    if (sApp.getmList().size() - 1 > nowPosition) {
                        sApp.altermList(mDownList);
                    }

                    nowPosition = -1;
                    //开始新的下载
                    downloadNext();
                }

            } else if (ACTION_PAUSE.equals(intent.getAction())) {
                // After a delete of the current entry, nowPosition already sits one below the
                // freed slot when this runs.
                downloadNext();

            }
        }
    };


    /**
     * 初始化线程
     */
    private class InitThread extends Thread {
        private FileInfo mFileInfo = null;

        public InitThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
        }

        @Override
        public void run() {
            // Only a 200 response with a positive Content-Length goes on. Any other response, or
            // an exception, ends the thread without posting MSG_INIT, so no task starts for that
            // entry.
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            try {
                //连接网络文件
                URL url = new URL(mFileInfo.getUrl());
                Log.d(TAG, "run: " + url.toString());
                connection = (HttpURLConnection) url.openConnection();

                // Connect and read each time out after 8 seconds.
                connection.setConnectTimeout(8 * 1000);
                connection.setReadTimeout(8 * 1000);
                connection.setRequestMethod("GET");

                int length = -1;
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = connection.getContentLength();
                }
                if (length <= 0) {
                    return;
                }
                File dir = new File(DOWNLOAD_PATH);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                //保存文件路径
                File file = new File(dir, mFileInfo.getFileName());
                // In rwd mode, content writes reach storage synchronously; setLength then
                // pre-sizes the file on disk to the reported length.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(length);
                mFileInfo.setLength(length);
                // The length is stored on the shared FileInfo before the entry is handed to
                // mHandler, which builds the DownloadTask.
                mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is used here only to read the length, and it is closed whether or
                // not sizing succeeded.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate.
        unregisterReceiver(mReceiver);
        // Disposing stops RxBus control messages reaching this instance; the static queue itself
        // is left as it is.
        if (downController != null) {
            if (!downController.isDisposed()) {
                downController.dispose();
            }
        }
        Log.e("下载服务", "下载服务销毁");
    }

    /**
     * The only what-value that mHandler handles; InitThread sends it.
     */
    public static final int MSG_INIT = 0;//初始化消息

    /**
     * 保存下载信息
     */
    private void saveFileInfo(FileInfo fileInfo) {
        // The record id is parsed from the getFileInfo JSON as a SongListModel.DataBean and is
        // left unset when parsing returns null. The other fields are copied from the entry.
        if (fileInfo != null) {
            DownLoadFileModel fileModel = new DownLoadFileModel();
            String fileInfos = fileInfo.getFileInfo();
            SongListModel.DataBean firstAction = GsonUtil.getBean(fileInfos, SongListModel.DataBean.class);
            if (firstAction != null) {
                fileModel.setFid(firstAction.getId());
            }
            fileModel.setfInfo(fileInfo.getFileInfo());
            fileModel.setFtype(fileInfo.getFileType());
            fileModel.setFname(fileInfo.getFileTitle());
            // The path is the title plus a fixed .mp3 suffix; e.g. title abc gives
            // DOWNLOAD_PATH/abc.mp3.
            fileModel.setFpath(DOWNLOAD_PATH + File.separator + fileInfo.getFileTitle() + ".mp3");
            fileModel.setFfminfo(fileInfo.getFmInfo());
            fileModel.save();
        }
    }
}
