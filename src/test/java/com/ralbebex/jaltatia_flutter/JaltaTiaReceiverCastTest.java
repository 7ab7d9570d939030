package com.ralbebex.jaltatia_flutter;

import com.ralbebex.CastHarness;
import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.control.JaltaTiaControllerInterface;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.protocol.OperationCallback;
import com.ralbebex.jaltatia.protocol.OperationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Casting to the JaltaTia receiver over its WebSocket protocol. */
@RunWith(RobolectricTestRunner.class)
public class JaltaTiaReceiverCastTest extends CastHarness {

    @Test
    public void castAndControlTheReceiver() {
        Map<String, Object> tv = device(discover(), "JALTATIA");
        String url = server.baseUrl() + "media/film.mp4";

        assertEquals(true, callMap("cast", Map.of("device", tv, "url", url, "title", "Film", "type", "video")).get("success"));
        assertEquals(url, receiver.media.get("url").getAsString());
        assertEquals("playing", receiver.playbackState);
        assertEquals(true, callMap("pause", Map.of("device", tv)).get("success"));
        assertEquals("paused", callMap("getPlayState", Map.of("device", tv)).get("data"));
        callMap("seek", Map.of("device", tv, "seconds", 30));
        assertEquals(true, callMap("forward", Map.of("device", tv, "seconds", 10)).get("success"));
        assertEquals(Map.of("value", 40), callMap("getCurrentTime", Map.of("device", tv)).get("data"));
        callMap("setVolume", Map.of("device", tv, "volume", 150));
        assertEquals(Map.of("value", 100), callMap("getVolume", Map.of("device", tv)).get("data"));

        JaltaTiaControllerInterface controller = controller();
        assertTrue(sdk(controller::getTransportInfo).isSuccess());
        assertEquals(Map.of("state", "paused"), sdk(controller::getTransportInfo).getData());
        assertTrue(sdk(cb -> controller.setMute(true, cb)).isSuccess());
        assertTrue(receiver.muted);
        assertEquals(true, callMap("stop", Map.of("device", tv)).get("success"));
        assertEquals("stopped", receiver.playbackState);
    }

    @Test
    public void castToAReceiverThatWentAwayAnswersAFailure() throws Exception {
        Map<String, Object> tv = device(discover(), "JALTATIA");
        receiver.stop();

        Map<String, Object> reply = callMap("cast", Map.of("device", tv, "url", server.baseUrl() + "media/a.mp3", "title", "A", "type", "audio"));

        assertEquals(false, reply.get("success"));
    }

    @Test
    public void encryptedPlaylistReachesTheReceiver() {
        List<Map<String, Object>> devices = discover();
        Map<String, Object> tv = device(devices, "JALTATIA");
        Map<String, Object> playlist = Map.of("name", "Season 1", "mediaItems", List.of(
                Map.of("id", "e1", "title", "Episode 1", "duration", "1500"),
                Map.of("id", "e2", "title", "Episode 2", "duration", "1620")));

        assertEquals(true, callMap("pushEncryptedPlaylist", Map.of("device", tv, "playlist", playlist)).get("success"));

        OperationResponse items = sdk(controller()::getPlaylist);
        List<JaltaTiaPlaylist.MediaItem> list = (List<JaltaTiaPlaylist.MediaItem>) items.getData();
        assertEquals("Episode 2", list.get(1).title);
        assertEquals(Integer.valueOf(1620), list.get(1).duration);
        Map<String, Object> refused = callMap("pushEncryptedPlaylist", Map.of("device", device(devices, "DLNA"), "playlist", playlist));
        assertEquals(false, refused.get("success"));
    }

    @Test
    public void disconnectDropsTheController() {
        Map<String, Object> tv = device(discover(), "JALTATIA");
        callMap("createController", Map.of("device", tv));
        await(() -> receiver.clients.size() == 1);

        call("disconnectDevice", Map.of("device", tv));

        assertEquals(0, call("getActiveConnectionCount", null));
        assertEquals("error:NO_CONTROLLER", call("play", Map.of("device", tv)));
        await(() -> receiver.clients.isEmpty());
    }

    private JaltaTiaControllerInterface controller() {
        return JaltaTia.instance.getController(JaltaTia.instance.getDevice("jaltatia_127_0_0_1"));
    }

    private static OperationResponse sdk(Consumer<OperationCallback> operation) {
        OperationResponse[] response = new OperationResponse[1];
        operation.accept(r -> response[0] = r);
        await(() -> response[0] != null);
        return response[0];
    }
}
