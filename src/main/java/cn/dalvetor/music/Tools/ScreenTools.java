package cn.dalvetor.music.Tools;

import android.content.Context;

public class ScreenTools {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
