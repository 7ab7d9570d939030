/*
 * Part of the backend stand-in (see StubServer): the older screens' collections of a user (the likes, follows and
 * recent plays of UserApi): liked songs (the likes of OldPlayingRoutes' /user/like/song, old_songs_likes) and their
 * batch unlike, stations with a liked program (old_programs_likes), liked videos (old_videos_likes, kept the same
 * way), favorited albums and followed singers (OldFindRoutes' old_album_favorites, old_singer_follows), subscribed
 * stations (OldFmRoutes' old_radio_subscriptions) and the recent plays (old_recent_plays: media_type 1 song,
 * 2 program, 3 video), newest first. Answers {rc, message, data} (OldRoutes).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class OldLikesRoutes {

    private static final int PER_PAGE = 20;
    /** The collections of the recent plays' media types 1, 2 and 3. */
    private static final String[] MEDIA = {null, "old_songs", "old_programs", "old_videos"};

    static void register(StubServer server) {
        Store store = server.store;
        // the listener who last read their recent plays: the clean request names no user, and this server serves one device
        AtomicReference<String> reader = new AtomicReference<>();
        // liked songs, and taking several of them back at once ("[1,2]")
        server.route("/music/bylike", r -> OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_songs", liked(store, r.param("c_user_id"), "old_songs")))));
        server.route("/music/batch/unlike", r -> {
            if (member(store, r.param("c_user_id")) == null) return OldRoutes.fail("no such user");
            for (JsonElement id : new JsonParser().parse(r.param("musics_id", "[]")).getAsJsonArray()) {
                store.remove("old_songs_likes", l -> is(l, "user_id", r.param("c_user_id")) && is(l, "media_id", id.getAsString()));
                JsonObject song = byId(store, "old_songs", id.getAsString());
                if (song != null) song.addProperty("likes", store.where("old_songs_likes", l -> is(l, "media_id", id.getAsString())).size());
            }
            return OldRoutes.ok(null);
        });
        // the stations of which the user liked a program (FmDetailActivity then lists those programs)
        server.route("/radio/bylike", r -> {
            List<JsonObject> programs = liked(store, r.param("c_user_id"), "old_programs");
            return OldRoutes.ok(Store.array(store.where("old_radios", s -> programs.stream().anyMatch(p -> is(p, "radio_id", s.get("id").getAsString())))));
        });
        // paged collections: {data: {current_page, total, data: [...]}}
        server.route("/user/liked/videos", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_videos", liked(store, r.param("c_user_id"), "old_videos")), r.intParam("page", 1))));
        server.route("/user/favorited/albums", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_albums", mine(store, r, "old_album_favorites", "album_id", "old_albums")), r.intParam("page", 1))));
        server.route("/user/followed/singers", r -> OldRoutes.ok(page(mine(store, r, "old_singer_follows", "singer_id", "old_singers"), r.intParam("page", 1))));
        server.route("/user/subscribed/radios", r -> OldRoutes.ok(page(mine(store, r, "old_radio_subscriptions", "radio_id", "old_radios"), r.intParam("page", 1))));
        // recent plays; the programs' pages count from 0
        server.route("/user/recently/songs", r -> OldRoutes.ok(page(recent(store, r, "1", reader), r.intParam("page", 1))));
        server.route("/user/recently/programs", r -> OldRoutes.ok(page(recent(store, r, "2", reader), r.intParam("page", 0) + 1)));
        server.route("/user/recently/videos", r -> OldRoutes.ok(page(recent(store, r, "3", reader), r.intParam("page", 1))));
        server.route("/user/recently/clean", r -> {
            String user = reader.get(), type = r.param("media_type", "");
            if (user == null || type.isEmpty()) return OldRoutes.fail("whose history?");
            store.remove("old_recent_plays", p -> is(p, "user_id", user) && is(p, "media_type", type));
            return OldRoutes.ok(null);
        });
    }

    /** The rows of a collection (old_songs, old_programs, old_videos) that the user liked, marked liked. */
    private static List<JsonObject> liked(Store store, String user, String collection) {
        List<JsonObject> likes = store.where(collection + "_likes", l -> is(l, "user_id", user));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : likes) {
            JsonObject row = byId(store, collection, like.get("media_id").getAsString());
            if (row == null) continue;
            JsonObject copy = row.deepCopy();
            copy.addProperty("is_liked", 1);
            out.add(copy);
        }
        return out;
    }

    /** The rows that the user's (user_id, key) rows of a collection point at, newest first. */
    private static List<JsonObject> mine(Store store, StubServer.Request r, String collection, String key, String rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject link : store.where(collection, l -> is(l, "user_id", r.param("c_user_id")))) {
            JsonObject row = byId(store, rows, link.get(key).getAsString());
            if (row != null) out.add(0, row);
        }
        return out;
    }

    /** The user's recent plays of one media type, newest first, each the media row with the user's like. */
    private static List<JsonObject> recent(Store store, StubServer.Request r, String type, AtomicReference<String> reader) {
        String user = r.param("c_user_id");
        if (member(store, user) != null) reader.set(user);
        List<JsonObject> plays = store.where("old_recent_plays", p -> is(p, "user_id", user) && is(p, "media_type", type));
        plays.sort(Comparator.comparing((JsonObject p) -> p.get("played_at").getAsString()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject play : plays) {
            JsonObject row = byId(store, MEDIA[Integer.parseInt(type)], play.get("media_id").getAsString());
            if (row == null) continue;
            JsonObject copy = row.deepCopy();
            copy.addProperty("is_liked", store.where(MEDIA[Integer.parseInt(type)] + "_likes",
                    l -> is(l, "user_id", user) && is(l, "media_id", play.get("media_id").getAsString())).isEmpty() ? 0 : 1);
            out.add(copy);
        }
        return OldRoutes.bought(store, r, MEDIA[Integer.parseInt(type)], out);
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

    /** A page (1-based) in the {data: [...]} form of the paged lists. */
    private static Map<String, Object> page(List<JsonObject> rows, int page) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", page);
        out.put("total", rows.size());
        out.put("data", Store.array(Store.page(rows, page, PER_PAGE)));
        return out;
    }
}
