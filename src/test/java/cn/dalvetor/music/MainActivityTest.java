package cn.dalvetor.music;

import android.view.WindowManager;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia_flutter.JaltatiaFlutterPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import plugin.douyinauth.DouyinAuthPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
        assertEquals(1, replies.size());
        return replies.get(0);
    }
}
