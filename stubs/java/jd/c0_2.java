/*
 * Stand-in for a shrunk name (R8) of OkHttp's ResponseBody; hands on to okhttp3.ResponseBody.
 */
package jd;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class c0_2 {

    private final ResponseBody body;

    c0_2(ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String r() throws IOException {
        return body.string();
    }
}
