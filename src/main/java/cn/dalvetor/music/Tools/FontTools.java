/*
 * Loads the UKIJEkran font from the app's assets for a context, or returns null when the context
 * is null.
 */
package cn.dalvetor.music.Tools;

import android.content.Context;
import android.graphics.Typeface;

public class FontTools {

    private static Typeface typeface;

    public static Typeface getFont(Context c) {
        if (c == null) {
            return null;
        } else if (typeface == null) {
            return Typeface.createFromAsset(c.getAssets(), "fonts/UKIJEkran.ttf");
        }
        return typeface;
    }
}
