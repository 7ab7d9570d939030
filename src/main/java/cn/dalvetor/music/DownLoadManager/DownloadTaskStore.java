package cn.dalvetor.music.DownLoadManager;

import java.util.List;

import cn.dalvetor.music.DownLoader.FileInfo;

/**
 * The song download screen's name for the queued files of one type (DownloadManager).
 */
public class DownloadTaskStore {

    public static List<FileInfo> queryByType(String type) {
        return DownloadManager.getDownloadingFiles(type);
    }
}
