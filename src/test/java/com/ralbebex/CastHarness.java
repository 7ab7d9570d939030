package com.ralbebex;

import android.content.Context;

import com.ralbebex.jaltatia.JaltaTia;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.dalvetor.music.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import server.CastRoutes;
import server.StubServer;
import server.cast.DlnaRenderer;
import server.cast.JaltaTiaReceiver;

import static org.junit.Assert.fail;

/**
 * Casting on loopback: the backend stand-in (the SDK's vendor backend), a DLNA renderer and a JaltaTia
 * receiver on 127.0.0.1, and MainActivity on the Flutter engine stand-in; the test does the Dart side's
 * part through the engine's channels.
 */
public abstract class CastHarness {

    protected static final String METHODS = "com.ralbebex.jaltatia_flutter/methods";
    protected static final String APP_ID = "dalvetor_music";

    protected StubServer server;
    protected DlnaRenderer renderer;
    protected JaltaTiaReceiver receiver;
    protected DartExecutor dart;
    protected final List<Map<String, Object>> events = new ArrayList<>();
    private FileLock lock;

    @Before
    public void startCasting() throws Exception {
        // the receiver's port is fixed by the protocol: runs on one machine take turns
        lock = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), "jaltatia-8899.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        server = StubServer.start();
        System.setProperty("cast.interfaces", "127.0.0.1");
        // the SDK's backend setting: the domain it has resolved, here the stand-in server
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("jaltatia_server_config", Context.MODE_PRIVATE).edit()
                .putString("cached_domain", server.baseUrl().replaceAll("/$", ""))
                .putLong("last_update", System.currentTimeMillis()).commit();
        renderer = new DlnaRenderer("Loopback TV", CastRoutes.ports(server.store));
        receiver = new JaltaTiaReceiver("Living Room", appId -> CastRoutes.appKeys(server.store, appId));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.listen("com.ralbebex.jaltatia_flutter/events", null, event -> events.add((Map<String, Object>) event));
    }

    @After
    public void stopCasting() throws Exception {
        if (JaltaTia.instance != null) JaltaTia.instance.shutdown();
        renderer.stop();
        receiver.stop();
        server.stop();
        lock.channel().close();
    }

    /** A Dart MethodChannel call: its reply (a value, or "error:CODE" / "notImplemented"). */
    protected Object call(String method, Map<String, Object> arguments) {
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        dart.invokeMethod(METHODS, method, arguments, new MethodChannel.Result() {
            public void success(Object result) { reply[0] = result; done[0] = true; }
            public void error(String code, String message, Object details) { reply[0] = "error:" + code; done[0] = true; }
            public void notImplemented() { reply[0] = "notImplemented"; done[0] = true; }
        });
        await(() -> done[0]);
        return reply[0];
    }

    protected Map<String, Object> callMap(String method, Map<String, Object> arguments) {
        return (Map<String, Object>) call(method, arguments);
    }

    /** initialize + startDiscovery; the devices of the last deviceListChanged event once the scan stopped. */
    protected List<Map<String, Object>> discover() {
        call("initialize", Map.of("appId", APP_ID));
        call("startDiscovery", Map.of("timeout", 3000));
        await(() -> events.stream().anyMatch(e -> "discoveryStopped".equals(e.get("type"))));
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Map<String, Object> e : events) {
            if ("deviceListChanged".equals(e.get("type"))) devices = (List<Map<String, Object>>) e.get("devices");
        }
        return devices;
    }

    protected static Map<String, Object> device(List<Map<String, Object>> devices, String type) {
        for (Map<String, Object> d : devices) if (type.equals(d.get("type"))) return Map.of("deviceId", d.get("deviceId"));
        throw new AssertionError("no " + type + " device in " + devices);
    }

    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
