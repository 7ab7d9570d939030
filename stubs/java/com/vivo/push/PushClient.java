// Stand-in for vivo's push SDK (com.vivo.push.PushClient), which no registry serves: registers
// nothing remote. turnOnPush reports success (0) on the main thread, after which getRegId gives a
// registration id made on the device.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final String packageName;
    private boolean turnedOn;

    private PushClient(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            turnedOn = true;
            if (listener != null) listener.onStateChanged(0);
        });
    }

    /** Null until push is turned on. */
    public String getRegId() {
        return turnedOn ? UUID.nameUUIDFromBytes(("vivo:" + packageName).getBytes(StandardCharsets.UTF_8)).toString() : null;
    }
}
