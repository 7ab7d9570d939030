/*
 * Downloads queued songs one at a time in a background service, using a static queue of FileInfo
 * entries and an index to the entry in progress. onStartCommand fills the queue and asks the
 * presenter for the current entry's link; getDownUrl then starts a DownloadThread, which sizes the
 * file and posts to the handler, and the handler creates a DownloadTask kept in taskMap by file
 * id. Broadcasts from tasks move the index on when a file finishes or pauses, and RxBus events
 * pause, start or cancel one file or the whole queue. RxBus events, handler messages and
 * broadcasts all run on the main thread, so they change the queue and index one after another.
 * onStartCommand must run before any link is requested, because it creates the presenter.
 */
package cn.dalvetor.music.DownLoadManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.dalvetor.music.DownLoader.DownloadEvent2;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.AppConfig;
import cn.dalvetor.music.c.JsonUtils;
import cn.dalvetor.music.c.LogUtils;
import cn.dalvetor.music.c.StringUtils;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.mvp.DownLoads.DownLoadDoingFrgPresenter;
import cn.dalvetor.music.mvp.DownLoads.IDownLoadDoingFragmentView;
import cn.dalvetor.music.mvp.DownLoads.IServiceLink;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.ServicePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadSongService extends Service implements IDownLoadDoingFragmentView, IServiceLink {

    private String tag = "DownloadSongService";

    /**
     * Static, so the queue outlives any one service instance in the process; the entry at
     * currentIndex is the one being fetched or downloaded.
     */
    private static ArrayList<FileInfo> fileQueue = new ArrayList<>();

    /**
     * Filled by handler message 0 with the task for each file id that started; lookups use the id
     * of the entry at currentIndex.
     */
    private Map<Integer, DownloadTask> taskMap ;

    // 当前下载文件的索引位置
    private int currentIndex = 0;

    /**
     * Subscription to DownloadEvent2 made in the constructor and disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Created anew on each onStartCommand; its link results come back through getDownUrl.
     */
    private DownLoadDoingFrgPresenter downLoadPresenter;

    /**
     * Created in onCreate and used by reportDownloadAction to send the user action.
     */
    private ServicePresenter servicePresenter;



    public DownloadSongService() {
        taskMap = new LinkedHashMap<>();
        currentIndex = 0;
        // Events are observed on the main thread, so they never run alongside the handler or the
        // broadcast receiver.
        disposable = RxBus.getInstance().toObservable(DownloadEvent2.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadEvent2>() {
                    @Override
                    public void accept(DownloadEvent2 t) throws Exception {

                        switch (t.getType()) {

                            // 单个文件暂停下载
                            case 819: {
                                int fileId = t.getFileId();

                                // Every entry with a matching id is flagged, so advanceIndex skips
                                // it later; only the current entry has a running task to stop.
                                for (int i = 0; i < fileQueue.size(); i++) {
                                    if (fileQueue.get(i).getFId() == fileId) {
                                        // 改变文件暂停状态
                                        fileQueue.get(i).setPause(true);
                                        if (currentIndex == i) {
                                            DownloadTask task = taskMap.get(fileQueue.get(currentIndex).getFId());
                                            if (task != null) {
                                                task.isPause = true;
                                            }
                                            break;
                                        }
                                    }
                                }

                                break;
                            }

                            case 1092: {
                                cancelAll();
                                break;
                            }

                            case 1365: {
                                pauseAll();
                                break;
                            }

                            case 1638: {
                                startAll();
                                break;
                            }

                            // 单个文件开始下载
                            case 1911: {
                                int fileId = t.getFileId();

                                for (int i = 0; i < fileQueue.size(); i++) {

                                    // Clearing the flag is enough for entries other than the
                                    // current one: advanceIndex requests their link when it
                                    // reaches them.
                                    if (fileQueue.get(i).getFId() == fileId) {

                                        // 改变文件暂停状态
                                        fileQueue.get(i).setPause(false);

                                        if (currentIndex == i) {
                                            // Requests the link again for the current entry;
                                            // getDownUrl reads currentIndex, which equals i here.
                                            startDownload(i);
                                            break;
                                        }
                                    }

                                }
                                break;
                            }

                            // 单个文件取消下载
                            case 2184: {

                                int fileId = t.getFileId();

                                // 未找到时为 -1，不删除任何条目
                                int index = -1;
                                DownloadTask cancelledTask = null;
                                boolean cancelledCurrent = false;

                                for (int i = 0; i < fileQueue.size(); i++) {

                                    if (fileQueue.get(i).getFId() == fileId) {

                                        index = i;

                                        if (currentIndex == i) {
                                            if (currentIndex < 0 || currentIndex > fileQueue.size()) {
                                                currentIndex = 0;
                                            }
                                            // Returning here ends the event without removing
                                            // anything from the queue.
                                            if (taskMap == null) {
                                                return;
                                            }

                                            if (fileQueue == null || fileQueue.size() < 1) {
                                                return;
                                            }

                                            cancelledTask = taskMap.get(fileQueue.get(currentIndex).getFId());
                                            if (cancelledTask != null) {
                                                cancelledTask.isCancel = true;
                                            }
                                            cancelledCurrent = true;
                                        }
                                        break;
                                    }
                                }

                                // index stays -1 when no entry matched, so nothing is deleted in
                                // that case.
                                if (index >= 0 && fileQueue.size() > 0) {
                                    DownloadManager.deleteFileInfo(fileQueue.get(index).getFileName());
                                    fileQueue.remove(index);
                                    // Removing an entry before the current one shifts the rest
                                    // left; decrementing keeps currentIndex on the same file.
                                    if (index < currentIndex) {
                                        currentIndex--;
                                    } else if (cancelledCurrent) {
                                        // 被取消的任务会发出暂停广播，由广播推进到下一个
                                        currentIndex = index - 1;
                                        if (cancelledTask == null) {
                                            // Without a task, nothing will broadcast a pause, so
                                            // the queue is advanced here.
                                            advanceIndex();
                                        }
                                    }
                                }
                                break;
                            }

                            default:
                                break;
                        }

                    }
                });
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the service, so tasks are
     * created on the main thread. Message 0 carries a FileInfo that now has its URL and length;
     * message 1 means the thread could not start and the queue should move on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    try {
                        FileInfo fileInfo = (FileInfo) msg.obj;
                        Log.e(tag, "--------Init:" + fileInfo.toString());
                        // download() is called before the task goes into taskMap, so the map entry
                        // only exists once the task has been started.
                        DownloadTask task = new DownloadTask(DownloadSongService.this, fileInfo, 1);
                        task.download();

                        taskMap.put(fileInfo.getFId(), task);
                    } catch (Exception e) {

                    }

                    break;
                case 1:
                    advanceIndex();
                    break;
            }
        }
    };


    /*
    ** 每次记录前进下载位置一位
     */
    private void advanceIndex() {

        // At the end of the queue the index wraps to the first unpaused entry without requesting a
        // link; if all entries are paused the index stays as it was.
        if (currentIndex + 1 > fileQueue.size() - 1) {
            for (int i = 0; i < fileQueue.size(); i ++) {
                if (fileQueue.get(i).isPause()) {
                    continue;
                }
                currentIndex = i;
                return;
            }

            return;
        }
        currentIndex += 1;

        if (fileQueue == null || fileQueue.size() <= 0) {
            return;
        }
        // A paused entry is skipped by recursing, which ends at the wrap branch. Example: from -1
        // with A paused and B not, the index goes to 0, recurses to 1 and requests B's link.
        if (!fileQueue.get(currentIndex).isPause()) {
            // --获取下载链接
            downLoadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(),"1");
        }else {
            advanceIndex();
        }
    }



    /**
     * 注册下载服务用到的广播
     */
    private void registerActions() {
        // The receiver only acts on the finished and pause actions, and only when the intent's
        // type extra is "1".
        IntentFilter filter = new IntentFilter();
        filter.addAction("SONG_DOWNLOAD_ACTION_UPDATE");
        filter.addAction("SONG_DOWNLOAD_ACTION_FINISHED");
        filter.addAction("SONG_DOWNLOAD_ACTION_PAUSE");
        registerReceiver(downloadReceiver, filter);
    }


    /**
     * Flags the running task as cancelled, then empties the queue and the list kept by
     * DownloadManager.
     */
    public void cancelAll() {

        // Clamping before the size check keeps the lookup below in range whenever the queue is not
        // empty.
        if (currentIndex < 0 || currentIndex >= fileQueue.size()) {
            currentIndex = 0;
        }

        if (fileQueue == null || fileQueue.size() < 1) {
            return;
        }

        if (taskMap != null || taskMap.size() > 0) {
            DownloadTask task = taskMap.get(fileQueue.get(currentIndex).getFId());
            if (task != null) {
                task.isCancel = true;
            }
        }

        fileQueue.clear();
        DownloadManager.clearFileInfos();

    }


    /**
     * All entries are paused first, so when the task's pause broadcast calls advanceIndex, each
     * step skips and no new download starts.
     */
    public void pauseAll() {

        if (fileQueue.size() != 0) {
            for (int i = 0; i < fileQueue.size(); i++) {
                fileQueue.get(i).setPause(true);
            }
            if (currentIndex == -1) {
                currentIndex = 0;
            }

            if (currentIndex >= fileQueue.size()) {
                currentIndex = 0;
            }
            DownloadTask task = taskMap.get(fileQueue.get(currentIndex).getFId());
            if (task != null) {
                task.isPause = true;
                Log.e(tag, "暂停全部");
            }
        }
    }

    /**
     * getDownUrl attaches the link to the entry at currentIndex, not to index, so callers pass the
     * current index.
     */
    public void startDownload(int index) {
        Log.e(tag, "toStart");
        if (fileQueue.size() > 0) {
            downLoadPresenter.getDownLoadUrl(fileQueue.get(index).getFileName(),"1");
        }
    }


    /**
     * Unpauses everything and restarts from the head of the queue.
     */
    public void startAll() {

        // 将列表中文件全部状态改为未暂停
        for (int i = 0; i < fileQueue.size(); i++) {
            fileQueue.get(i).setPause(false);
        }

        if (fileQueue != null && fileQueue.size() > 0) {
            currentIndex = 0;
            // --获取下载链接
            downLoadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(),"1");
            Log.e("+++++++++++","开始全部");
        }
    }


    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtils.log("type" , intent.getStringExtra("type") + "");
            // Intents whose type extra is missing or not "1" are ignored.
            if (!StringUtils.isEmpty(intent.getStringExtra("type")) && intent.getStringExtra("type").equals("1")) {
                // 下载列队推进一位
                if ("SONG_DOWNLOAD_ACTION_FINISHED".equals(intent.getAction())) {
                    if (currentIndex >= 0 && fileQueue.size() > currentIndex) {

                        // 用户当前下载操作标记
                        reportDownloadAction();
                        DownloadManager.deleteFileInfo(fileQueue.get(currentIndex).getFileName());
                        fileQueue.remove(currentIndex);
                        // Setting -1 makes advanceIndex restart from index 0. Example: finishing B
                        // in A,B,C leaves A,C and the next request is for A if it is unpaused.
                        currentIndex = -1;

                        advanceIndex();
                    }
                } else if ("SONG_DOWNLOAD_ACTION_PAUSE".equals(intent.getAction())) {
                    // The paused or cancelled task has stopped, so the next unpaused entry is
                    // started.
                    advanceIndex();
                }
            }

        }
    };


    /**
     * Fetches the file size for one entry, pre-sizes the local file and hands the entry to the
     * handler.
     */
    private class DownloadThread extends Thread {

        private FileInfo fileInfo = null;

        public DownloadThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        /**
         * Canonical paths resolve ".." parts and links; adding the separator stops a sibling
         * folder sharing the prefix, such as music2 next to music, from counting as inside.
         */
        private boolean isInsideDir(File dir, File file) throws IOException {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }


        @Override
        public void run() {
            // 预先设置下载字节数大小
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            boolean started = false;

            try {
                URL url = new URL(fileInfo.getUrl());
                Log.d(tag, "run: " + url.toString());
                conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setRequestMethod("GET");

                // Stays -1 unless the reply is 200; a missing or zero length then ends the run
                // with message 1 sent from finally.
                int length = -1;
                // 长度
                if (conn.getResponseCode() == 200) {
                    length = conn.getContentLength();
                }
                if (length <= 0) {
                    return;
                }

                // 保存文件的路径
                File dir = new File(AppConfig.getDownloadPath(DownloadSongService.this));

                if (!dir.exists()) {
                    //创建文件夹
                    dir.mkdir();
                }
                File file = new File(dir, fileInfo.getFileName());
                if (!isInsideDir(dir, file)) {
                    Log.e(tag, "invalid file name: " + fileInfo.getFileName());
                    return;
                }

                // "rwd" mode writes content updates to storage synchronously; setLength reserves
                // the full size up front.
                raf = new RandomAccessFile(file, "rwd");
                // 设置文件长度
                raf.setLength(length);
                fileInfo.setLength(length);
                // 发消息给 handler 创建下载任务
                handler.obtainMessage(0, fileInfo).sendToTarget();
                // Set right after posting message 0, so finally sends message 1 only when no task
                // message was posted.
                started = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!started) {
                    handler.sendEmptyMessage(1);
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /*
    ** 标记用户下载歌曲操作
     */
    private synchronized void reportDownloadAction() {

        // A negative index, as after a finished file, falls back to entry 0.
        if (fileQueue.size() >= 1 ) {

            // 判断当前下载位置
            FileInfo fileInfo = fileQueue.get(currentIndex < 0 ? 0 : currentIndex );
            if (fileInfo != null) {

                SongListModel.DataBean dataBean = JsonUtils.fromJson(fileInfo.getFileInfo(), SongListModel.DataBean.class);
                LogUtils.log("用户下载", "下载的是歌曲 ： " + fileInfo.getFileType());

                // 获取用户信息
                UserModel userModel = JsonUtils.fromJson(UserDataStore.getInstance(this).getUserInfo(),
                        UserModel.class);

                // The action is only sent when both the song JSON and the stored user JSON parse.
                if (userModel != null && dataBean != null) {
                    servicePresenter.setUserActionMusic(userModel.getData().getIdu() , dataBean.getId() , "2");
                }
            }
        }
    }



    @Override
    public void getDownUrl(String url) {
        // A null link or an index outside the queue is ignored, and no thread is started.
        if (url != null && currentIndex >= 0 && currentIndex < fileQueue.size()) {
            // 为文件Bean对象添加下载链接
            fileQueue.get(currentIndex).setUrl(url);
            new DownloadThread(fileQueue.get(currentIndex)).start();
            LogUtils.log("下载连接" , url);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化网络请求
        servicePresenter = new ServicePresenter(this);

        // The receiver is registered here and unregistered in onDestroy.
        registerActions();

        LogUtils.log(tag, "onCreate----");

        // App-wide flag that the download service is alive, cleared in onDestroy.
        SApp.downloadServiceRunning = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose(); //Rxjava去除订阅
        }


        SApp.downloadServiceRunning = false;
        LogUtils.log("下载服务" , "下载服务销毁");
    }


    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        // Marks downloading as active in the user store on every start command.
        UserDataStore.getInstance(this).setDownloadState(true);

        LogUtils.log(tag, "onStartCommand----");

        downLoadPresenter = new DownLoadDoingFrgPresenter(this);

        if (intent != null) {
            if ("SONG_DOWNLOAD_ACTION_START".equals(intent.getAction())) {

                // Start replaces the queue with the list kept by DownloadManager but keeps
                // currentIndex from before.
                fileQueue.clear();
                List<FileInfo> fileInfos = DownloadManager.getFileInfos();
                if (fileInfos == null) {
                    return super.onStartCommand(intent, flags, startId);
                }
                fileQueue.addAll(fileInfos);

                LogUtils.log(tag, "开始下载下载队列大小 ：" + fileQueue.size() + "当前下载位置 ： " + currentIndex);

                if (fileQueue.size() <= 0 && fileQueue.size() <= currentIndex) {
                    return super.onStartCommand(intent, flags, startId);
                }

                if (currentIndex < 0) {
                    currentIndex = 0;
                }

                // Example: a kept index of 2 with a reloaded list of 2 entries returns here
                // without requesting any link.
                if (fileQueue.size() <= currentIndex) {
                    return super.onStartCommand(intent, flags, startId);
                }

                // 获取下载链接
                downLoadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(),"1");


			} else if ("SONG_DOWNLOAD_ACTION_ADD".equals(intent.getAction())) {
				@SuppressWarnings("unchecked")
				List<FileInfo> fileinfos = (List<FileInfo>) intent
						.getSerializableExtra("SONG_DOWNLOAD_QUEUE_ADD");

				if (null == fileinfos) {
					LogUtils.log(tag, "fileinfos is NULL");
					return super.onStartCommand(intent, flags, startId);
				}

				LogUtils.log(tag, "file : " + fileinfos.size());
				LogUtils.log(tag, "queue : " + fileQueue.size());

				// 队列原本为空时需要开始下载
				boolean temp = false;
				// Only an empty queue starts downloading at once; added files otherwise wait until
				// advanceIndex reaches them.
				if (fileQueue.size() < 1) {
					temp = true;
				}

                fileQueue.addAll(fileinfos);

				if (temp) {
					currentIndex = 0;
					// 获取下载链接
					downLoadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(),"1");
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

    @Override
    public void uploadLog() {

    }

    @Override
    public void setUserAction(DelResultModel delResultModel) {
        // Logs the reply to the user action sent by reportDownloadAction.
        LogUtils.log("标记用户下载" , JsonUtils.toJson(delResultModel));
    }

    @Override
    public void setSongLink(String url) {

    }
}
