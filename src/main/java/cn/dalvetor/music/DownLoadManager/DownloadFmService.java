package cn.dalvetor.music.DownLoadManager;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.dalvetor.music.DownLoader.DownloadEvent;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.AppConfig;
import cn.dalvetor.music.utils.JsonUtils;
import cn.dalvetor.music.utils.LogUtils;
import cn.dalvetor.music.utils.StringUtils;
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

/**
 * 下载服务
 */
    public class DownloadFmService extends Service implements IDownLoadDoingFragmentView, IServiceLink {


        private String logTag = DownloadFmService.class.getSimpleName();
        private ServicePresenter servicePresenter;
        //下载队列
        private static ArrayList<FileInfo> fileQueue = new ArrayList<>();

        /**
         * 多线程下载链接队列
         */
        private Map<Integer, DownloadTask> taskMap = new LinkedHashMap<Integer, DownloadTask>();


        private int currentIndex = 0;
        //获取下载地址
        private DownLoadDoingFrgPresenter downloadPresenter;


        private Disposable rxSubscription;


        /**
         * Moves currentIndex to the next unpaused item and requests its URL. At the end of the
         * queue it only rewinds currentIndex to the first unpaused item, without requesting
         * anything. Example: with 3 items and currentIndex 2, it rewinds; with currentIndex -1, it
         * becomes 0 and item 0 is fetched.
         */
        private void advanceToNext() {
            if ((currentIndex + 1) > (fileQueue.size() - 1)) {
                for (int i = 0; i < fileQueue.size(); i++) {
                    if (!fileQueue.get(i).isPause()) {
                        currentIndex = i;
                        break;
                    }
                }
                return;
            }
            currentIndex++;
            if (fileQueue != null && fileQueue.size() > 0) {
                if (!fileQueue.get(currentIndex).isPause()) {
                    downloadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(), "2");
                } else {
                    // Paused items are skipped by recursing. Each call raises currentIndex, so the
                    // recursion stops at the end of the queue.
                    advanceToNext();
                }
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();


            servicePresenter = new ServicePresenter(this);
            //正在下载开启
            SApp.isDownloading = true;

            // Events are observed on the main thread, so queue changes made here are serialized
            // with the broadcast receiver and the handler, which also run there.
            rxSubscription = RxBus.getInstance().toObservable(DownloadEvent.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadEvent>() {
                        @Override
                        public void accept(DownloadEvent event) throws Exception {
                            switch (event.getType()) {
                                case 1365:
                                    //全部停止
                                    pauseAll();
                                    break;
                                case 1638:
                                    //全部开始
                                    startAll();
                                    break;
                                case 1092:
                                    //清空队列
                                    clearQueue();
                                    break;
                                case 819:
                                    int fileinfoID = event.getFileId();
                                    for (int i = 0; i < fileQueue.size(); i++) {
                                        // Only a task at currentIndex is running, so only that one
                                        // gets a pause flag. Other items are just marked paused,
                                        // so advanceToNext skips them.
                                        if (fileQueue.get(i).getFId() == fileinfoID) {
                                            //当前位置暂停
                                            fileQueue.get(i).setPause(true);
                                            //如果当前点击位置正在下载，则停止当前下载
                                            if (currentIndex == i) {
                                                //结束当前线程
                                                DownloadTask currentDownTask = taskMap.get(fileQueue.get(currentIndex).getFId());
                                                if (currentDownTask != null) {
                                                    //设置停止当前下载
                                                    currentDownTask.paused = true;
                                                }
                                                break;
                                            }

                                        }
                                    }
                                    break;
                                case 1911:
                                    int fileinfoID2 = event.getFileId();
                                    for (int i = 0; i < fileQueue.size(); i++) {
                                        // Unpausing an item away from currentIndex only clears its
                                        // flag. It is downloaded later, when advanceToNext reaches
                                        // it.
                                        if (fileQueue.get(i).getFId() == fileinfoID2) {
                                            //当前位置取消暂停
                                            fileQueue.get(i).setPause(false);
                                            //如果当前点击位置是当前下载位置，则开始下载
                                            if (currentIndex == i) {
                                                startAt(i);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 2184:
                                    int fileinfoID3 = event.getFileId();
                                    int index = 0;
                                    DownloadTask cancelledTask = null;
                                    for (; index < fileQueue.size(); index++) {
                                        if (fileQueue.get(index).getFId() == fileinfoID3) {
                                            if (currentIndex == index) {
                                                if (currentIndex < 0 || currentIndex > fileQueue.size()) {
                                                    //越界
                                                    currentIndex = 0;
                                                }
                                                if (taskMap == null || fileQueue == null || fileQueue.size() < 1) {
                                                    return;
                                                }
                                                cancelledTask = taskMap.get(fileQueue.get(currentIndex).getFId());
                                                if (cancelledTask != null) {
                                                    //设置取消当前下载
                                                    cancelledTask.cancelled = true;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    //未找到时不删除
                                    if (index >= fileQueue.size()) {
                                        break;
                                    }
                                    if (fileQueue.size() > 0) {
                                        DownloadManager.delete(fileQueue.get(index).getFileName());
                                        fileQueue.remove(index);
                                        if (index < currentIndex) {
                                            currentIndex--;
                                        } else if (index == currentIndex) {
                                            // 被取消的任务会发出暂停广播，由广播推进到下一个
                                            currentIndex = index - 1;
                                            if (cancelledTask == null) {
                                                advanceToNext();
                                            }
                                        }
                                    }

                                    break;

                            }
                        }
                    });


        }

        @Override
        public void onDestroy() {
            super.onDestroy();


            unregisterReceiver(downloadReceiver);

            if (rxSubscription != null) {
                if (!rxSubscription.isDisposed()) {
                    rxSubscription.dispose();
                }
            }

            //正在下载关闭
            SApp.isDownloading = false;
            LogUtils.log(logTag, "下载服务销毁");
        }


        @Override
        public synchronized int onStartCommand(Intent intent, int flags, int startId) {
            // The flag is kept in UserDataStore, so it survives outside this service instance.
            UserDataStore.getInstance(DownloadFmService.this).setDownloading(true);
            LogUtils.log(logTag, "onStartCommand----");
            // Called on every start command, before the queue is touched, so progress broadcasts
            // are received once a download starts.
            registerDownloadReceiver();

            downloadPresenter = new DownLoadDoingFrgPresenter(this);

            if (intent != null) {
                if ("FM_DOWNLOAD_ACTION_START".equals(intent.getAction())) {
                    // START rebuilds the queue from the stored records but keeps currentIndex, so
                    // a queue started earlier resumes at the same position.
                    fileQueue.clear();
                    List<FileInfo> fileinfos = DownloadManager.getAll();
                    if (fileinfos != null) {
                        fileQueue.addAll(fileinfos);
                    }
                    LogUtils.log(logTag, "下载队列大小 ：" + fileQueue.size() + "当前下载位置 ： " + currentIndex);
                    if (fileQueue.size() > 0 || (fileQueue.size() > currentIndex)) {
                        if (currentIndex < 0) {
                            currentIndex = 0;
                        }
                        // A currentIndex beyond the rebuilt queue starts nothing.
                        if (fileQueue.size() <= currentIndex) {
                            return super.onStartCommand(intent, flags, startId);
                        }
                        downloadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(), "2");
                    }
                } else if ("FM_DOWNLOAD_ACTION_ADD".equals(intent.getAction())) {
                    List<FileInfo> fileinfos = (List<FileInfo>) intent.getSerializableExtra("FM_DOWNLOAD_QUEUE_ADD");
                    if (fileinfos == null) {
                        LogUtils.log(logTag, "fileinfos is NULL");
                        return super.onStartCommand(intent, flags, startId);
                    } else {
                        LogUtils.log(logTag, "file : " + fileinfos.size());
                    }
                    LogUtils.log(logTag, "queue : " + fileQueue.size());
                    boolean isStart = false;
                    // Only an empty queue triggers a start here. Otherwise the items are appended
                    // and reached later through advanceToNext after the current one finishes.
                    if (fileQueue.size() < 1) {
                        isStart = true;
                    }

                    //将传送过来的下载队列赋值给当前服务
                    fileQueue.addAll(fileinfos);

                    if (isStart) {
                        currentIndex = 0;
                        downloadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(), "2");
                    }
                }


            }
            // The base implementation decides the restart mode after the system kills the service.
            return super.onStartCommand(intent, flags, startId);

        }

        /**
         * 开始多线程下载
         */
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            // Runs on the main thread, so DownloadTask is created and registered
                            // in taskMap on the same thread that reads taskMap for pause and
                            // cancel.
                            FileInfo fileInfo = (FileInfo) msg.obj;
                            Log.e(logTag, "--------Init:" + fileInfo.toString());

                            //将下载任务和下载器的对象放到HashMap中
                            DownloadTask task = new DownloadTask(DownloadFmService.this, fileInfo
                                    , 1);
                            task.download();
                            // Registered after download() has been called. A later task with the
                            // same FId replaces the earlier one.
                            taskMap.put(fileInfo.getFId(), task);
                        } catch (Exception e) {

                        }

                        break;
                    case 1:
                        advanceToNext();
                        break;
                }
            }

        };
        private class DownloadThread extends Thread {
            private FileInfo fileInfo = null;
            public DownloadThread(FileInfo fileInfo) {
                this.fileInfo = fileInfo;

            }


            @Override

            public void run() {
                HttpURLConnection conn = null;
                RandomAccessFile raf = null;
                boolean started = false;

                try {
                    // Runs off the main thread because it opens a network connection before the
                    // download starts.
                    URL url = new URL(fileInfo.getUrl());
                    Log.d(logTag, "run: "+url.toString());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);
                    conn.setRequestMethod("GET");
                    int length = -1;
                    //获取到文件的大小
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        length = conn.getContentLength();
                    }
                    //返回长度0代表失败
                    if (length <= 0) {
                        return;
                    }
                    //创建下载目录
                    File dir = new File(AppConfig.getDownloadPath(DownloadFmService.this));

                    if (!dir.exists()) {
                        // mkdir creates only the last directory level, so the parent of the
                        // download path must already exist.
                        dir.mkdir();
                    }
                    //在本地创建文件
                    File file = new File(dir, fileInfo.getFileName());

                    // The file is preallocated to the full length. "rwd" writes content
                    // synchronously to the device.
                    raf = new RandomAccessFile(file, "rwd");
                    raf.setLength(length);
                    fileInfo.setLength(length);
                    //通过Handler开始下载
                    handler.obtainMessage(0, fileInfo).sendToTarget();
                    started = true;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (!started) {
                        handler.sendEmptyMessage(1);
                    }
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    private boolean receiverRegistered = false;
    private void  registerDownloadReceiver(){
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("FM_DOWNLOAD_ACTION_UPDATE");
        filter.addAction("FM_DOWNLOAD_ACTION_FINISHED");
        filter.addAction("FM_DOWNLOAD_ACTION_PAUSE");
        registerReceiver(downloadReceiver, filter);
    }
        /**
         * 下载广播接收器
         */
        BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                //只处理电台类型
                if (!StringUtils.isEmpty(intent.getStringExtra("type")) && intent.getStringExtra("type").equals("2")) {
                } else {
                    return;
                }

                if ("FM_DOWNLOAD_ACTION_FINISHED".equals(intent.getAction())) {
                    //当前下载完成
                    if (currentIndex >= 0 && fileQueue.size() > currentIndex) {
                        //当前队列有歌曲下载
                        reportUserAction();
                        DownloadManager.delete(fileQueue.get(currentIndex).getFileName());
                        fileQueue.remove(currentIndex);
                        // Set to -1 so that advanceToNext lands on 0, which after the removal is
                        // the next item. Example: [A,B,C] with A finished gives [B,C] and B is
                        // fetched. If the queue becomes empty, currentIndex stays -1.
                        currentIndex = -1;
                        advanceToNext();
                    }
                } else if ("FM_DOWNLOAD_ACTION_PAUSE".equals(intent.getAction())) {
                    // A paused item leaves the chain, and the next unpaused item is started.
                    advanceToNext();
                }
            }

        };

        /**
         * 记录用户下载行为
         */
        private synchronized void reportUserAction() {
            if (fileQueue.size() < 1) {
                return;
            }
            //防止越界
            FileInfo fileinfo = fileQueue.get(currentIndex < 0 ? 0 : currentIndex);
            if (fileinfo != null) {
                SongListModel.DataBean mfacDatabean = JsonUtils.fromJson(fileinfo.getFileInfo(), SongListModel.DataBean.class);
                LogUtils.log(logTag, "下载的是电台 ： " + fileinfo.getFileType());
                UserModel userModel = JsonUtils.fromJson(UserDataStore.getInstance(DownloadFmService.this).getUserJson(), UserModel.class);
                // Nothing is reported unless both the stored user JSON and the item's file info
                // JSON parse.
                if (userModel != null && mfacDatabean != null) {
                    servicePresenter.setUserActioPro(userModel.getData().getIdu(), mfacDatabean.getId(), "2");
                }
            }
        }

        /**
         * 记录用户下载的结果
         */
        @Override
        public void setUserAction(DelResultModel delResultModel) {
            LogUtils.log(logTag, "标记用户下载" + JsonUtils.toJson(delResultModel));
        }

        /**
         * 暂停全部
         */
        public void pauseAll() {
            if (fileQueue.size() == 0) {
                return;
            }
            for (int i = 0; i < fileQueue.size(); i++) {
                fileQueue.get(i).setPause(true);
            }

            // -1 is left behind when the queue was emptied by finished downloads.
            if (currentIndex == -1) {
                currentIndex = 0;
            }
            //防止越界崩溃
            if (currentIndex >= fileQueue.size()) {
                currentIndex = 0;
            }
            // Only the task at currentIndex is running. Every other item is merely flagged paused
            // above.
            DownloadTask currentDownTask = taskMap.get(fileQueue.get(currentIndex).getFId());
            if (currentDownTask != null) {
                //设置停止当前下载
                currentDownTask.paused = true;
                LogUtils.log(logTag, "暂停全部");
            }
        }

        /**
         * 下载指定位置
         */
        public void startAt(int index) {
            // Does not move currentIndex. getDownUrl assigns the URL to the item at currentIndex,
            // so index should equal currentIndex.
            LogUtils.log(logTag, "toStart");
            if (fileQueue.size() > 0) {
                downloadPresenter.getDownLoadUrl(fileQueue.get(index).getFileName(), "2");
            }
        }

        /**
         * 开始全部下载
         */
        public void startAll() {
            for (int i = 0; i < fileQueue.size(); i++) {
                fileQueue.get(i).setPause(false);
            }

            if (fileQueue != null && fileQueue.size() > 0) {
                // Restarts from the first item regardless of where the queue stopped.
                currentIndex = 0;
                downloadPresenter.getDownLoadUrl(fileQueue.get(currentIndex).getFileName(), "2");
                Log.e(logTag, "开始全部");
            }
        }

        /**
         * 清空队列
         */
        public void clearQueue() {
            if (currentIndex < 0 || currentIndex >= fileQueue.size()) {
                //越界
                currentIndex = 0;
            }

            if (fileQueue == null || fileQueue.size() < 1) {
                return;
            } else {
                if (taskMap != null || taskMap.size() > 0) {
                    DownloadTask currentDownTask = taskMap.get(fileQueue.get(currentIndex).getFId());
                    if (currentDownTask != null) {
                        //设置取消当前下载
                        currentDownTask.cancelled = true;
                    }
                }

                // Clears both the in-memory queue and the stored records, so a later START action
                // finds nothing to rebuild.
                fileQueue.clear();
                DownloadManager.deleteAll();
            }
        }
        @Override
        public void getDownUrl(String url) {
            if (url != null) {
                //队列中获取到实体
                fileQueue.get(currentIndex).setUrl(url);
                new DownloadThread(fileQueue.get(currentIndex)).start();
                LogUtils.log("下载连接", url);
            }
        }

        @Override
        public void setSongLink(String url) {

        }

        @Override
        public void uploadLog() {

        }




}
