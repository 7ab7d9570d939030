/*
 * Stand-in for a shrunk name (R8) of the Douyin Open SDK's API factory; the SDK and the Douyin app (a sign-in
 * service) can't be had. b(config) keeps the config; a(activity) gives the API, which answers that the
 * Douyin app is not installed, so an authorize request is not sent.
 */
package i8;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public final class d_2 {

    static a_2 config;

    /** init: true when the config has a client key */
    public static boolean b(a_2 value) {
        config = value;
        return value != null && value.clientKey != null && !value.clientKey.isEmpty();
    }

    /** create the API for an activity */
    public static c_2 a(Activity activity) {
        return new c_2();
    }

    public static final class c_2 {
        public boolean isAppInstalled() {
            return false;
        }

        /** authorize: false, the request is not sent (no Douyin app) */
        public boolean d(Authorization.Request request) {
            return config != null && isAppInstalled();
        }
    }
}
