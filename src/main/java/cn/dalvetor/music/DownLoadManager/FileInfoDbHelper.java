package cn.dalvetor.music.DownLoadManager;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.data.DB.DownLoadFileModel;

/**
 * The download queue (table download_list, DownLoader.FileInfo) and the finished downloads (table
 * download_file, DownLoadFileModel).
 */
public class FileInfoDbHelper {

    public interface OnEndListener {
        void finish();
    }

    public interface OnFinishListener {
        void finish(FileInfo fileInfo);
    }

    /** Queues the files (a file already queued under its name is replaced). */
    public static void savaListData(ArrayList<FileInfo> list, Context context, OnEndListener listener) {
        for (FileInfo fileInfo : list) {
            fileInfo.save();
        }
        if (listener != null) listener.finish();
    }

    /** True when a file of that name waits in the queue. */
    public static boolean hasFile(String fileName) {
        return new Select().from(FileInfo.class).where("fileName = ?", fileName).executeSingle() != null;
    }

    public static List<FileInfo> selectListData() {
        return new Select().from(FileInfo.class).execute();
    }

    /**
     * A download of that URL has finished at path: its queued file leaves the queue and is handed to
     * the listener with the path in place of the URL (the finished list keeps the file's path).
     */
    public static void selectFileInfo(String url, String path, OnFinishListener listener) {
        FileInfo fileInfo = new Select().from(FileInfo.class).where("url = ?", url).executeSingle();
        if (fileInfo != null) {
            removeListData(url);
            fileInfo.setUrl(path);
            listener.finish(fileInfo);
        }
    }

    /** Takes a file off the queue, by URL or by name. */
    public static void removeListData(String urlOrName) {
        new Delete().from(FileInfo.class).where("url = ?", urlOrName).execute();
        new Delete().from(FileInfo.class).where("fileName = ?", urlOrName).execute();
    }

    public static void removeFileByType(String type) {
        new Delete().from(FileInfo.class).where("fileType = ?", type).execute();
    }

    public static void removeDb() {
        new Delete().from(FileInfo.class).execute();
    }

    /** The finished downloads of an item (type 1 song, 2 program, 3 video). */
    public static List<DownLoadFileModel> getDownloaded(String id, String type) {
        return new Select().from(DownLoadFileModel.class).where("did = ? and file_type = ?", id, type).execute();
    }

    public static boolean hasDownloaded(String id, String type) {
        return !getDownloaded(id, type).isEmpty();
    }

    /** True when the item was downloaded and its file is still there. */
    public static boolean hasDownloadedMedia(String id, String type) {
        for (DownLoadFileModel file : getDownloaded(id, type)) {
            if (file.getFpath() != null && new File(file.getFpath()).exists()) return true;
        }
        return false;
    }

    public static String getDownLoadPath(String id, String type) {
        List<DownLoadFileModel> files = getDownloaded(id, type);
        return files.isEmpty() ? "" : files.get(0).getFpath();
    }
}
