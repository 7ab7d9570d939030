/*
 * Writes every message at Android's error level under the given tag.
 */
package cn.dalvetor.music.Tools;

import android.util.Log;

public class LogTools {

    public static void show(String tag, String str) {
        Log.e(tag, str);
    }

}
