package jaltatia;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jd.x_2;
import jd.z_2;

public class PortsLoader {
    public interface PortsCallback {
        void onPortsLoaded(List<Integer> ports);
    }
    
    public final x_2 httpClient;
    public final Gson gson;
    public final DomainConfig domains;
    public final SharedPreferences preferences;
    
    public static final Integer[] DEFAULT_PORTS = {
        8200, 49152, 49153, 49154, 49155, 49156, 49002,
        8080, 8008, 9000, 5000, 7000, 80
    };
    
    public PortsLoader(Context context) {
        this.preferences = context.getSharedPreferences("jaltatia_config", Context.MODE_PRIVATE);
        this.gson = new Gson();
        this.httpClient = new x_2.a_2()
            .b(10, TimeUnit.SECONDS)
            .G(10, TimeUnit.SECONDS)
            .a();
        this.domains = new DomainConfig(context);
    }
    
    public void fetchPorts(PortsCallback callback) {
        try {
            domains.requestPath("/jaltatia/app/dlna-ports", new DomainConfig.DomainCallback() {
                @Override
                public void onDomainResolved(String portsUrl) {
                    z_2 request = new z_2.a_2()
                        .i(portsUrl)
                        .c()
                        .a("Content-Type", "application/json")
                        .b();

                    httpClient.x(request).r(new PortsResponseCallback(PortsLoader.this, callback));
                }
            });
            
        } catch (Exception e) {
            callback.onPortsLoaded(Arrays.asList(DEFAULT_PORTS));
        }
    }
    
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
