/*
 * Stand-in for a shrunk name (R8) of OkHttp's Request (z_2) and Request.Builder (z_2.a_2); hands on to okhttp3.
 */
package jd;

import okhttp3.Request;

public final class z_2 {

    final Request request;

    z_2(Request request) {
        this.request = request;
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public a_2 i(String url) {
            builder.url(url);
            return this;
        }

        /** get */
        public a_2 c() {
            builder.get();
            return this;
        }

        /** addHeader */
        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** post */
        public a_2 g(a0_2 body) {
            builder.post(body.body);
            return this;
        }

        /** build */
        public z_2 b() {
            return new z_2(builder.build());
        }
    }
}
