/*
 * Stand-in for a shrunk name (R8) of OkHttp's RequestBody; hands on to okhttp3.RequestBody.
 */
package jd;

import okhttp3.RequestBody;

public final class a0_2 {

    final RequestBody body;

    private a0_2(RequestBody body) {
        this.body = body;
    }

    /** create(MediaType, String) */
    public static a0_2 c(w_2 type, String content) {
        return new a0_2(RequestBody.create(type.type, content));
    }
}
