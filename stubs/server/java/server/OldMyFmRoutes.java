/*
 * Part of the backend stand-in (see StubServer): the older screens' own stations of a user and the programs
 * the user publishes (FmApi's user/radios, user/radio/programs, radio/create, radio/update, program/create).
 * Stations are old_radios rows with an owner_id, programs old_programs rows; answers {rc, message, data}.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class OldMyFmRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/user/radios", r -> OldRoutes.ok(Map.of("data", Store.array(mine(store, r.param("c_user_id"))))));
        server.route("/user/radio/programs", r -> {
            List<JsonObject> radios = mine(store, r.param("c_user_id"));
            return OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_programs", store.where("old_programs", p -> radios.stream().anyMatch(s -> is(p, "radio_id", s.get("id").getAsString()))))));
        });
        // a station: rc 1 done, 0 no such user or no name, -1 not the user's station, -4 the name is another station's
        server.route("/radio/create", r -> {
            if (store.where("members", m -> is(m, "idu", r.param("c_user_id"))).isEmpty() || r.param("name", "").trim().isEmpty()) {
                return OldRoutes.fail("no such user or no name");
            }
            if (taken(store, r.param("name"), null)) return OldRoutes.envelope(-4, "name taken", null);
            JsonObject radio = new JsonObject();
            radio.addProperty("owner_id", r.param("c_user_id"));
            store.insert("old_radios", radio);
            return OldRoutes.ok(edit(radio, r));
        });
        server.route("/radio/update", r -> {
            JsonObject radio = own(store, r.param("c_user_id"), r.param("radio_id"));
            if (radio == null) return OldRoutes.envelope(-1, "not your radio", null);
            if (r.param("name", "").trim().isEmpty()) return OldRoutes.fail("no name");
            if (taken(store, r.param("name"), radio)) return OldRoutes.envelope(-4, "name taken", null);
            return OldRoutes.ok(edit(radio, r));
        });
        // a program of one of the user's stations, its audio and picture uploaded before (keys name and art)
        server.route("/program/create", r -> {
            if (own(store, r.param("c_user_id"), r.param("radio_id")) == null) return OldRoutes.envelope(-1, "not your radio", null);
            if (r.param("title", "").isEmpty() || r.param("name", "").isEmpty()) return OldRoutes.fail("no title or audio");
            JsonObject program = new JsonObject();
            for (String key : new String[]{"radio_id", "title", "description", "art", "name", "price", "duration", "size"}) {
                program.addProperty(key, r.param(key, ""));
            }
            program.addProperty("user_id", r.param("c_user_id"));
            program.addProperty("likes", 0);
            program.addProperty("views", 0);
            program.addProperty("comment_count", 0);
            store.insert("old_programs", program);
            return OldRoutes.ok(program);
        });
    }

    private static JsonObject edit(JsonObject radio, StubServer.Request r) {
        radio.addProperty("name", r.param("name").trim());
        radio.addProperty("title", r.param("name").trim());
        radio.addProperty("description", r.param("description", ""));
        if (!r.param("image", "").isEmpty()) radio.addProperty("image", r.param("image"));
        return radio;
    }

    private static List<JsonObject> mine(Store store, String user) {
        return store.where("old_radios", s -> is(s, "owner_id", user));
    }

    private static JsonObject own(Store store, String user, String radioId) {
        List<JsonObject> radios = store.where("old_radios", s -> is(s, "owner_id", user) && is(s, "id", radioId));
        return radios.isEmpty() ? null : radios.get(0);
    }

    private static boolean taken(Store store, String name, JsonObject except) {
        return !store.where("old_radios", s -> s != except && is(s, "name", name.trim())).isEmpty();
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }
}
