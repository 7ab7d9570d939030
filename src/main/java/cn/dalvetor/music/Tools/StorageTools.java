package cn.dalvetor.music.Tools;

import android.os.Environment;

public class StorageTools {

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
