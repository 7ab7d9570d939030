/*
 * Stand-in for a JaltaTia receiver (a TV app on the LAN), which can't be had: on 127.0.0.1:8899 it answers
 * GET /info with its device info and speaks the client's protocol on the /ws WebSocket: push, control
 * (play/pause/stop/seek/setVolume/setMute), query, playlist get, push_encrypted_playlist (AES/CBC with the
 * app's key from the backend stand-in) and heartbeat. Replies carry the requestId; state and media changes
 * are also sent to every client as state_changed / media_changed events. Nothing is really played.
 */
package server.cast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class JaltaTiaReceiver {

    public final String name;
    private final Function<String, String[]> appKeys;
    private final MockWebServer http = new MockWebServer();
    public final List<WebSocket> clients = new CopyOnWriteArrayList<>();

    public volatile String playbackState = "idle";
    public volatile JsonObject media;
    public volatile int position;
    public volatile int volume = 50;
    public volatile boolean muted;
    public volatile JsonArray playlist = new JsonArray();

    /** appKeys gives the Base64 key and iv of an app id (as the backend hands them out), or null. */
    public JaltaTiaReceiver(String name, Function<String, String[]> appKeys) throws IOException {
        this.name = name;
        this.appKeys = appKeys;
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.SEVERE);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("/ws".equals(request.getPath())) return new MockResponse().withWebSocketUpgrade(new Session());
                if ("/info".equals(request.getPath())) return new MockResponse().setHeader("Content-Type", "application/json").setBody(info().toString());
                return new MockResponse().setResponseCode(404);
            }
        });
        http.start(InetAddress.getByName("127.0.0.1"), 8899);
    }

    public void stop() throws IOException {
        for (WebSocket ws : clients) ws.close(1001, "receiver stopped");
        http.shutdown();
    }

    private synchronized JsonObject info() {
        JsonObject state = new JsonObject();
        state.addProperty("playbackState", playbackState);
        state.add("currentMedia", media);
        state.addProperty("playlistCount", playlist.size());
        state.addProperty("volume", volume);
        state.addProperty("muted", muted);
        JsonObject info = new JsonObject();
        info.addProperty("name", name);
        info.addProperty("type", "tv");
        info.addProperty("version", "1.0");
        JsonArray capabilities = new JsonArray();
        for (String c : new String[]{"video", "audio", "image", "playlist"}) capabilities.add(c);
        info.add("capabilities", capabilities);
        info.add("state", state);
        return info;
    }

    private class Session extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            clients.add(ws);
            JsonObject welcome = new JsonObject();
            welcome.addProperty("type", "welcome");
            welcome.addProperty("clientId", UUID.randomUUID().toString());
            ws.send(welcome.toString());
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            JsonObject request = new JsonParser().parse(text).getAsJsonObject();
            JsonObject reply = handle(request);
            if (request.has("requestId")) reply.add("requestId", request.get("requestId"));
            ws.send(reply.toString());
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            clients.remove(ws);
            ws.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            clients.remove(ws);
        }
    }

    private synchronized JsonObject handle(JsonObject request) {
        String action = string(request, "action");
        switch (action) {
            case "heartbeat":
                return reply("heartbeat");
            case "push": {
                JsonObject data = request.getAsJsonObject("data");
                media = data.deepCopy();
                media.addProperty("type", string(request, "type"));
                media.addProperty("id", UUID.randomUUID().toString());
                playbackState = "playing";
                position = 0;
                JsonObject changed = reply("media_changed");
                changed.add("media", media);
                changed.addProperty("playbackState", playbackState);
                broadcast(changed);
                return reply("success");
            }
            case "push_encrypted_playlist":
                try {
                    String[] keys = appKeys.apply(string(request, "appId"));
                    if (keys == null) return error("unknown app");
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(keys[0]), "AES"),
                            new IvParameterSpec(Base64.getDecoder().decode(string(request, "iv"))));
                    String json = new String(cipher.doFinal(Base64.getDecoder().decode(string(request, "encrypted_data"))), StandardCharsets.UTF_8);
                    JsonElement items = new JsonParser().parse(json).getAsJsonObject().get("mediaItems");
                    playlist = items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray();
                    return reply("success");
                } catch (Exception e) {
                    return error("cannot decrypt playlist");
                }
            case "playlist": {
                JsonObject reply = reply("playlist");
                reply.add("items", playlist);
                return reply;
            }
            case "control":
                return control(string(request, "command"), request);
            case "query":
                return query(string(request, "type"));
            default:
                return error("unknown action " + action);
        }
    }

    private JsonObject control(String command, JsonObject request) {
        switch (command) {
            case "play":
                if (media == null) return error("no media");
                playbackState = "playing";
                break;
            case "pause":
                if (!"playing".equals(playbackState)) return error("not playing");
                playbackState = "paused";
                break;
            case "stop":
                playbackState = media == null ? playbackState : "stopped";
                position = 0;
                break;
            case "seek":
                if (media == null) return error("no media");
                position = Math.max(0, request.get("position").getAsInt());
                break;
            case "setVolume":
                volume = request.get("volume").getAsInt();
                break;
            case "setMute":
                muted = request.get("muted").getAsBoolean();
                break;
            default:
                return error("unknown command " + command);
        }
        JsonObject changed = reply("state_changed");
        changed.addProperty("playbackState", playbackState);
        changed.addProperty("position", position);
        changed.addProperty("volume", volume);
        changed.addProperty("muted", muted);
        broadcast(changed);
        return reply("success");
    }

    private JsonObject query(String type) {
        JsonObject reply = reply("query_result");
        int duration = media != null && media.has("duration") ? media.get("duration").getAsInt() : 0;
        switch (type) {
            case "currentTime":
                reply.addProperty("data", position);
                break;
            case "duration":
                reply.addProperty("data", duration);
                break;
            case "volume":
                reply.addProperty("data", volume);
                break;
            case "playState":
                reply.addProperty("data", playbackState);
                break;
            case "positionInfo": {
                JsonObject data = new JsonObject();
                data.addProperty("position", position);
                data.addProperty("duration", duration);
                reply.add("data", data);
                break;
            }
            case "transportInfo": {
                JsonObject data = new JsonObject();
                data.addProperty("state", playbackState);
                reply.add("data", data);
                break;
            }
            default:
                return error("unknown query " + type);
        }
        return reply;
    }

    private void broadcast(JsonObject event) {
        for (WebSocket ws : clients) ws.send(event.toString());
    }

    private static JsonObject reply(String type) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = reply("error");
        reply.addProperty("message", message);
        return reply;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
