package cn.dalvetor.music.utils;

import android.content.Context;
import android.os.Handler;

import cn.dalvetor.music.Tools.SmsObserver;

/**
 * The alternate screens' name for Tools.SmsObserver.
 */
public class SmsContentObserver extends SmsObserver {

    public SmsContentObserver(Context context, Handler handler) {
        super(context, handler);
    }
}
