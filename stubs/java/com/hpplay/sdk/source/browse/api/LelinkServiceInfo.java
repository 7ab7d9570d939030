// Stand-in for the Lelink casting SDK's device entry (com.hpplay.sdk.source.browse.api), which no
// registry serves. The app only holds it in a field; no device is ever found.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
}
