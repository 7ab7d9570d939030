/*
 * Stand-in for a shrunk name (R8) of OkHttp's Call; hands on to okhttp3.Call.
 */
package jd;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e_2 {

    private final Call call;

    e_2(Call call) {
        this.call = call;
    }

    /** enqueue; the response is closed once the callback returns */
    public void r(f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.b(e_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (b0_2 wrapped = new b0_2(response)) {
                    callback.a(e_2.this, wrapped);
                }
            }
        });
    }
}
