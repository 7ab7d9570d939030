package cn.dalvetor.music.Tools;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and hands the verification code of the newest message to the handler
 * (what 1, obj the code).
 */
public class SmsObserver extends ContentObserver {
    private final Context context;
    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = Pattern.compile("\\d{4,6}").matcher(cursor.getString(0));
                if (matcher.find()) {
                    handler.obtainMessage(1, matcher.group()).sendToTarget();
                }
            }
        } catch (RuntimeException e) {
            // no permission to read SMS: the user types the code
        }
    }
}
