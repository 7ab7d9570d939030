// Stand-in for the Lelink casting SDK's device entry (com.hpplay.sdk.source.browse.api), which no
// registry serves: a receiver that a browse found, by its name and its address.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;
    private final String ip;
    private final int port;

    public LelinkServiceInfo(String name, String ip, int port) {
        this.name = name;
        this.ip = ip;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
