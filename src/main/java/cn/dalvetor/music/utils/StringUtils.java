package cn.dalvetor.music.utils;

import android.content.Context;

import cn.dalvetor.music.Tools.StringTools;

/**
 * The alternate screens' name for Tools.StringTools.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return StringTools.isNull(text);
    }

    public static String getString(Context context, int id) {
        return StringTools.getString(context, id);
    }
}
