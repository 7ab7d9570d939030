package cn.dalvetor.music.DownLoadManager;

import com.activeandroid.query.Select;

import java.util.List;

import cn.dalvetor.music.DownLoader.FileInfo;

/**
 * The alternate download services' name for the download queue (table download_list) that
 * FileInfoDbHelper keeps.
 */
public class DownloadManager {

    public static List<FileInfo> getAll() {
        return FileInfoDbHelper.selectListData();
    }

    public static List<FileInfo> getFileInfos() {
        return FileInfoDbHelper.selectListData();
    }

    /** The queued files of one type (1 songs, 2 programs, 3 videos). */
    public static List<FileInfo> getDownloadingFiles(String type) {
        return new Select().from(FileInfo.class).where("fileType = ?", type).execute();
    }

    public static void delete(String fileName) {
        FileInfoDbHelper.removeListData(fileName);
    }

    public static void deleteFileInfo(String fileName) {
        FileInfoDbHelper.removeListData(fileName);
    }

    public static void deleteAll() {
        FileInfoDbHelper.removeDb();
    }

    public static void clearFileInfos() {
        FileInfoDbHelper.removeDb();
    }
}
