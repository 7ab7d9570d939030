/*
 * Part of the backend stand-in (see StubServer): the older screens' FM stations, their programs, live radio
 * and ranks (FmApi, the liked programs of UserApi, RadioApi, RankApi). Stations are old_radios (live ones
 * marked live), programs old_programs; answers {rc, message, data} (OldRoutes).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldFmRoutes {

    private static final int PER_PAGE = 20;

    static void register(StubServer server) {
        Store store = server.store;
        // one station, its programs, the recommended, hot and newest stations
        server.route("/radio", r -> {
            JsonObject radio = byId(store, "old_radios", r.param("radio_id"));
            return radio == null ? OldRoutes.fail("no such radio") : OldRoutes.ok(radio);
        });
        server.route("/radio/programs", r -> OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_programs", store.where("old_programs", p -> is(p, "radio_id", r.param("radio_id")))))));
        server.route("/radio/recommend", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject radio : store.where("old_radios", s -> is(s, "recommended", "1"))) {
                out.add(Map.of("title", radio.get("name").getAsString(), "art", radio.get("image").getAsString(), "radio_id", radio.get("id").getAsString()));
            }
            return OldRoutes.ok(out);
        });
        server.route("/radio/recommend/all", r -> OldRoutes.ok(page(subscribed(store, r, store.where("old_radios", s -> is(s, "recommended", "1"))), r, 1)));
        server.route("/radio/hot", r -> {
            List<JsonObject> radios = store.where("old_radios", s -> !is(s, "live", "1"));
            radios.sort(Comparator.comparingInt((JsonObject s) -> s.has("subscribe_count") ? s.get("subscribe_count").getAsInt() : 0).reversed());
            return OldRoutes.ok(Store.array(Store.page(radios, 1, 6)));
        });
        server.route("/radio/latest", r -> {
            JsonObject newest = null;
            for (JsonObject program : store.list("old_programs")) {
                if (byId(store, "old_radios", program.get("radio_id").getAsString()) == null) continue; // a program of no station
                if (newest == null || program.get("id").getAsLong() > newest.get("id").getAsLong()) newest = program;
            }
            return newest == null ? OldRoutes.fail("no programs") : OldRoutes.ok(byId(store, "old_radios", newest.get("radio_id").getAsString()));
        });
        // the user's subscriptions: the first six, all of them paged; subscribe toggles (rc 1 now subscribed, rc 2 no longer)
        server.route("/radio/subscribed", r -> OldRoutes.ok(Store.array(Store.page(mine(store, r), 1, 6))));
        server.route("/radio/subscribed/all", r -> OldRoutes.ok(page(subscribed(store, r, mine(store, r)), r, 0))); // pages from 0
        server.route("/radio/check/subscribe", r -> subscription(store, r).isEmpty() ? OldRoutes.envelope(2, "not subscribed", null)
                : OldRoutes.envelope(1, "subscribed", null));
        server.route("/radio/subscribe", r -> {
            JsonObject radio = byId(store, "old_radios", r.param("radio_id"));
            if (member(store, r.param("c_user_id")) == null || radio == null) return OldRoutes.fail("no such user or radio");
            List<JsonObject> rows = subscription(store, r);
            int count = radio.has("subscribe_count") ? radio.get("subscribe_count").getAsInt() : 0;
            if (!rows.isEmpty()) {
                store.remove("old_radio_subscriptions", rows::contains);
                radio.addProperty("subscribe_count", count - 1);
                return OldRoutes.envelope(2, "unsubscribed", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.param("c_user_id"));
            row.addProperty("radio_id", r.param("radio_id"));
            store.insert("old_radio_subscriptions", row);
            radio.addProperty("subscribe_count", count + 1);
            return OldRoutes.envelope(1, "subscribed", null);
        });
        // the programs of one station the user liked (the likes are OldPlayingRoutes' /user/like/program)
        server.route("/program/bylike/radio", r -> {
            List<JsonObject> likes = store.where("old_programs_likes", l -> is(l, "user_id", r.param("c_user_id")));
            return OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_programs", store.where("old_programs", p -> is(p, "radio_id", r.param("radio_id"))
                    && likes.stream().anyMatch(l -> is(l, "media_id", p.get("id").getAsString()))))));
        });
        // live radio (the stations marked live; OldPlayingRoutes streams them): the body is the group itself, {name, type, data: [stations]}
        server.route("/live-radio", r -> {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", "live-radio");
            group.put("type", 3);
            group.put("data", Store.array(store.where("old_radios", s -> is(s, "live", "1"))));
            return group;
        });
        // the ranks, each with its songs
        server.route("/music/rank", r -> {
            List<JsonObject> ranks = new ArrayList<>();
            for (JsonObject rank : store.list("old_ranks")) {
                JsonObject out = rank.deepCopy();
                List<JsonObject> songs = new ArrayList<>();
                for (JsonElement id : rank.getAsJsonArray("music_ids")) {
                    JsonObject song = byId(store, "old_songs", id.getAsString());
                    if (song != null) songs.add(song);
                }
                out.remove("music_ids");
                out.add("musics", Store.array(OldRoutes.bought(store, r, "old_songs", songs)));
                ranks.add(out);
            }
            return OldRoutes.ok(Store.array(ranks));
        });
    }

    private static List<JsonObject> subscription(Store store, StubServer.Request r) {
        return store.where("old_radio_subscriptions", s -> is(s, "user_id", r.param("c_user_id")) && is(s, "radio_id", r.param("radio_id")));
    }

    /** The stations the user subscribed to. */
    private static List<JsonObject> mine(Store store, StubServer.Request r) {
        List<JsonObject> subscriptions = store.where("old_radio_subscriptions", s -> is(s, "user_id", r.param("c_user_id")));
        return store.where("old_radios", s -> subscriptions.stream().anyMatch(o -> is(o, "radio_id", s.get("id").getAsString())));
    }

    /** Copies of the stations, each with subscribed 1 or 0 for the user. */
    private static List<JsonObject> subscribed(Store store, StubServer.Request r, List<JsonObject> radios) {
        List<JsonObject> subscriptions = store.where("old_radio_subscriptions", s -> is(s, "user_id", r.param("c_user_id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject radio : radios) {
            JsonObject copy = radio.deepCopy();
            copy.addProperty("subscribed", subscriptions.stream().anyMatch(s -> is(s, "radio_id", radio.get("id").getAsString())) ? 1 : 0);
            out.add(copy);
        }
        return out;
    }

    private static JsonObject member(Store store, String idu) {
        List<JsonObject> users = store.where("members", u -> is(u, "idu", idu));
        return users.isEmpty() ? null : users.get(0);
    }

    private static JsonObject byId(Store store, String collection, String id) {
        try {
            return id == null ? null : store.find(collection, Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }

    /** A page in the {data: [...]} form of the paged lists, the pages counted from first. */
    private static Map<String, Object> page(List<JsonObject> rows, StubServer.Request r, int first) {
        int page = r.intParam("page", first);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", page);
        out.put("total", rows.size());
        out.put("data", Store.array(Store.page(rows, page - first + 1, PER_PAGE)));
        return out;
    }
}
