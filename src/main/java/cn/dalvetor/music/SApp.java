package cn.dalvetor.music;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import cn.dalvetor.music.DownLoader.FileInfo;

/**
 * The older screens' static application calls (SApp.getContexts(), …), served by the app's one
 * Application object: general.SPApplication extends this class. It also keeps the download queues
 * that the download screens and services share.
 */
public class SApp extends Application {

    private static Context context;
    /** Files waiting in DownLoadManager.DownloadService. */
    private static ArrayList<FileInfo> mList = new ArrayList<>();
    /** Songs and programs waiting in the song and FM download services. */
    private static ArrayList<FileInfo> downloadList = new ArrayList<>();
    private static ArrayList<FileInfo> fmList = new ArrayList<>();
    public static boolean downloadServiceRunning;
    public static boolean isDownloading;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        com.activeandroid.ActiveAndroid.initialize(this);
        com.liulishuo.filedownloader.FileDownloader.setup(this);
    }

    public static Context getContexts() {
        return context;
    }

    public static ArrayList<FileInfo> getDownloadList() {
        return downloadList;
    }

    public static ArrayList<FileInfo> getFmList() {
        return fmList;
    }

    public static ArrayList<FileInfo> getList() {
        return mList;
    }

    public ArrayList<FileInfo> getmList() {
        return mList;
    }

    public void altermList(ArrayList<FileInfo> list) {
        mList = list;
    }

    public void setDownloadList(ArrayList<FileInfo> list) {
        downloadList = list;
    }

    public void setFmList(ArrayList<FileInfo> list) {
        fmList = list;
    }
}
