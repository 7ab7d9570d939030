package cn.dalvetor.music.util;

import android.content.Context;

import cn.dalvetor.music.Tools.AppTools;

/**
 * The alternate screens' name for Tools.AppTools.toLogin.
 */
public class LoginUtils {

    public static void gotoLogin(Context context) {
        AppTools.toLogin(context);
    }
}
