package jaltatia;

import ea.h_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import jd.b0_2;
import jd.e_2;
import jd.f_2;

public final class PortsResponseCallback implements f_2 {
    public final PortsLoader.PortsCallback callback;
    public final PortsLoader loader;
    
    public PortsResponseCallback(PortsLoader loader, PortsLoader.PortsCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    
    @Override
    public void a(e_2 call, b0_2 response) {
        try {
            List<Integer> ports;
            
            if (response.O() && response.a() != null) {
                String responseBody = response.a().r();
                h_2 jsonResponse = loader.gson.fromJson(responseBody, h_2.class);
                
                // "rc" == 1 marks a successful reply carrying the port list in "data"
                if (jsonResponse.F("rc").c() == 1) {
                    Type portsType = new PortListToken().d();
                    ports = loader.gson.fromJson(jsonResponse.G("data"), portsType);
                    
                    if (ports != null && !ports.isEmpty()) {
                        PortsLoader.savePorts(loader, ports);
                        
                        ports.size();
                    } else {
                        ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
                    }
                    
                } else {
                    ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
                }
            } else {
                ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
                response.close();
            }
            
            callback.onPortsLoaded(ports);
            
        } catch (Exception e) {
            callback.onPortsLoaded(Arrays.asList(PortsLoader.DEFAULT_PORTS));
        }
    }
    
    @Override
    public void b(e_2 call, IOException e) {
        List<Integer> ports = Arrays.asList(PortsLoader.DEFAULT_PORTS);
        callback.onPortsLoaded(ports);
    }
}
