package cn.dalvetor.music.DownLoadManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import cn.dalvetor.music.DownLoader.DownLoadPresenter;
import cn.dalvetor.music.DownLoader.FileInfo;

/**
 * Downloads the files it is started with: extra DOWNLOAD_LIST (the queued DownLoader.FileInfo
 * list) and ACTION_TYPE (1 songs, 2 programs, 3 videos), through DownLoadPresenter.
 */
public class DownLoadService extends Service {
    private DownLoadPresenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new DownLoadPresenter(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("DOWNLOAD_LIST") != null) {
            presenter.startDown((ArrayList<FileInfo>) intent.getSerializableExtra("DOWNLOAD_LIST"),
                    intent.getIntExtra("ACTION_TYPE", DownLoadPresenter.D_SONG));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
