package com.ralbebex.jaltatia_flutter;

import com.ralbebex.CastHarness;
import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.discovery.protocol.DlnaDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.CastRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JaltatiaFlutterPluginTest extends CastHarness {

    @Test
    public void initializeAuthorizesTheAppAndTakesThePortsFromTheBackend() {
        Map<String, Object> reply = callMap("initialize", Map.of("appId", APP_ID));

        assertEquals(true, reply.get("success"));
        assertEquals(true, call("isAuthorized", null));
        DlnaDiscovery dlna = (DlnaDiscovery) JaltaTia.instance.discoveryManager.protocols.get(0);
        assertEquals(CastRoutes.ports(server.store), Arrays.stream(dlna.ports).boxed().toList());
    }

    @Test
    public void anUnknownAppIsRefusedAndCannotScan() {
        Map<String, Object> reply = callMap("initialize", Map.of("appId", "someone_else"));

        assertEquals(false, reply.get("success"));
        assertEquals("appId not registered", reply.get("message"));
        call("startDiscovery", Map.of("timeout", 1000));
        assertTrue(events.isEmpty());
    }

    @Test
    public void discoveryListsTheLoopbackRendererAndReceiver() {
        List<Map<String, Object>> devices = discover();

        assertEquals(2, devices.size());
        Map<String, Object> dlna = devices.stream().filter(d -> "DLNA".equals(d.get("type"))).findFirst().get();
        assertEquals("Loopback TV", dlna.get("name"));
        assertEquals(renderer.udn, dlna.get("deviceId"));
        Map<String, Object> jaltatia = devices.stream().filter(d -> "JALTATIA".equals(d.get("type"))).findFirst().get();
        assertEquals("jaltatia_127_0_0_1", jaltatia.get("deviceId"));
        assertEquals("Living Room", jaltatia.get("name"));
        assertEquals("127.0.0.1", jaltatia.get("ipAddress"));
    }
}
