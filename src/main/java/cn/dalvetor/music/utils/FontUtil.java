package cn.dalvetor.music.utils;

import android.content.Context;
import android.graphics.Typeface;

import cn.dalvetor.music.Tools.FontTools;

/**
 * The alternate screens' name for Tools.FontTools.
 */
public class FontUtil {

    public static Typeface getTypeface(Context context) {
        return FontTools.getFont(context);
    }
}
