package cn.dalvetor.music.Tools;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Size and clearing of Glide's image cache.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        return FileSizeTools.getDataSize(size(Glide.getPhotoCacheDir(context)));
    }

    public void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        DeleteFileUtil.delete(Glide.getPhotoCacheDir(context).getPath());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long total = 0;
        for (File child : children) total += size(child);
        return total;
    }
}
