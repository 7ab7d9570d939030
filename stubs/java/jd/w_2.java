/*
 * Stand-in for a shrunk name (R8) of OkHttp's MediaType; hands on to okhttp3.MediaType.
 */
package jd;

import okhttp3.MediaType;

public final class w_2 {

    final MediaType type;

    private w_2(MediaType type) {
        this.type = type;
    }

    /** get(String) */
    public static w_2 f(String type) {
        return new w_2(MediaType.get(type));
    }
}
