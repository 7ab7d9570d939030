/*
 * Stand-in for a shrunk name (R8) under which the casting SDK calls OkHttp: jd.x_2 is OkHttpClient and
 * x_2.a_2 its Builder. It hands every call on to the real OkHttp 3 (okhttp3.OkHttpClient).
 */
package jd;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class x_2 {

    final OkHttpClient client;

    x_2(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public e_2 x(z_2 request) {
        return new e_2(client.newCall(request.request));
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public a_2 G(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** build */
        public x_2 a() {
            return new x_2(builder.build());
        }
    }
}
