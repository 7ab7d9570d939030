/*
 * Keeps discovered DLNA devices, keyed by USN, as Gson JSON under a single SharedPreferences key,
 * and probes a cached device's description URL to guess whether it is a renderer. saveDevices lays
 * the current devices over the stored history and writes the result back. loadDevices drops
 * entries older than 30 days, and removeDevice and clear edit the same stored key. A device that
 * is saved again gets a fresh timestamp, while a device carried over from history keeps its stored
 * one. Every method swallows its exceptions, so a failure leaves storage untouched or returns an
 * empty map or false.
 */
package dlna.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.model.DLNADevice;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DlnaDeviceCache {

    private static final String PREF_NAME = "dlna_device_cache";

    private static final String KEY = "cached_devices";

    /**
     * 30 days is 2,592,000,000 ms. An entry stamped at time t is left out by loadDevices once now
     * minus t reaches this value.
     */
    private static final long CACHE_DURATION_MS = TimeUnit.DAYS.toMillis(30);

    private final SharedPreferences prefs;

    private final OkHttpClient httpClient;

    private final Gson gson = new Gson();

    public DlnaDeviceCache(Context context) {

        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // isRenderer calls execute() on this client, which blocks. The one-second connect and read
        // timeouts limit how long an unreachable device can stall the caller.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .build();
    }

    public final void saveDevices(ConcurrentHashMap<String, JaltaTiaDevice> devices) {
        try {
            HashMap<String, CachedDevice> newDevices = new HashMap<>();

            for (JaltaTiaDevice jaltaTiaDevice : devices.values()) {
                DLNADevice device = jaltaTiaDevice.getDlnaDevice();
                // The USN is the map key, so a device without DLNA info or without a USN cannot be
                // stored and is skipped.
                if (device == null || device.getUsn() == null) continue;
                CachedDevice cd = new CachedDevice(device.getUsn(), device.getLocation(), device.getServer());
                newDevices.put(device.getUsn(), cd);
            }

            // 保留历史中未被新数据覆盖的旧设备
            HashMap<String, CachedDevice> history = loadDevices();
            // History comes from loadDevices, which has already dropped expired entries, so each
            // save also prunes them from storage. On a USN clash the fresh entry from this call
            // wins.
            for (Map.Entry<String, CachedDevice> entry : history.entrySet()) {
                if (!newDevices.containsKey(entry.getKey())) {
                    newDevices.put(entry.getKey(), entry.getValue());
                }
            }

            String json = gson.toJson(newDevices);
            prefs.edit().putString(KEY, json).apply();
        } catch (Exception e) {
            // Ignore
        }
    }

    public final void clear() {
        prefs.edit().remove(KEY).apply();
    }

    public final void removeDevice(String usn) {
        try {
            HashMap<String, CachedDevice> devices = loadDevices();
            // Storage is only rewritten when the USN was present. That rewrite also persists the
            // expiry filtering done by loadDevices.
            if (devices.remove(usn) != null) {
                String json = gson.toJson(devices);
                prefs.edit().putString(KEY, json).apply();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Fetches device.location with a GET. It returns true only when the response is successful,
     * has a body, and passes the text test below. A bad location, a timeout or any other error
     * gives false.
     */
    public final boolean isRenderer(CachedDevice device) {
        try {
            Request request = new Request.Builder()
                    .url(device.location)
                    .build();
            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String xml = response.body().string();

                    // This is a plain case-sensitive substring check, not XML parsing. For
                    // example, a body holding "device" and "AVTransport" anywhere passes, and one
                    // holding "Device" but no "device" fails.
                    return xml.contains("device") && (xml.contains("MediaRenderer") || xml.contains("AVTransport") || xml.contains("UPnP"));
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * A missing key reads as "{}", which gives an empty map. A parse failure also gives an empty
     * map. Expired entries are left out of the result here but are not deleted from storage.
     */
    public final HashMap<String, CachedDevice> loadDevices() {
        HashMap<String, CachedDevice> result = new HashMap<>();
        try {
            String json = prefs.getString(KEY, "{}");
            Map<String, CachedDevice> map = gson.fromJson(json, new DeviceMapTypeToken().getType());
            if (map != null) {
                long now = System.currentTimeMillis();
                for (Map.Entry<String, CachedDevice> entry : map.entrySet()) {
                    // Example: an entry stamped 31 days ago gives a difference above
                    // CACHE_DURATION_MS and is skipped. One stamped 29 days ago is kept.
                    if (now - entry.getValue().timestamp < CACHE_DURATION_MS) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Record that is round-tripped through Gson. When built in code, timestamp is the creation
     * time; when loaded, timestamp is the value stored in JSON.
     */
    public static class CachedDevice {

        public final String usn;

        public final String location;

        public final String server;

        public final long timestamp;

        public CachedDevice(String usn, String location, String server) {
            this.usn = usn;
            this.location = location;
            this.server = server;
            timestamp = System.currentTimeMillis();
        }
    }

}
