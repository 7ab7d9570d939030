package cn.dalvetor.music.Tools;

import java.io.File;
import java.io.IOException;

public class DeleteFileUtil {

    public static boolean delete(String path) {
        try {
            return FileUtils.deleteFile(new File(path));
        } catch (IOException e) {
            return false;
        }
    }
}
