package cn.dalvetor.music.utils;

import cn.dalvetor.music.Tools.LogTools;

/**
 * The alternate screens' name for Tools.LogTools.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        LogTools.show(tag, message);
    }
}
