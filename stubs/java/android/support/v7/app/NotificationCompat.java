// Stand-in for android.support.v7.app.NotificationCompat (removed from appcompat-v7 28, the served version):
// the v4 NotificationCompat, with a Builder made from a Context alone.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
