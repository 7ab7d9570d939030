/*
 * Part of the backend stand-in (see StubServer): the older screens' player routes (PlayApi, CommentApi and the
 * play URLs of ServicePresenter): the audio of a song, program or live radio (a tone as long as the row's
 * duration, made here as WAV), lyrics, likes, hot comments, reports, and the comments of a song or program
 * (paged newest first, create, reply, delete own). Answers {rc, message, data}. The album and singer that the
 * player opens are OldFindRoutes' /album and /singer.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static server.OldRoutes.fail;
import static server.OldRoutes.ok;

class OldPlayingRoutes {

    private static final int COMMENTS_PER_PAGE = 10;
    /** Media types of the comments: 1 song, 2 program, 3 video. */
    private static final String[] MEDIA = {null, "old_songs", "old_programs", "old_videos"};

    static void register(StubServer server) {
        Store store = server.store;
        // what the player streams
        server.route("/song/play", r -> audio(row(store, "old_songs", r.param("song_id"))));
        server.route("/program/play", r -> audio(row(store, "old_programs", r.param("program_id"))));
        server.route("/live-radio/play", r -> audio(row(store, "old_radios", r.param("live_radio_id"))));
        server.route("/song/lyric", r -> {
            JsonObject song = row(store, "old_songs", r.param("song_id"));
            return song == null ? fail("no such song") : ok(song.has("lyric") ? song.get("lyric").getAsString() : "");
        });
        // likes toggle, each answering its own rc for "liked now" and for "no longer liked"
        server.route("/user/like/song", r -> like(store, "old_songs", r.param("user_id"), r.param("song_id"), 1, 2));
        server.route("/user/like/program", r -> like(store, "old_programs", r.param("user_id"), r.param("program_id"), 2, 1));
        // the five most liked comments
        server.route("/music/top/five/comments", r -> ok(hot(store, "1", r.param("music_id"))));
        server.route("/program/top/five/comments", r -> ok(hot(store, "2", r.param("program_id"))));
        server.route("/setting/report", r -> {
            if (r.param("resource_id") == null || r.param("report_type") == null) return fail("what is reported?");
            JsonObject report = new JsonObject();
            report.addProperty("resource_id", r.param("resource_id"));
            report.addProperty("resource_type", r.param("resource_type"));
            report.addProperty("report_type", r.param("report_type"));
            store.insert("old_reports", report);
            return ok(null);
        });
        // comments of a song (media_type 1) or program (2)
        server.route("/comments", r -> {
            List<JsonObject> rows = comments(store, r.param("media_type"), r.param("media_id"));
            rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("id").getAsLong()).reversed());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current_page", r.intParam("page", 1));
            page.put("total", rows.size());
            page.put("data", Store.array(Store.page(rows, r.intParam("page", 1), COMMENTS_PER_PAGE)));
            return ok(page);
        });
        server.route("/comment/create", r -> {
            JsonObject author = member(store, r.param("c_user_id"));
            String message = r.param("message", "").trim();
            JsonObject media = media(store, r.param("media_type"), r.param("media_id"));
            if (author == null || media == null || message.isEmpty()) return fail("cannot comment");
            String parent = r.param("parent_id", "");
            if (!parent.isEmpty()) {
                JsonObject replied = store.find("old_comments", Long.parseLong(parent));
                if (replied == null) return fail("no such comment");
                message = "@" + replied.get("author_name").getAsString() + "  " + message;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("media_type", r.param("media_type"));
            comment.addProperty("media_id", r.param("media_id"));
            comment.addProperty("author_id", author.get("idu").getAsString());
            comment.addProperty("author_name", author.get("nickname").getAsString());
            comment.addProperty("author_image", author.get("avatar").getAsString());
            comment.addProperty("message", message);
            comment.addProperty("parent_id", parent);
            comment.addProperty("likes", 0);
            comment.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            store.insert("old_comments", comment);
            media.addProperty("comment_count", comments(store, r.param("media_type"), r.param("media_id")).size());
            return ok(Map.of("id", comment.get("id").getAsString()));
        });
        server.route("/comment/delete", r -> {
            String id = r.param("comment_id", "");
            JsonObject comment = id.matches("\\d+") ? store.find("old_comments", Long.parseLong(id)) : null;
            if (comment == null || !comment.get("author_id").getAsString().equals(r.param("c_user_id"))) {
                return fail("not your comment");
            }
            store.remove("old_comments", c -> c == comment);
            JsonObject media = media(store, comment.get("media_type").getAsString(), comment.get("media_id").getAsString());
            if (media != null) media.addProperty("comment_count", comments(store, comment.get("media_type").getAsString(),
                    comment.get("media_id").getAsString()).size());
            return ok(null);
        });
    }

    /** A tone of the row's duration (seconds), 8 kHz 8-bit mono WAV. */
    static byte[] audio(JsonObject row) throws IOException {
        if (row == null) return new byte[0];
        int rate = 8000;
        byte[] samples = new byte[rate * (row.has("duration") ? row.get("duration").getAsInt() : 3)];
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / rate));
        AudioFormat format = new AudioFormat(rate, 8, 1, false, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length), AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private static Map<String, Object> like(Store store, String collection, String user, String id, int likedRc, int removedRc) {
        JsonObject media = row(store, collection, id);
        if (member(store, user) == null || media == null) return fail("cannot like");
        String kind = collection + "_likes"; // old_songs_likes, old_programs_likes
        boolean liked = store.remove(kind, l -> is(l, "user_id", user) && is(l, "media_id", id));
        if (!liked) {
            JsonObject like = new JsonObject();
            like.addProperty("user_id", user);
            like.addProperty("media_id", id);
            store.insert(kind, like);
        }
        media.addProperty("likes", store.where(kind, l -> is(l, "media_id", id)).size());
        return OldRoutes.envelope(liked ? removedRc : likedRc, liked ? "unliked" : "liked", null);
    }

    private static List<JsonObject> hot(Store store, String type, String id) {
        List<JsonObject> rows = comments(store, type, id);
        rows.sort(Comparator.comparingInt((JsonObject c) -> c.get("likes").getAsInt()).reversed());
        return rows.subList(0, Math.min(5, rows.size()));
    }

    private static List<JsonObject> comments(Store store, String type, String id) {
        return store.where("old_comments", c -> is(c, "media_type", type) && is(c, "media_id", id));
    }

    private static JsonObject media(Store store, String type, String id) {
        return type != null && type.matches("[123]") ? row(store, MEDIA[Integer.parseInt(type)], id) : null;
    }

    private static JsonObject row(Store store, String collection, String id) {
        return id == null || !id.matches("\\d+") ? null : store.find(collection, Long.parseLong(id));
    }

    private static JsonObject member(Store store, String idu) {
        List<JsonObject> members = store.where("members", m -> is(m, "idu", idu));
        return members.isEmpty() ? null : members.get(0);
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }
}
