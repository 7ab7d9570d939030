package auth;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import jaltatia.DomainConfig;
import jd.a0_2;
import jd.b0_2;
import jd.e_2;
import jd.f_2;
import jd.w_2;
import jd.x_2;
import jd.z_2;

/**
 * 应用授权: the SDK backend checks the app id and answers {"rc":1,"data":{"key","iv"}}; the key and iv
 * encrypt the playlists pushed to JaltaTia devices. Until it succeeds the SDK does not scan.
 */
public class AuthManager {

    public interface AuthCallback {
        void onSuccess();

        void onError(Exception e);
    }

    /** Base64 AES key and iv handed out by the backend for this app id. */
    public String key;
    public String iv;

    private volatile boolean authorized = false;
    private final DomainConfig domains;
    private final x_2 httpClient;
    private final Gson gson = new Gson();

    public AuthManager(Context context) {
        this.domains = new DomainConfig(context);
        this.httpClient = new x_2.a_2()
                .b(10, TimeUnit.SECONDS)
                .G(10, TimeUnit.SECONDS)
                .a();
    }

    public void authorize(String appId, AuthCallback callback) {
        domains.requestPath("/jaltatia/app/auth", url -> {
            try {
                z_2 request = new z_2.a_2()
                        .i(url)
                        .g(a0_2.c(w_2.f("application/x-www-form-urlencoded"), "appId=" + URLEncoder.encode(appId, "UTF-8")))
                        .b();
                httpClient.x(request).r(new f_2() {
                    @Override
                    public void a(e_2 call, b0_2 response) {
                        try {
                            AuthReply reply = response.O() && response.a() != null
                                    ? gson.fromJson(response.a().r(), AuthReply.class) : null;
                            if (reply != null && reply.rc == 1 && reply.data != null) {
                                key = reply.data.key;
                                iv = reply.data.iv;
                                authorized = true;
                                callback.onSuccess();
                            } else {
                                authorized = false;
                                callback.onError(new Exception(reply != null && reply.msg != null ? reply.msg : "授权失败"));
                            }
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void b(e_2 call, IOException e) {
                        callback.onError(e);
                    }
                });
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public boolean isAuthorized() {
        return authorized;
    }

    static class AuthReply {
        int rc;
        String msg;
        Keys data;
    }

    static class Keys {
        String key;
        String iv;
    }
}
