/*
 * Formats times: play positions in milliseconds as clock text, the current moment as date strings,
 * and a "yyyy-MM-dd HH:mm:ss" timestamp as relative text built from string resources. getTimeAgo
 * uses the millisecond constants to pick its range.
 */
package cn.dalvetor.music.Tools;

import android.content.Context;

import cn.dalvetor.music.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeTools {
    /**
     * s is in milliseconds. Formatting it as a UTC date turns it into a duration, so 125000 gives
     * "02:05". Above one hour the hour field is added, and from 24 hours on the hour wraps back to
     * 00.
     */
    public static String getTime(int s) {
        DateFormat format;
        if (s > 1000 * 60 * 60) {
            format = new SimpleDateFormat("HH:mm:ss");
        } else {
            format = new SimpleDateFormat("mm:ss");
        }
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(s);
    }

    /**
     * The 00: prefix is literal text, and this method uses the default time zone rather than UTC.
     */
    public static String getTime1(int s) {
        DateFormat format = new SimpleDateFormat("00:mm:ss");
        return format.format(s);
    }

    /**
     * hh is the 12-hour clock, with no AM/PM marker.
     */
    public static String getTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    public static String getAllTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(System.currentTimeMillis());
    }


    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * 1000;
    private static final int HOUR_MILLIS = 60 * 60 * 1000;
    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static String getTimeAgo(String mySdate, Context context) {

        String result = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sdate = new Date();
        try {
            sdate = format.parse(mySdate);
        } catch (Exception e) {
            return null;
        }
        long time = sdate.getTime();
        // Times below 1e12 are taken as seconds and scaled to milliseconds.
        if (time < 1000000000000L) {
            time *= 1000;
        }
        long now = System.currentTimeMillis();
        // Future or non-positive times give null, as does an unparsable string.
        if (time > now || time <= 0) return null;
        long diff = now - time;

        // A diff of 75 minutes falls in the 50-to-90-minute range and gives an_hour_ago. A diff of
        // 3 hours gives "3 " plus s_hour_ago, and 50 hours gives "2 " plus days_ago.
        if (diff < MINUTE_MILLIS) {
            result = context.getResources().getString(R.string.just_now);
        } else if (diff < 2 * MINUTE_MILLIS) {
            result = context.getResources().getString(R.string.a_minute_ago);
        } else if (diff < 50 * MINUTE_MILLIS) {
            result = diff / MINUTE_MILLIS + " " + context.getResources().getString(R.string.s_minute_ago);
        } else if (diff < 90 * MINUTE_MILLIS) {
            result = context.getResources().getString(R.string.an_hour_ago);
        } else if (diff < 24 * HOUR_MILLIS) {
            result = diff / HOUR_MILLIS + " " + context.getResources().getString(R.string.s_hour_ago);
        } else if (diff < 48 * HOUR_MILLIS) {
            result = context.getResources().getString(R.string.yesterday);
        } else {
            result = diff / DAY_MILLIS + " " + context.getResources().getString(R.string.days_ago);
        }

        return result;
    }

}
