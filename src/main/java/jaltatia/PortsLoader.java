/*
 * Fetches a port list from the /jaltatia/app/dlna-ports path and falls back to DEFAULT_PORTS.
 * fetchPorts first lets DomainConfig settle on a base URL, then sends a GET through this loader's
 * own 10-second OkHttp client and hands the reply to PortsResponseCallback, which saves good lists
 * through savePorts.
 */
package jaltatia;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PortsLoader {
    public interface PortsCallback {
        void onPortsLoaded(List<Integer> ports);
    }
    
    public final OkHttpClient httpClient;
    public final Gson gson;
    public final DomainConfig domains;
    public final SharedPreferences preferences;
    
    /**
     * Handed out as a fixed-size list view over this shared array whenever no usable list arrives.
     */
    public static final Integer[] DEFAULT_PORTS = {
        8200, 49152, 49153, 49154, 49155, 49156, 49002,
        8080, 8008, 9000, 5000, 7000, 80
    };
    
    public PortsLoader(Context context) {
        this.preferences = context.getSharedPreferences("jaltatia_config", Context.MODE_PRIVATE);
        this.gson = new Gson();
        this.httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
        // Each loader builds its own DomainConfig, which reads the cached domain at once.
        this.domains = new DomainConfig(context);
    }
    
    public void fetchPorts(PortsCallback callback) {
        try {
            domains.requestPath("/jaltatia/app/dlna-ports", new DomainConfig.DomainCallback() {
                @Override
                public void onDomainResolved(String portsUrl) {
                    Request request = new Request.Builder()
                        .url(portsUrl)
                        .get()
                        .addHeader("Content-Type", "application/json")
                        .build();

                    httpClient.newCall(request).enqueue(new PortsResponseCallback(PortsLoader.this, callback));
                }
            });
            
        } catch (Exception e) {
            // Only exceptions thrown while requestPath runs reach this catch; the enqueued call
            // reports through PortsResponseCallback.
            callback.onPortsLoaded(Arrays.asList(DEFAULT_PORTS));
        }
    }
    
    /**
     * Saves the list as JSON under dlna_ports, in a preferences file separate from DomainConfig's,
     * so the two last_update keys do not collide; errors are dropped.
     */
    public static void savePorts(PortsLoader loader, List<Integer> ports) {
        try {
            String portsJson = loader.gson.toJson(ports);
            
            loader.preferences.edit()
                .putString("dlna_ports", portsJson)
                .putLong("last_update", System.currentTimeMillis())
                .apply();
                
        } catch (Exception e) {
        }
    }
}
