/*
 * Returns the application's current top activity by delegating to SPApplication.
 */
package cn.dalvetor.music.helper;

import android.app.Activity;

import cn.dalvetor.music.general.SPApplication;

public class ActivityUtils {
    public static Activity getTopActivity() {
        return SPApplication.app().getTopActivity();
    }
}
