// Stand-in for OPPO's (HeyTap) push SDK (com.heytap.msp.push.HeytapPushManager), which no registry
// serves: registers nothing remote; register reports a registration id made on the device, with
// code 0, to the callback on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String registerId = UUID.nameUUIDFromBytes(("heytap:" + appKey + ":" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, registerId));
    }
}
