// Stand-in: the preference helper of the Alipay mobile-security SDK (not served): one
// SharedPreferences file per store name. Used by com.alipay.apmobilesecuritysdk.f.a_2.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PreferenceStore {

    public static String getString(Context context, String store, String key, String def) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putStrings(Context context, String store, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(store, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
