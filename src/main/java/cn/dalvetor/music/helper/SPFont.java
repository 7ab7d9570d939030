/*
 * Caches Typefaces in a static map keyed by path, but on a miss it always loads the bundled
 * subat_main font resource, so the path only keeps cache entries apart.
 */
package cn.dalvetor.music.helper;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import cn.dalvetor.music.R;

import java.util.HashMap;

public class SPFont {
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String path, Context context) {
        Typeface typeface = fontCache.get(path);
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(context, R.font.subat_main);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so the next call with the
                // same path tries again.
                return null;
            }
            fontCache.put(path, typeface);
        }

        return typeface;
    }
}
