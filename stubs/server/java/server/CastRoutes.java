/*
 * Part of the backend stand-in (see StubServer): the casting SDK's vendor backend, whose hosts in the code
 * are placeholders. /jaltatia/app/auth authorizes an app id registered in seed/cast.json ("cast_apps") and
 * hands out the app's AES key and iv (made on first use); /jaltatia/app/dlna-ports answers the DLNA ports
 * to scan ("cast_ports"). Replies are {rc, msg, data}, rc 1 = success, like the SDK expects.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class CastRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/jaltatia/app/auth", request -> {
            String[] keys = appKeys(store, request.param("appId"));
            JsonObject reply = new JsonObject();
            if (keys == null) {
                reply.addProperty("rc", 0);
                reply.addProperty("msg", "appId not registered");
                return reply;
            }
            JsonObject data = new JsonObject();
            data.addProperty("key", keys[0]);
            data.addProperty("iv", keys[1]);
            reply.addProperty("rc", 1);
            reply.add("data", data);
            return reply;
        });
        server.route("/jaltatia/app/dlna-ports", request -> {
            JsonArray ports = new JsonArray();
            for (int port : ports(store)) ports.add(port);
            JsonObject reply = new JsonObject();
            reply.addProperty("rc", 1);
            reply.add("data", ports);
            return reply;
        });
    }

    /** The Base64 key and iv of a registered app id (made on first use), or null for an unknown one. */
    public static String[] appKeys(Store store, String appId) {
        synchronized (store) {
            List<JsonObject> apps = store.where("cast_apps", row -> row.get("appId").getAsString().equals(appId));
            if (apps.isEmpty()) return null;
            JsonObject app = apps.get(0);
            if (!app.has("key")) {
                app.addProperty("key", random(16));
                app.addProperty("iv", random(16));
            }
            return new String[]{app.get("key").getAsString(), app.get("iv").getAsString()};
        }
    }

    public static List<Integer> ports(Store store) {
        List<Integer> ports = new ArrayList<>();
        for (JsonObject row : store.list("cast_ports")) ports.add(row.get("port").getAsInt());
        return ports;
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        new SecureRandom().nextBytes(value);
        return Base64.getEncoder().encodeToString(value);
    }
}
