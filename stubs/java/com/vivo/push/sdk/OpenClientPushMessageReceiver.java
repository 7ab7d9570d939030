// Stand-in for vivo's push SDK receiver (com.vivo.push.sdk.OpenClientPushMessageReceiver), which no
// registry serves: a BroadcastReceiver that nothing calls, as no message ever arrives.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
