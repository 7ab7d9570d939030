package com.ralbebex.jaltatia_flutter;

import com.ralbebex.CastHarness;
import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.discovery.protocol.DlnaDiscovery;
import com.ralbebex.jaltatia.protocol.OperationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jaltatia.PortsLoader;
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
    public void portsCachedWithinADayAreUsedAndAnEmptyBackendListGivesTheDefaults() {
        android.content.SharedPreferences config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("jaltatia_config", android.content.Context.MODE_PRIVATE);
        config.edit().putString("dlna_ports", "[8200,9000]").putLong("last_update", System.currentTimeMillis()).commit();
        callMap("initialize", Map.of("appId", APP_ID));
        DlnaDiscovery dlna = (DlnaDiscovery) JaltaTia.instance.discoveryManager.protocols.get(0);
        assertEquals(List.of(8200, 9000), Arrays.stream(dlna.ports).boxed().toList());

        config.edit().putLong("last_update", 0L).commit();
        server.store.list("cast_ports").clear();
        callMap("initialize", Map.of("appId", APP_ID));
        assertEquals(Arrays.asList(PortsLoader.DEFAULT_PORTS), Arrays.stream(dlna.ports).boxed().toList());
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

    @Test
    public void castPlaysTheMediaOnTheRenderer() {
        Map<String, Object> tv = device(discover(), "DLNA");
        String url = server.baseUrl() + "media/song.mp3?a=1&b=2";

        Map<String, Object> reply = callMap("cast", Map.of("device", tv, "url", url, "title", "Song", "type", "audio"));

        assertEquals(true, reply.get("success"));
        assertEquals(url, renderer.uri);
        assertEquals("PLAYING", renderer.state);
        assertEquals(1, call("getActiveConnectionCount", null));
    }

    @Test
    public void transportControlsAndQueriesOnTheRenderer() {
        Map<String, Object> tv = device(discover(), "DLNA");
        callMap("cast", Map.of("device", tv, "url", server.baseUrl() + "media/film.mp4", "title", "Film", "type", "video"));

        assertEquals(true, callMap("pause", Map.of("device", tv)).get("success"));
        assertEquals("PAUSED_PLAYBACK", callMap("getPlayState", Map.of("device", tv)).get("data"));
        assertEquals(true, callMap("seek", Map.of("device", tv, "seconds", 65)).get("success"));
        assertEquals(true, callMap("forward", Map.of("device", tv, "seconds", 10)).get("success"));
        assertEquals(Map.of("value", 75), callMap("getCurrentTime", Map.of("device", tv)).get("data"));
        assertEquals(true, callMap("rewind", Map.of("device", tv, "seconds", 100)).get("success"));
        assertEquals(0, renderer.position);
        assertEquals(true, callMap("play", Map.of("device", tv)).get("success"));
        assertEquals("PLAYING", renderer.state);
        assertEquals(true, callMap("stop", Map.of("device", tv)).get("success"));
        assertEquals("STOPPED", renderer.state);
        // a transition the renderer refuses (UPnPError) comes back as a failure
        Map<String, Object> refused = callMap("pause", Map.of("device", tv));
        assertEquals(false, refused.get("success"));
        assertEquals("Failed to pause", refused.get("message"));
    }

    @Test
    public void volumeAndMuteOnTheRenderer() {
        Map<String, Object> tv = device(discover(), "DLNA");
        callMap("createController", Map.of("device", tv));

        assertEquals(true, callMap("setVolume", Map.of("device", tv, "volume", 140)).get("success"));
        assertEquals(100, renderer.volume);
        callMap("setVolume", Map.of("device", tv, "volume", 40));
        assertEquals(Map.of("value", 40), callMap("getVolume", Map.of("device", tv)).get("data"));
        OperationResponse[] muted = new OperationResponse[1];
        JaltaTia.instance.getController(JaltaTia.instance.getDevice(renderer.udn)).setMute(true, r -> muted[0] = r);
        await(() -> muted[0] != null);
        assertTrue(muted[0].isSuccess());
        assertTrue(renderer.muted);
    }

    @Test
    public void noControllerBeforeConnecting() {
        Map<String, Object> tv = device(discover(), "DLNA");

        assertEquals("error:NO_CONTROLLER", call("play", Map.of("device", tv)));
        assertEquals("error:INVALID_DEVICE", call("play", Map.of("device", Map.of("deviceId", "gone"))));
    }
}
