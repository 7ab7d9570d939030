package cn.dalvetor.music.Tools;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Deletes a file, or a folder with all it holds; true when it is gone. */
    public static boolean deleteFile(File file) throws IOException {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }
}
