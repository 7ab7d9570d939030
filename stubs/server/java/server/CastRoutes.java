/*
 * Part of the backend stand-in (see StubServer): the casting SDK's vendor backend, whose hosts in the code
 * are placeholders. /jaltatia/app/auth is the SDK's licence check: like any licence stand-in it refuses
 * every app id and hands out no key; /jaltatia/app/dlna-ports answers the DLNA ports to scan
 * ("cast_ports"). Replies are {rc, msg, data}, rc 1 = success, like the SDK expects.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CastRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/jaltatia/app/auth", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("rc", 0);
            reply.addProperty("msg", "appId not authorized");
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

    public static List<Integer> ports(Store store) {
        List<Integer> ports = new ArrayList<>();
        for (JsonObject row : store.list("cast_ports")) ports.add(row.get("port").getAsInt());
        return ports;
    }
}
