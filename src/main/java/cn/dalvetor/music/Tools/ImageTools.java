/*
 * Glide helpers that load a URL into an ImageView with cropping, placeholders, blur, circle or
 * rounded corners; each does nothing when the URL fails StringTools.isNull. It also builds image
 * URLs under imageBase(), names photo files and clears the external-storage image folder. The
 * constants are path segments, size suffixes and type names that can be passed to getImgPath and
 * getImagePath.
 */
package cn.dalvetor.music.Tools;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import cn.dalvetor.music.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageTools {

    // 大图
    public static final String SIZE_LARGE_COVER = "!cover.large";

    public static final String SIZE_MIDDLE_COVER = "!cover.large";

    public static final String SIZE_LARGE = "!large";

    public static final String SIZE_BANNER = "";

    public static final String SIZE_MIDDLE = "!middle";

    public static final String IMG_BANNER = "";

    public static final String IMG_SINGER = "singer/";

    public static final String IMG_SONG = "";

    public static final String IMG_MV = "";

    public static final String IMG_MV_ALBUM = "";

    public static final String IMG_RADIO = "";

    public static final String IMG_FM = "radio/";

    public static final String IMG_SONGLIST = "playlist/";

    public static final String IMG_MUSIC = "media/";

    public static final String IMG_PRO = "program/";

    public static final String IMG_AVATARS = "avatars/";

    public static final String CDN_PATH = "http://img.music.melody.example/";

    private static final String IMAGE_MAIN = "http://img.music.melody.example/";

    public static final String IMAGE_SIZE_LARGE = "m";

    public static final String IMAGE_SIZE_SMALL = "small";

    public static final String IMAGE_TYPE_M = "media";

    public static final String IMAGE_TYPE_P = "playlist";

    public static final String IMAGE_TYPE_R = "radio";

    public static final String IMAGE_TYPE_PR = "program";

    public static final String IMAGE_TYPE_A = "avatars";

    /**
     * centerCrop scales the image to fill the view and cuts off whatever overflows. A null context
     * or view skips loading.
     */
    public static void setImage(Context c, ImageView iv, String url) {
        if (!StringTools.isNull(url) && c != null && iv != null) {
            Glide.with(c).load(url).centerCrop().into(iv);
        }
    }

    /**
     * Shows bg_seat_banner while loading and keeps the image's own scaling.
     */
    public static void setBannerImage(Context c, ImageView iv, String url) {
        if (!StringTools.isNull(url) && c != null && iv != null) {
            Glide.with(c).load(url).placeholder(R.drawable.bg_seat_banner).into(iv);
        }
    }

    public static void setImageNoPlace(Context c, ImageView iv, String url) {
        if (!StringTools.isNull(url) && c != null && iv != null) {
            Glide.with(c).load(url).centerCrop().into(iv);
        }
    }

    /**
     * Blurs with MyBlurTransformation at strength 30.0F. Unlike setImage it checks only the URL,
     * so c and iv must be non-null.
     */
    public static void setBlurImage(Context c, ImageView iv, String url) {
        if (!StringTools.isNull(url)) {
            Glide.with(c).load(url).bitmapTransform(new MyBlurTransformation(c, 30.0F)).into(iv);
        }
    }

    /**
     * Crops to a circle. The context is not null-checked, so it must be valid.
     */
    public static void setCircleImage(Context c, ImageView iv, String url) {
        if (!StringTools.isNull(url) && iv != null) {
            Glide.with(c).load(url).bitmapTransform(new CropCircleTransformation(c)).into(iv);
        }
    }

    /**
     * r is passed as both the corner radius and the margin of RoundedCornersTransformation, and
     * bg_seat_music shows while loading. The context is not null-checked.
     */
    public static void setRoundImage(Context c, ImageView iv, String url, int r) {
        if (!StringTools.isNull(url) && iv != null) {
            Glide.with(c).load(url).placeholder(R.drawable.bg_seat_music).bitmapTransform(new RoundedCornersTransformation(c,r,r)).into(iv);
        }
    }

    /**
     * Puts a slash after type and a hyphen before the size: name "abc", type "media" and size "m"
     * give apiBase + "img/media/abc-m". An empty type drops that segment, and an empty name
     * returns "".
     */
    public static String getImagePath(String name, String type, String imgeSize) {
        if (StringTools.isNull(name)) {
            return "";
        } else {
            if (StringTools.isNull(type)) {
                return imageBase() + name + "-" + imgeSize;
            } else {
                return imageBase() + type + "/" + name + "-" + imgeSize;
            }

        }
    }

    /**
     * Formats the current local time with a quoted literal prefix, which gives Melody_, then the
     * yyyyMMdd_HHmmss digits, then .jpg.
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'Melody'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Deletes the melody folder at the root of external storage through DeleteFileUtil.
     */
    public static void clearImage() {//删除所有图片目录
        String path = Environment.getExternalStorageDirectory() + File.separator + "melody" + File.separator;
        DeleteFileUtil.delete(path);
    }

    /**
     * Joins the parts with no separators, so type must already end in a slash and size must carry
     * its own marker. IMG_SINGER, "x" and SIZE_LARGE give apiBase + "img/singer/x!large".
     */
    public static String getImgPath(String type, String name, String size) {
        return imageBase() + type + name + size;
    }

    /** Images are served under img/ of the API base URL (the one setting: SPApplication.apiBase()). */
    private static String imageBase() {
        return cn.dalvetor.music.general.SPApplication.app().apiBase() + "img/";
    }
}
