/*
 * Part of the backend stand-in (see StubServer): the older screens' find, VIP, playlist, album and singer
 * routes and the user's own playlists (FindApi, VipApi, SongListApi, the list/album parts of UserApi,
 * SystemApi's upload token) and the upload host of the Qiniu SDK. Answers {rc, message, data} (OldRoutes).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldFindRoutes {

    private static final int PER_PAGE = 20;

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        File uploads = Files.createTempDirectory("music-stub-uploads").toFile();
        uploads.deleteOnExit();
        // playlists, singers and their tags
        server.route("/tag/playlists", r -> OldRoutes.ok(page(store.where("old_playlists", l -> is(l, "tag_id", r.param("tag_id"))), r)));
        server.route("/tag/menu/playlist", r -> OldRoutes.ok(Store.array(store.where("old_tags", t -> is(t, "kind", "playlist")))));
        server.route("/tag/menu/singer", r -> OldRoutes.ok(Store.array(store.where("old_tags", t -> is(t, "kind", "singer")))));
        server.route("/tag/singers", r -> OldRoutes.ok(page(store.where("old_singers", s -> is(s, "tag_id", r.param("tag_id"))), r)));
        // the singer's id as text, as the app reads it (untyped: a number would come out as "6002.0")
        server.route("/singer", r -> {
            JsonObject singer = byId(store, "old_singers", r.param("singer_id"));
            if (singer == null) return OldRoutes.fail("no such singer");
            singer = singer.deepCopy();
            singer.addProperty("id", singer.get("id").getAsString());
            return OldRoutes.ok(singer);
        });
        server.route("/singer/songs", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_songs", store.where("old_songs", s -> is(s, "artist_id", r.param("singer_id")))), r)));
        server.route("/singer/albums", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_albums", store.where("old_albums", a -> is(a, "artist_id", r.param("singer_id")))), r)));
        server.route("/singer/videos", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_videos", store.where("old_videos", v -> is(v, "artist_id", r.param("singer_id")))), r)));
        // follow a singer: rc 2 now followed, rc 1 no longer
        server.route("/user/follow/singer", r -> toggle(store, r, "old_singer_follows", "singer_id", "followed", "unfollowed"));
        // albums
        server.route("/albums", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_albums", store.list("old_albums")), r)));
        server.route("/album", r -> {
            JsonObject album = OldRoutes.bought(store, r, "old_albums", byId(store, "old_albums", r.param("album_id")));
            return album == null ? OldRoutes.fail("no such album") : OldRoutes.ok(album);
        });
        server.route("/album/songs", r -> OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_songs", store.where("old_songs", s -> is(s, "album_id", r.param("album_id")))))));
        // collect an album: rc 1 now collected, rc 2 no longer
        server.route("/user/favorite/album", r -> swap(toggle(store, r, "old_album_favorites", "album_id", "collected", "removed")));
        // the VIP area's lists of one tag
        for (String kind : new String[]{"playlists", "videos", "albums", "radios"}) {
            server.route("/vip/" + kind, r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_" + kind, store.where("old_" + kind, i -> is(i, "tag_id", r.param("tag_id")))), r)));
        }
        // one playlist, its songs, and whether the user collected it
        server.route("/list/single", r -> {
            JsonObject list = byId(store, "old_playlists", r.param("list_id"));
            return list == null ? OldRoutes.fail("no such list") : OldRoutes.ok(list);
        });
        server.route("/music/bylist", r -> {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject entry : store.where("old_playlist_songs", e -> is(e, "list_id", r.param("list_id")))) {
                JsonObject song = byId(store, "old_songs", entry.get("music_id").getAsString());
                if (song != null) songs.add(song);
            }
            return OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_songs", songs)));
        });
        server.route("/list/check/favorite", r -> favorite(store, r) == null ? OldRoutes.envelope(1, "not collected", null)
                : OldRoutes.envelope(2, "collected", null));
        // collect a playlist: rc 1 now collected, rc 2 no longer (also how My tab un-collects)
        server.route("/list/collect", r -> {
            if (member(store, r) == null || byId(store, "old_playlists", r.param("list_id")) == null) return OldRoutes.fail("no such user or list");
            JsonObject favorite = favorite(store, r);
            if (favorite != null) {
                store.remove("old_favorites", f -> f == favorite);
                return OldRoutes.envelope(2, "removed", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.param("c_user_id"));
            row.addProperty("list_id", r.param("list_id"));
            store.insert("old_favorites", row);
            return OldRoutes.ok(null);
        });
        // the user's own playlists: create, edit, delete, add and remove songs
        server.route("/list/create", r -> {
            JsonObject member = member(store, r);
            if (member == null || r.param("name", "").trim().isEmpty()) return OldRoutes.fail("no such user or no name");
            JsonObject list = new JsonObject();
            list.addProperty("owner_id", r.param("c_user_id"));
            list.addProperty("name", r.param("name").trim());
            list.addProperty("title", r.param("name").trim());
            list.addProperty("image", r.param("image", ""));
            list.addProperty("description", "");
            list.addProperty("owner_name", member.get("nickname").getAsString());
            list.addProperty("by", member.get("nickname").getAsString());
            list.addProperty("music_count", "0");
            return OldRoutes.ok(store.insert("old_playlists", list));
        });
        server.route("/list/update", r -> {
            JsonObject list = own(store, r);
            if (list == null) return OldRoutes.fail("no such list of yours");
            list.addProperty("name", r.param("name", list.get("name").getAsString()));
            list.addProperty("title", list.get("name").getAsString());
            list.addProperty("description", r.param("description", ""));
            if (!r.param("image", "").isEmpty()) list.addProperty("image", r.param("image"));
            return OldRoutes.ok(list);
        });
        server.route("/list/delete", r -> {
            JsonObject list = own(store, r);
            if (list == null) return OldRoutes.fail("no such list of yours");
            store.remove("old_playlists", l -> l == list);
            store.remove("old_playlist_songs", e -> is(e, "list_id", r.param("list_id")));
            return OldRoutes.ok(null);
        });
        server.route("/list/movetolist", r -> {
            JsonObject list = own(store, r);
            if (list == null) return OldRoutes.fail("no such list of yours");
            for (JsonElement id : ids(r.param("musics_id"))) {
                if (byId(store, "old_songs", id.getAsString()) == null || !store.where("old_playlist_songs",
                        e -> is(e, "list_id", r.param("list_id")) && is(e, "music_id", id.getAsString())).isEmpty()) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("list_id", r.param("list_id"));
                entry.addProperty("music_id", id.getAsString());
                store.insert("old_playlist_songs", entry);
            }
            return count(store, list);
        });
        server.route("/list/removefromplaylist", r -> {
            JsonObject list = own(store, r);
            if (list == null) return OldRoutes.fail("no such list of yours");
            for (JsonElement id : ids(r.param("musics_id"))) {
                store.remove("old_playlist_songs", e -> is(e, "list_id", r.param("list_id")) && is(e, "music_id", id.getAsString()));
            }
            return count(store, list);
        });
        // the users recommended on the find screen (its tabs)
        server.route("/user/recommended", r -> {
            JsonArray users = new JsonArray();
            for (JsonObject member : store.where("members", m -> m.has("recommended") && m.get("recommended").getAsBoolean())) {
                JsonObject user = new JsonObject();
                user.addProperty("idu", member.get("idu").getAsString());
                user.addProperty("first_name", member.get("nickname").getAsString());
                users.add(user);
            }
            return OldRoutes.ok(users);
        });
        // uploads: a token for a bucket, then the Qiniu SDK's form upload (file, key, token) to this host,
        // stored under the key and served back as an image
        server.route("/setting/qiniu/token", r -> {
            if (r.param("bucket", "").isEmpty()) return OldRoutes.fail("no bucket");
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", r.param("bucket"));
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            return OldRoutes.ok(Map.of("token", "stand-in:" + Integer.toHexString(encoded.hashCode()) + ":" + encoded));
        });
        server.route("/qiniu/upload", r -> {
            String[] token = r.param("token", "").split(":");
            if (token.length != 3 || !Integer.toHexString(token[2].hashCode()).equals(token[1]) || r.file == null || r.param("key", "").isEmpty()) {
                return Map.of("error", "bad upload");
            }
            JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return Map.of("error", "token expired");
            File file = new File(uploads, r.param("key").replace('/', '_'));
            Files.write(file.toPath(), r.file);
            file.deleteOnExit();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("key", r.param("key"));
            answer.put("hash", Integer.toHexString(java.util.Arrays.hashCode(r.file)));
            answer.put("bucket", policy.get("scope").getAsString());
            return answer;
        });
        server.route("/uploads/", r -> Files.readAllBytes(new File(uploads, r.path.substring(r.path.lastIndexOf('/') + 1)).toPath()));
    }

    private static Map<String, Object> count(Store store, JsonObject list) {
        list.addProperty("music_count", String.valueOf(store.where("old_playlist_songs", e -> is(e, "list_id", list.get("id").getAsString())).size()));
        return OldRoutes.ok(null);
    }

    /** Toggles a (user, item) row: rc 2 when it is now there, rc 1 when it was taken away, rc 0 for no such user. */
    private static Map<String, Object> toggle(Store store, StubServer.Request r, String collection, String key, String on, String off) {
        if (member(store, r) == null || r.param(key, "").isEmpty()) return OldRoutes.fail("no such user");
        List<JsonObject> rows = store.where(collection, f -> is(f, "user_id", r.param("c_user_id")) && is(f, key, r.param(key)));
        if (!rows.isEmpty()) {
            store.remove(collection, rows::contains);
            return OldRoutes.envelope(1, off, null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", r.param("c_user_id"));
        row.addProperty(key, r.param(key));
        store.insert(collection, row);
        return OldRoutes.envelope(2, on, null);
    }

    /** The same answer with rc 1 and 2 exchanged (callers that read rc 1 as "now there"). */
    private static Map<String, Object> swap(Map<String, Object> answer) {
        int rc = (Integer) answer.get("rc");
        if (rc > 0) answer.put("rc", 3 - rc);
        return answer;
    }

    private static JsonObject favorite(Store store, StubServer.Request r) {
        List<JsonObject> rows = store.where("old_favorites", f -> is(f, "user_id", r.param("c_user_id")) && is(f, "list_id", r.param("list_id")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject member(Store store, StubServer.Request r) {
        List<JsonObject> users = store.where("members", u -> is(u, "idu", r.param("c_user_id")));
        return users.isEmpty() ? null : users.get(0);
    }

    private static JsonObject own(Store store, StubServer.Request r) {
        JsonObject list = byId(store, "old_playlists", r.param("list_id"));
        return list != null && is(list, "owner_id", r.param("c_user_id")) ? list : null;
    }

    private static JsonObject byId(Store store, String collection, String id) {
        try {
            return id == null ? null : store.find(collection, Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The ids of a "[1,2]" parameter. */
    private static JsonArray ids(String param) {
        try {
            return new JsonParser().parse(param == null ? "[]" : param).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }

    /** A page in the {data: [...]} form of the paged lists. */
    private static Map<String, Object> page(List<JsonObject> rows, StubServer.Request r) {
        int page = r.intParam("page", 1);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", page);
        out.put("total", rows.size());
        out.put("data", Store.array(Store.page(rows, page, PER_PAGE)));
        return out;
    }
}
