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
        List<Object> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().invokeMethod("com.ralbebex.jaltatia_flutter/methods",
                "getName", null, new MethodChannel.Result() {
                    public void success(Object result) { replies.add(result); }
                    public void error(String code, String message, Object details) { replies.add(code); }
                    public void notImplemented() { replies.add("notImplemented"); }
                });
        assertEquals(List.of("JaltaTia Android SDK"), replies);
    }
}
