/*
 * Stand-in for a shrunk name (R8) of OkHttp's Callback: a = onResponse, b = onFailure.
 */
package jd;

import java.io.IOException;

public interface f_2 {
    void a(e_2 call, b0_2 response);

    void b(e_2 call, IOException e);
}
