/*
 * Stand-in for a shrunk name (R8) of OkHttp's Response; hands on to okhttp3.Response.
 */
package jd;

import java.io.Closeable;

import okhttp3.Response;

public final class b0_2 implements Closeable {

    private final Response response;

    b0_2(Response response) {
        this.response = response;
    }

    /** isSuccessful */
    public boolean O() {
        return response.isSuccessful();
    }

    /** code */
    public int n() {
        return response.code();
    }

    /** body, or null */
    public c0_2 a() {
        return response.body() == null ? null : new c0_2(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
