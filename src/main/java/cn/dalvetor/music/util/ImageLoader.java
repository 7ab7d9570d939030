package cn.dalvetor.music.util;

import android.content.Context;
import android.widget.ImageView;

import cn.dalvetor.music.Tools.ImageTools;

/**
 * The alternate screens' name for Tools.ImageTools.
 */
public class ImageLoader {

    public static void display(Context context, ImageView view, String url) {
        ImageTools.setImage(context, view, url);
    }

    public static String buildImageUrl(String name, String type, String size) {
        return ImageTools.getImagePath(name, type, size);
    }
}
