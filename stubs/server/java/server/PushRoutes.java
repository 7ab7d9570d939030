/*
 * Part of the backend stand-in (see StubServer): the push registrations. push@push.register keeps one row per
 * registration id of a vendor's push service (collection "push_devices": register_id, brand, user_id), which the
 * server would push a user's messages to; a device registered again is moved to the user now signed in.
 */
package server;

import static server.SpRoutes.fail;
import static server.SpRoutes.ok;
import static server.SpRoutes.route;
import static server.SpRoutes.str;

import com.google.gson.JsonObject;

import java.util.List;

class PushRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "push@push.register", r -> {
            String id = r.param("register_id", "");
            String brand = r.param("brand", "");
            if (id.isEmpty() || brand.isEmpty()) return fail("register_id and brand are required");
            List<JsonObject> known = store.where("push_devices", d -> id.equals(str(d, "register_id")) && brand.equals(str(d, "brand")));
            JsonObject device = known.isEmpty() ? new JsonObject() : known.get(0);
            device.addProperty("register_id", id);
            device.addProperty("brand", brand);
            device.addProperty("user_id", r.intParam("user_id", 0));
            if (known.isEmpty()) store.insert("push_devices", device);
            return ok(true);
        });
    }
}
