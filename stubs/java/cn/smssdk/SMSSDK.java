// Stand-in for the MobSMS SDK's SMSSDK (cn.smssdk, not served by a registry): a plain stand-in for an SMS
// service. A code request goes to the stand-in server (mob/sms/send at the API base), which keeps the code it
// "sends" and checks it when the app's server is given it; the registered handlers are told the result, on a
// thread of its own as the SDK does.
package cn.smssdk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.general.SPApplication;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(final String country, final String phone) {
        final List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<>(HANDLERS);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = RESULT_ERROR;
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(SPApplication.app().apiBase() + "mob/sms/send").openConnection();
                    http.setDoOutput(true);
                    http.getOutputStream().write(("zone=" + URLEncoder.encode(country, "UTF-8") + "&phone=" + URLEncoder.encode(phone, "UTF-8")).getBytes("UTF-8"));
                    if (http.getResponseCode() == 200) result = RESULT_COMPLETE;
                    http.disconnect();
                } catch (Exception ignored) {
                }
                for (EventHandler handler : handlers) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, false);
                }
            }
        }).start();
    }
}
