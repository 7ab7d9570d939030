// Stand-in for the Lelink casting SDK's browse callback (com.hpplay.sdk.source.browse.api), which no
// registry serves. Called on the SDK's thread with the receivers found so far.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_ERROR = -1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
