package cn.dalvetor.music;

import android.content.Context;
import android.view.WindowManager;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia_flutter.JaltatiaFlutterPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import io.flutter.plugin.common.MethodChannel;
import plugin.douyinauth.DouyinAuthPlugin;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String CAST = "com.ralbebex.jaltatia_flutter/";

    @After
    public void tearDown() {
        if (JaltaTia.instance != null) JaltaTia.instance.shutdown();
    }

    @Test
    public void startRegistersThePluginsAndSecuresTheWindow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        int flags = activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertTrue(activity.getFlutterEngine().getPlugins().has(JaltatiaFlutterPlugin.class));
        assertTrue(activity.getFlutterEngine().getPlugins().has(DouyinAuthPlugin.class));

        // the Dart side reaches the casting plugin through its method channel
        assertEquals("JaltaTia Android SDK", call(activity, "com.ralbebex.jaltatia_flutter/methods", "getName", null));
    }

    @Test
    public void theCastingSdksLicenceCheckRefusesTheApp() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("cast.interfaces", "127.0.0.1");
        // the SDK's backend: the domain it has resolved, here the stand-in server
        RuntimeEnvironment.getApplication().getSharedPreferences("jaltatia_server_config", Context.MODE_PRIVATE).edit()
                .putString("cached_domain", server.baseUrl().replaceAll("/$", ""))
                .putLong("last_update", System.currentTimeMillis()).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> events = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().listen(CAST + "events", null, events::add);

        Map<String, Object> reply = (Map<String, Object>) call(activity, CAST + "methods", "initialize", Map.of("appId", "dalvetor_music"));
        assertEquals(false, reply.get("success"));
        assertEquals("appId not authorized", reply.get("message"));
        assertEquals(false, call(activity, CAST + "methods", "isAuthorized", null));
        call(activity, CAST + "methods", "startDiscovery", Map.of("timeout", 1000));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(events.isEmpty());
        assertEquals(List.of(), call(activity, CAST + "methods", "getDevices", null));
        Map<String, Object> tv = Map.of("deviceId", "jaltatia_127_0_0_1");
        assertEquals("INVALID_DEVICE", call(activity, CAST + "methods", "cast", Map.of("device", tv, "url", server.baseUrl() + "media/a.mp3", "title", "A", "type", "audio")));
        assertEquals("INVALID_DEVICE", call(activity, CAST + "methods", "pause", Map.of("device", tv)));
        server.stop();
    }

    @Test
    public void douyinSignInAnswersThatTheAppIsNotInstalled() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(null, call(activity, "douyin_auth", "init", Map.of("appId", "aw_client_key")));
        assertEquals(false, call(activity, "douyin_auth", "isDouyinInstalled", null));
        assertEquals(false, call(activity, "douyin_auth", "login", Map.of("scopes", "user_info")));
        assertEquals("notImplemented", call(activity, "douyin_auth", "logout", null));
    }

    private static Object call(MainActivity activity, String channel, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("notImplemented"); }
        });
        long end = System.currentTimeMillis() + 15000;
        while (replies.isEmpty()) {
            if (System.currentTimeMillis() > end) fail("no reply to " + method);
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000);
        }
        return replies.get(0);
    }
}
