package cn.dalvetor.music.Tools;

import java.util.Locale;

/**
 * Sizes and speeds as text (B, KB, MB, GB).
 */
public class FileSizeTools {

    public static String getDataSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /** A download speed given in KB/s. */
    public static String getSpeed(long kbPerSecond) {
        return getDataSize(kbPerSecond * 1024) + "/s";
    }
}
