package cn.dalvetor.music.Tools;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

/**
 * The request token every API call sends, the query string of the play and download URLs, the
 * upload keys of images and programs, and MD5.
 */
public class TokenTools {
    private static final Random random = new Random();

    /** The request token: the MD5 of the current minute and the app's package. */
    public static String getToken() {
        return MD5(System.currentTimeMillis() / 60000 + "cn.dalvetor.music");
    }

    /** The query that the play and download URLs end with. */
    public static String getSubatAndroidGetQuery() {
        return "&platform=android&token=" + getToken();
    }

    /** The key of the voice search service. */
    public static String getVoiceKey() {
        return getToken();
    }

    /** An upload key: folder/file name (uid+time+random+ext); callers read the file name back as the key's second part. */
    public static String getKey(String folder, String uid, String ext) {
        return folder + "/" + uid + System.currentTimeMillis() + randomInt(1000, 9999) + ext;
    }

    public static String getProKey(String uid, String ext) {
        return getKey("program", uid, ext);
    }

    public static String getDownLoadUrl(String id, String type) {
        return cn.dalvetor.music.general.SPApplication.app().apiBase()
                + ("2".equals(type) ? "program/download?program_name=" : "song/download?song_name=") + id + getSubatAndroidGetQuery();
    }

    public static String getMvDownLoadUrl(String id) {
        return cn.dalvetor.music.general.SPApplication.app().apiBase() + "video/download?video_id=" + id + getSubatAndroidGetQuery();
    }

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
