package cn.dalvetor.music.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences store; PreferManager and UserDataStore keep their settings in it.
 */
public class ZJPrefer {
    private final SharedPreferences preferences;

    private ZJPrefer(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ZJPrefer getInstance(Context context, String name) {
        return new ZJPrefer(context, name);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean fallback) {
        return preferences.getBoolean(key, fallback);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long fallback) {
        return preferences.getLong(key, fallback);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
