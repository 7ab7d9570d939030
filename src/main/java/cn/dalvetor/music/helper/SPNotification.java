/*
 * Posts simple notifications with the launcher icon through a NotificationManager that is fetched
 * on first use. On API 26 and later, notifications go through the high-importance channel sID,
 * which createNotificationChannel must have registered first; older versions use the compat
 * builder without a channel. createNotificationChannel also registers a second, default-importance
 * channel with its sound and vibration turned off. sendNotification always uses id 1, so each new
 * notification replaces the previous one, and clear cancels all of the app's notifications.
 */
package cn.dalvetor.music.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.dalvetor.music.R;

public class SPNotification extends ContextWrapper {
    /**
     * Channel id used by getNotification_26; sName is the channel's user-visible name.
     */
    public static final String sID = "subat_01";
    public static final String sName = "日常消息";
    private NotificationManager mManager;

    public SPNotification(Context base) {
        super(base);

    }

    public void sendNotification(String title, String content) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getNotification_26(title, content).build();
        } else {
            notification = getNotification_25(title, content).build();
        }
        getmManager().notify(1, notification);
    }

    public void clear() {
        getmManager().cancelAll();
    }

    /**
     * Fetched on first use and reused afterwards.
     */
    public NotificationManager getmManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public NotificationCompat.Builder getNotification_25(String title, String content) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);
    }

    /**
     * Uses NotificationChannel, which exists only from API 26 on, so callers must check the
     * version first. Re-creating an existing channel does not undo changes the user made to it.
     */
    public void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel channel2 = new NotificationChannel("subat_02", "迷你播放器", NotificationManager.IMPORTANCE_DEFAULT);
        // A null sound plus disabled vibration makes this second channel silent.
        channel2.setSound(null, null);
        channel2.enableVibration(false);
        getmManager().createNotificationChannel(channel2);
        getmManager().createNotificationChannel(channel);
    }

    /**
     * Auto-cancel dismisses the notification when the user taps it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification_26(String title, String content) {
        return new Notification.Builder(getApplicationContext(), sID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);
    }
}
