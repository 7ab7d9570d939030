/*
 * Requests runtime permissions for the top activity and reports the outcome to one accept listener
 * and one reject listener held on a shared singleton. Callers set the listeners and then call
 * request. request grants at once when nothing is missing; otherwise it asks the system for only
 * the missing permissions under request code 1002. getPermission must then receive the result
 * array for that request and compares it with the permissions that were asked for. Listeners stay
 * set between requests until they are replaced.
 */
package cn.dalvetor.music.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class SPPermission {
    public final static int code = 1002;
    private static volatile SPPermission mInstance;
    /**
     * Permissions still missing at the last request. getPermission reads this list, so
     * getPermission must not run before request.
     */
    ArrayList<String> notGetPerms;
    AcceptListener acceptListener;
    RejectListener rejectListener;

    public interface AcceptListener {
        void onAccept();
    }

    public interface RejectListener {
        void onReject();
    }

    public static SPPermission getInstance(){
        if (mInstance == null) {
            synchronized (SPPermission.class) {
                if (mInstance == null) {
                    mInstance = new SPPermission();
                }
            }
        }
        return mInstance;
    }

    public SPPermission onAccept(AcceptListener listener) {
        acceptListener = listener;
        return this;
    }

    public SPPermission onReject(RejectListener listener) {
        rejectListener = listener;
        return this;
    }

    /**
     * Example: with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is requested. With both
     * granted, onAccept runs synchronously and no system dialog appears.
     */
    public SPPermission request(String... perms) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        notGetPerms = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                notGetPerms.add(perm);
            }
        }

        if (notGetPerms.size() == 0) {
            if (acceptListener != null) {
                acceptListener.onAccept();
            }
        } else {
            ActivityCompat.requestPermissions(activity, notGetPerms.toArray(new String[0]), code);
        }

        return this;
    }

    public void getPermission(int[] grantResults) {
        // Results are only checked when they match the requested permissions
        boolean granted = grantResults.length == notGetPerms.size();

        // A count mismatch, such as an empty array, counts as not granted.
        if (grantResults.length == notGetPerms.size()) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }

        // At most one listener runs, and only if it has been set.
        if (acceptListener != null && granted) {
            acceptListener.onAccept();
        } else if (rejectListener != null && !granted) {
            rejectListener.onReject();
        }
    }
}
