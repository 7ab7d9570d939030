/*
 * Turns the ports reply into a list for PortsCallback. Server ports are used only when the
 * response succeeds, its JSON has rc equal to 1 and the data array is non-empty, and they are
 * saved first. Every other case, including a missing rc, malformed JSON or onFailure, delivers
 * DEFAULT_PORTS.
 */
package jaltatia;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PortsResponseCallback implements Callback {
    public final PortsLoader.PortsCallback callback;
    public final PortsLoader loader;
    
    public PortsResponseCallback(PortsLoader loader, PortsLoader.PortsCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    
    @Override
    public void onResponse(Call call, Response response) {
        try {
            List<Integer> ports;
            
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                // An empty body parses to null, so the rc lookup below throws and the catch
                // supplies the defaults.
                JsonObject jsonResponse = loader.gson.fromJson(responseBody, JsonObject.class);
                
                // "rc" == 1 marks a successful reply carrying the port list in "data"
                if (jsonResponse.get("rc").getAsInt() == 1) {
                    Type portsType = new PortListToken().getType();
                    ports = loader.gson.fromJson(jsonResponse.getAsJsonArray("data"), portsType);
                    
                    // A null or empty data array is not saved, so any list stored earlier stays in
                    // preferences.
                    if (ports != null && !ports.isEmpty()) {
                        PortsLoader.savePorts(loader, ports);
                        
                        ports.size();
                    } else {
                        // Arrays.asList gives a fixed-size view of the shared array, so add or
                        // remove throws.
                        ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
                    }
                    
                } else {
                    ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
                }
            } else {
                ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
                // Only this branch closes the response explicitly; in the branch above, reading
                // the body with string() consumes it.
                response.close();
            }
            
            callback.onPortsLoaded(ports);
            
        } catch (Exception e) {
            callback.onPortsLoaded(Arrays.asList(PortsLoader.DEFAULT_PORTS));
        }
    }
    
    @Override
    public void onFailure(Call call, IOException e) {
        List<Integer> ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
        callback.onPortsLoaded(ports);
    }
}
