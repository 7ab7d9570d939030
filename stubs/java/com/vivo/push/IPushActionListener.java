// Stand-in for vivo's push SDK callback (com.vivo.push), which no registry serves. State 0 is
// success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
