package cn.dalvetor.music.data;

import android.content.Context;

/**
 * The older login and download screens' name for the settings that PreferManager keeps: the user
 * session and the language are read and written through PreferManager, so every screen sees one
 * login.
 */
public class UserDataStore {
    private static UserDataStore instance;
    private final Context context;

    private UserDataStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserDataStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserDataStore(context);
        }
        return instance;
    }

    private PreferManager prefer() {
        return PreferManager.getInstance(context);
    }

    private ZJPrefer store() {
        return ZJPrefer.getInstance(context, "com.ralvivik.subat");
    }

    public String getUserInfo() {
        return prefer().getUserInfo();
    }

    public String getUserJson() {
        return prefer().getUserInfo();
    }

    public void setUserInfo(String json) {
        prefer().setUserInfo(json);
    }

    public void saveUserInfo(String json) {
        prefer().setUserInfo(json);
    }

    /** "1" Chinese, "2" the right-to-left language. */
    public String getLanguage() {
        return prefer().getLang();
    }

    public String getLoginType() {
        return prefer().getLang();
    }

    public String getUserType() {
        return prefer().getLang();
    }

    public boolean isAllPaused() {
        return store().getBoolean("all_paused", false);
    }

    public void setAllPaused(boolean paused) {
        store().putBoolean("all_paused", paused);
    }

    public void setDownloading(boolean downloading) {
        store().putBoolean("downloading", downloading);
    }

    public void setDownloadState(boolean state) {
        store().putBoolean("download_state", state);
    }
}
