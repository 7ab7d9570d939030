/*
 * Stores and fetches string values encrypted with the key from CryptoUtils, either in a named
 * preference store or in a JSON config file read through ConfigFileReader. Each reader returns
 * null on a null context, a blank store name or key, a blank stored value, or any thrown error,
 * and otherwise returns the decrypted text. The writers do nothing for blank names or keys and
 * swallow every failure. The two file-based methods lock on the class object, so a read cannot
 * interleave with the rebuild of the same config.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import storage.PreferenceStore;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class a_2 {
    public static String a(Context context, String storeName, String key) {
        if (context == null || text.StringUtils.isBlank(storeName) || text.StringUtils.isBlank(key)) {
            return null;
        }
        try {
            // The empty-string default sends a missing entry into the blank check below, so absent
            // and empty values both return null.
            String encrypted = PreferenceStore.getString(context, storeName, key, "");
            if (text.StringUtils.isBlank(encrypted)) {
                return null;
            }
            return crypto.CryptoUtils.decrypt(crypto.CryptoUtils.getKey(), encrypted);
        } catch (Throwable e) {
            return null;
        }

    }

    public static String a(String storeName, String key) {
        String encrypted;
        synchronized (a_2.class) {
            if (text.StringUtils.isBlank(storeName) || text.StringUtils.isBlank(key)) {
                return null;
            }
            try {
                String content = storage.ConfigFileReader.read(storeName);
                if (text.StringUtils.isBlank(content)) {
                    return null;
                }
                JSONObject json = new JSONObject(content);
                if (json != null) {
                    // getString throws when the key is absent, and the catch below turns that into
                    // null.
                    encrypted = json.getString(key);
                } else {
                    encrypted = null;
                }
                if (text.StringUtils.isBlank(encrypted)) {
                    return null;
                }
                return crypto.CryptoUtils.decrypt(crypto.CryptoUtils.getKey(), encrypted);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public static void a(Context context, String storeName, String key, String value) {
        if (!text.StringUtils.isBlank(storeName) && !text.StringUtils.isBlank(key) && context != null) {
            try {
                HashMap values = new HashMap();
                // The value is encrypted before it is stored, so it can only be read back by
                // decrypting with the same CryptoUtils key.
                values.put(key, crypto.CryptoUtils.encrypt(crypto.CryptoUtils.getKey(), value));
                PreferenceStore.putStrings(context, storeName, values);
            } catch (Throwable e) {
            }
        }
    }

    public static void a(String storeName, String key, String value) {
        JSONObject json;
        synchronized (a_2.class) {
            if (!text.StringUtils.isBlank(storeName) && !text.StringUtils.isBlank(key)) {
                try {
                    String content = storage.ConfigFileReader.read(storeName);
                    JSONObject parsed = null;
                    if (text.StringUtils.isNotBlank(content)) {
                        try {
                            parsed = new JSONObject(content);
                        } catch (Exception e) {
                        }
                    }
                    // Blank or unparseable content falls back to an empty object, so the new key
                    // is put into a fresh JSON instead of failing.
                    if (parsed == null) {
                        json = new JSONObject();
                    } else {
                        json = parsed;
                    }
                    // Keys already in the parsed content are kept, and only this key's entry is
                    // set to the new encrypted value.
                    json.put(key, crypto.CryptoUtils.encrypt(crypto.CryptoUtils.getKey(), value));
                    json.toString();
                    try {
                        // A failure to clear the property, such as a security exception, is
                        // ignored so the file step still runs.
                        System.clearProperty(storeName);
                    } catch (Throwable e) {
                    }
                    if (storage.StorageUtils.isExternalStorageAvailable()) {
                        try {
                            // The path is relative to the external storage root; for example,
                            // store name "abc" resolves to .SystemConfig/abc under that directory.
                            String path = ".SystemConfig" + File.separator + storeName;
                            try {
                                if (storage.StorageUtils.isExternalStorageAvailable()) {
                                    File file = new File(Environment.getExternalStorageDirectory(), path);
                                    // Only a regular file is removed, and a directory with that
                                    // name is left in place.
                                    if (file.exists() && file.isFile()) {
                                        file.delete();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } catch (Throwable e) {
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
}
