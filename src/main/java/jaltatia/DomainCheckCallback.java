/*
 * Handles the reply to the probe that DomainConfig.requestPath sends. In a, a response.n() value
 * below 500 (a 404 counts too) passes the probed URL straight to the waiting callback. A higher
 * value, or an IOException delivered to b, sends a request to the fixed resolver address instead
 * and lets DomainResolveCallback finish, with BackupUrlCallback as the last fallback.
 */
package jaltatia;

import java.io.IOException;

import jd.b0_2;
import jd.e_2;
import jd.f_2;
import jd.z_2;

public final class DomainCheckCallback implements f_2 {
    public final String url;
    public final DomainConfig.CallbackTarget target;

    public DomainCheckCallback(String url, DomainConfig.CallbackTarget target) {
        this.url = url;
        this.target = target;
    }

    @Override
    public void a(e_2 call, b0_2 response) {
        int statusCode = response.n();
        response.close();

        if (response.n() < 500) {
            target.callback.onDomainResolved(url);
        } else {
            // server error: ask the resolver for a new domain
            BackupUrlCallback backupCallback = new BackupUrlCallback(target);
            String backupUrl = "https://203.0.113.10:8899/jaltatia";

            z_2 request = new z_2.a_2()
                .i(backupUrl)
                .c()
                .b();

            // The resolver request goes through the owner's shared 5-second client, not the
            // 3-second probe client.
            target.owner.httpClient.x(request).r(new DomainResolveCallback(target.owner, backupCallback));
        }
    }

    @Override
    public void b(e_2 call, IOException e) {
        e.getMessage();
        BackupUrlCallback backupCallback = new BackupUrlCallback(target);
        String backupUrl = "https://203.0.113.10:8899/jaltatia";

        z_2 request = new z_2.a_2()
            .i(backupUrl)
            .c()
            .b();

        target.owner.httpClient.x(request).r(new DomainResolveCallback(target.owner, backupCallback));
    }
}
