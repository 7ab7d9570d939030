/*
 * Holds the current backend base URL and checks it before each request. The constructor loads a
 * cached domain if it is less than 30 minutes old. requestPath joins baseUrl with a path, probes
 * the result, and passes a CallbackTarget down the chain DomainCheckCallback, then
 * DomainResolveCallback, then BackupUrlCallback. A domain learned from the resolver replaces
 * baseUrl and is stored by cacheDomain, which loadCachedDomain reads the next time a DomainConfig
 * is built.
 */
package jaltatia;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import jd.x_2;
import jd.z_2;

public final class DomainConfig {
    public final x_2 httpClient;
    public final Gson gson;
    public final SharedPreferences preferences;
    
    public String baseUrl;
    
    public interface DomainCallback {
        void onDomainResolved(String fullUrl);
    }
    
    public DomainConfig(Context context) {
        this.preferences = context.getSharedPreferences("jaltatia_server_config", Context.MODE_PRIVATE);
        this.gson = new Gson();
        
        this.httpClient = new x_2.a_2()
            .b(5, TimeUnit.SECONDS)
            .G(5, TimeUnit.SECONDS)
            .a();
            
        loadCachedDomain();
    }
    
    public final void requestPath(String path, DomainCallback callback) {
        StringBuilder fullUrl = new StringBuilder();
        if (baseUrl == null) {
            baseUrl = "https://backend.example";
        }
        fullUrl.append(baseUrl).append(path);

        String url = fullUrl.toString();

        // Carries this instance, the callback and the path, so that later fallback steps can
        // rebuild the URL on a different base.
        CallbackTarget target = new CallbackTarget(this, callback, path);

        z_2 request = new z_2.a_2()
            .i(url)
            .c()
            .a("User-Agent", "JaltaTia/1.0")
            .b();

        // short-timeout probe of the current domain; falls back to the resolver on failure
        x_2 domainClient = new x_2.a_2()
            .b(3, TimeUnit.SECONDS)
            .G(3, TimeUnit.SECONDS)
            .a();

        // A new client is built on every call for the probe, while the shared httpClient is kept
        // for resolver requests.
        domainClient.x(request).r(new DomainCheckCallback(url, target));
    }

    public final void loadCachedDomain() {
        try {
            String cachedDomain = preferences.getString("cached_domain", null);
            long lastUpdate = preferences.getLong("last_update", 0);
            
            // a cached domain is used for 30 minutes
            if (cachedDomain != null && 
                (System.currentTimeMillis() - lastUpdate) < 1800000) {
                // Example: a domain stored 20 minutes ago gives 1,200,000 ms, which is under
                // 1,800,000, so the cached domain is used; a clock set backwards gives a negative
                // difference, which also passes.
                baseUrl = cachedDomain;
            } else {
                baseUrl = "https://backend.example";
            }
        } catch (Exception e) {
            baseUrl = "https://backend.example";
        }
    }
    
    /**
     * Errors are swallowed; the caller has already set baseUrl, so only a later start loses the
     * new domain.
     */
    public static void cacheDomain(DomainConfig domainConfig, String domain) {
        try {
            domainConfig.preferences.edit()
                .putString("cached_domain", domain)
                .putLong("last_update", System.currentTimeMillis())
                .apply();
        } catch (Exception e) {
        }
    }
    
    public interface FallbackHandler {
    }
    
    public interface PendingRequest {
    }
    
    static final class CallbackTarget implements PendingRequest {
        final DomainConfig owner;
        final DomainCallback callback;
        final String path;
        
        CallbackTarget(DomainConfig owner, DomainCallback callback, String path) {
            this.owner = owner;
            this.callback = callback;
            this.path = path;
        }
    }
}
