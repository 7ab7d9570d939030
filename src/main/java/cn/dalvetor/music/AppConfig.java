package cn.dalvetor.music;

import android.content.Context;

/**
 * Settings read by the alternate download services and list screens.
 */
public class AppConfig {
    /** When set, the list screens hide the play bar even if the queue has songs. */
    public static boolean hidePlayBar;

    public static String getDownloadPath(Context context) {
        return Constant.getDownLoadPath(context);
    }
}
