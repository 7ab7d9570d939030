package cn.dalvetor.music.util;

import cn.dalvetor.music.Tools.FileSizeTools;

/**
 * The alternate screens' name for Tools.FileSizeTools.
 */
public class FileSizeUtil {

    public static String formatSize(long size) {
        return FileSizeTools.getDataSize(size);
    }
}
