// Stand-in for OPPO's (HeyTap) push SDK service (com.heytap.msp.push.service.DataMessageCallbackService),
// which no registry serves: a Service that nothing binds, as no message ever arrives.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
