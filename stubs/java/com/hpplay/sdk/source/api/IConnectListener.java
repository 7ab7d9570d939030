// Stand-in for the Lelink casting SDK's connection callback (com.hpplay.sdk.source.api), which no
// registry serves. Called on the SDK's thread.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
