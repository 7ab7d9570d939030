/*
 * Reads the resolver's reply and completes the pending request. When O() holds, a body is present
 * and the parsed reply passes I("url"), the value of F("url") becomes baseUrl and is cached, and
 * the callback gets that value joined with the path. Every other outcome, including exceptions and
 * b, falls back to useBackupUrl.
 */
package jaltatia;

import ea.h_2;

import java.io.IOException;

import jd.b0_2;
import jd.e_2;
import jd.f_2;

public final class DomainResolveCallback implements f_2 {
    public final DomainConfig.FallbackHandler callback;
    public final DomainConfig domains;
    
    public DomainResolveCallback(DomainConfig domains, BackupUrlCallback callback) {
        this.domains = domains;
        this.callback = callback;
    }
    
    @Override
    public void a(e_2 call, b0_2 response) {
        try {
            if (response.O() && response.a() != null) {
                String responseBody = response.a().r();
                h_2 jsonResponse = domains.gson.fromJson(responseBody, h_2.class);

                if (jsonResponse.I("url")) {
                    String newDomain = jsonResponse.F("url").v();

                    domains.baseUrl = newDomain;
                    DomainConfig.cacheDomain(domains, newDomain);

                    // The cast holds because the constructor only accepts a BackupUrlCallback.
                    BackupUrlCallback backup = (BackupUrlCallback) callback;
                    String fullUrl = newDomain + backup.target.path;
                    backup.target.callback.onDomainResolved(fullUrl);
                    // Returning here skips the fallback below, so this path does not reach
                    // useBackupUrl.
                    return;
                }
            } else {
                response.n();
                response.close();
            }

            ((BackupUrlCallback) callback).useBackupUrl();

        } catch (Exception e) {
            ((BackupUrlCallback) callback).useBackupUrl();
        }
    }
    
    @Override
    public void b(e_2 call, IOException e) {
        ((BackupUrlCallback) callback).useBackupUrl();
    }
}
