package cn.dalvetor.music.Tools;

import java.io.File;

public class DeleteFileUtil {

    public static boolean delete(String path) {
        return FileUtils.deleteFile(new File(path));
    }
}
