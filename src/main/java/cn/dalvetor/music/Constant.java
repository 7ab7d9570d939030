package cn.dalvetor.music;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Playback state shared by the player service and the older screens, the storage paths, and the permission of the
 * app's own broadcasts.
 */
public class Constant {
    /** Signature permission (declared and used in the manifest) the WeChat and download receivers ask of senders. */
    public static final String INNER_BROADCAST = "cn.dalvetor.music.permission.INNER_BROADCAST";
    /** True while MediaService plays. */
    public static boolean isPlay;
    /** Set when the play queue was cleared: the screens hide their play bar. */
    public static boolean CLEAR_LIST;
    /** Index of the playing item in the queue. */
    public static int NOW_INDEX;
    /** Id of the playing item ("0" when none). */
    public static String NOW_PLAY_POSITION = "0";
    /** 1 while WithDrawActivity waits for a WeChat code. */
    public static int tag;
    /** The 44-byte WAV header written by RecoderManager.WriteFileHeader. */
    public static String fileHeader = Environment.getExternalStorageDirectory().getPath() + "/subat/header.wav";

    public static void setIsPlay(boolean play) {
        isPlay = play;
    }

    /** Where downloaded songs go (shared storage when present, else the app's own files). */
    public static String getDownLoadPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    /** Where downloaded programs and videos go (the app's own files). */
    public static String getPrivateDownLoadPath(Context context) {
        return context.getFilesDir().getPath();
    }
}
