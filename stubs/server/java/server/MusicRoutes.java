/*
 * Part of the backend stand-in (see StubServer): the SP screens' music routes over seed/music.json
 * (collections "sp_playlists" and "songs"; a song's "playlists" holds the ids of its playlists, "liked_users" the
 * users who like it, "duration" its length in seconds). The songs of a playlist (music@song.all) are
 * DiscoverRoutes' list of the same collection, likes (music@song.attach/detach) CommentVipRoutes' relations.
 * Songs marked "require_vip" play in full for VIP users; others get a preview (play_range seconds). A play-config counts a play and records it in "play_history".
 * The audio files are made here: /media/song/<id>.mp3 is the song's length of silence, cut to its first
 * seconds by ?range=.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class MusicRoutes {

    /** Seconds a listener without VIP hears of a VIP song (the stand-in's songs last seconds). */
    static final int PREVIEW_SECONDS = 1;
    /** Bytes of one frame: 144 * 128000 / 44100. */
    static final int FRAME = 417;

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "music@playlist.one", r -> {
            JsonObject playlist = store.find("sp_playlists", r.intParam("id", 0));
            return playlist == null ? SpRoutes.fail("歌单不存在") : SpRoutes.ok(marked(playlist, SpRoutes.signedIn(store, r)));
        });

        route(server, "music@song.play-config", r -> {
            JsonObject song = store.find("songs", r.intParam("id", 0));
            if (song == null) return SpRoutes.fail("歌曲不存在");
            JsonObject account = SpRoutes.signedIn(store, r);
            long user = account == null ? 0 : account.get("id").getAsLong();
            boolean vip = SpRoutes.vip(account);
            boolean preview = song.has("require_vip") && song.get("require_vip").getAsBoolean() && !vip;
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("id", song.get("id").getAsLong());
            config.put("url", "http://" + r.header("host") + "/media/song/" + song.get("id").getAsLong() + ".mp3"
                    + (preview ? "?range=" + PREVIEW_SECONDS : ""));
            config.put("play_range", preview ? PREVIEW_SECONDS : 0);
            config.put("require_vip", preview);
            config.put("is_liked", user > 0 && holds(song, "liked_users", user));
            song.addProperty("play_count", (song.has("play_count") ? song.get("play_count").getAsInt() : 0) + 1);
            if (user > 0) {
                long id = song.get("id").getAsLong();
                store.remove("play_history", h -> isSongPlay(h, user, id));
                JsonObject play = new JsonObject();
                play.addProperty("user_id", user);
                play.addProperty("model", "songs");
                play.addProperty("item_id", id);
                store.insert("play_history", play);
            }
            return SpRoutes.ok(config);
        });

        server.route("/media/song/", r -> {
            JsonObject song = store.find("songs", Long.parseLong(r.path.replaceAll(".*/(\\d+)\\.mp3$", "$1")));
            int seconds = song.has("duration") ? song.get("duration").getAsInt() : 3;
            int range = r.intParam("range", 0);
            return mp3(range > 0 ? Math.min(range, seconds) : seconds);
        });
    }

    /**
     * An MP3 file of silence: MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) whose side information is
     * all zero; at least the given length (16000 bytes a second).
     */
    static byte[] mp3(int seconds) {
        int frames = (int) Math.ceil(seconds * 16000.0 / FRAME);
        byte[] out = new byte[frames * FRAME];
        for (int f = 0; f < frames; f++) {
            out[f * FRAME] = (byte) 0xFF;
            out[f * FRAME + 1] = (byte) 0xFB;
            out[f * FRAME + 2] = (byte) 0x90;
            out[f * FRAME + 3] = (byte) 0xC4;
        }
        return out;
    }

    /** The row with is_liked for this user (or none). */
    private static JsonObject marked(JsonObject row, JsonObject user) {
        JsonObject out = row.deepCopy();
        out.addProperty("is_liked", user != null && holds(row, "liked_users", user.get("id").getAsLong()));
        return out;
    }

    private static boolean holds(JsonObject row, String field, long value) {
        JsonElement items = row.get(field);
        if (items == null || !items.isJsonArray()) return false;
        for (JsonElement item : items.getAsJsonArray()) if (item.getAsLong() == value) return true;
        return false;
    }

    private static boolean isSongPlay(JsonObject h, long user, long id) {
        return "songs".equals(h.get("model").getAsString()) && h.get("user_id").getAsLong() == user
                && h.get("item_id").getAsLong() == id;
    }

    private static void route(StubServer server, String route, StubServer.Route handler) {
        String[] parts = route.split("@", 2);
        int dot = parts[1].lastIndexOf('.');
        server.route("/api/" + parts[0] + "/" + parts[1].substring(0, dot) + "/" + parts[1].substring(dot + 1), handler);
    }
}
