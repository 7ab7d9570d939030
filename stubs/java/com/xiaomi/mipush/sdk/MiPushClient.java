// Stand-in for Xiaomi's push SDK (com.xiaomi.mipush.sdk), which no registry serves: registers
// nothing remote. registerPush reports a registration id made on the device, as a "register"
// command with result code 0, to every PushMessageReceiver the app's manifest declares.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String regId = UUID.nameUUIDFromBytes(("mipush:" + appId + ":" + app.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        MiPushCommandMessage message = new MiPushCommandMessage("register", Collections.singletonList(regId), 0);
        new Handler(Looper.getMainLooper()).post(() -> {
            ActivityInfo[] receivers;
            try {
                receivers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            if (receivers == null) return;
            for (ActivityInfo info : receivers) {
                try {
                    Class<?> type = Class.forName(info.name, true, app.getClassLoader());
                    if (!PushMessageReceiver.class.isAssignableFrom(type)) continue;
                    PushMessageReceiver receiver = (PushMessageReceiver) type.getDeclaredConstructor().newInstance();
                    receiver.onReceive(app, new Intent().putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
                } catch (ReflectiveOperationException e) {
                    // a receiver that cannot be made is skipped
                }
            }
        });
    }
}
