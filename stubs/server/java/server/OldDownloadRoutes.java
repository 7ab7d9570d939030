/*
 * Part of the backend stand-in (see StubServer): the older screens' downloads. The files of a song, program or video
 * (song/download?song_name= or song_id=, program/download?program_name= or program_id=, video/download?video_id=;
 * a "name" may also be the row's id, as some screens send it), made here: a WAV tone as long as the row's duration,
 * a small MP4. user/downloadinfo: the daily download quota of a listener (old_download_settings' daily_quota); a
 * request that fits is counted in old_downloads. apk/<file> of an old_versions row: the install file of an update
 * (bytes made here). Answers {rc, message, data}.
 */
package server;

import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.OldRoutes.fail;
import static server.OldRoutes.ok;

class OldDownloadRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/song/download", r -> OldPlayingRoutes.audio(file(store, "old_songs", r.param("song_name", r.param("song_id")))));
        server.route("/program/download", r -> OldPlayingRoutes.audio(file(store, "old_programs", r.param("program_name", r.param("program_id")))));
        server.route("/video/download", r -> {
            JsonObject video = file(store, "old_videos", r.param("video_id"));
            return MovieRoutes.mp4(video.has("duration") ? video.get("duration").getAsInt() : 2, 160, 120);
        });
        server.route("/user/downloadinfo", r -> {
            String user = r.param("c_user_id");
            if (store.where("members", m -> user != null && user.equals(m.get("idu").getAsString())).isEmpty()) return fail("no such user");
            int count = r.intParam("count", 1);
            int daily = store.list("old_download_settings").get(0).get("daily_quota").getAsInt();
            String today = LocalDate.now().toString();
            int used = 0;
            for (JsonObject d : store.where("old_downloads", d -> user.equals(d.get("user_id").getAsString()) && today.equals(d.get("date").getAsString()))) {
                used += d.get("count").getAsInt();
            }
            int left = Math.max(0, daily - used);
            boolean fits = count > 0 && count <= left;
            if (fits) {
                JsonObject download = new JsonObject();
                download.addProperty("user_id", user);
                download.addProperty("count", count);
                download.addProperty("date", today);
                store.insert("old_downloads", download);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("can_download", fits ? "1" : "0");
            data.put("can_download_count", String.valueOf(left));
            data.put("total_can_download_count", String.valueOf(daily));
            return ok(data);
        });
        // later than UserRoutes' apk/ (the SP screens' versions): the older screens' update files, the rest handed on
        server.route("/apk/", r -> {
            String name = r.path.substring(1);
            if (store.where("old_versions", v -> v.get("url").getAsString().endsWith(name)).isEmpty()) return null;
            byte[] seed = name.getBytes(StandardCharsets.UTF_8);
            byte[] file = new byte[64 * 1024];
            for (int i = 0; i < file.length; i++) file[i] = seed[i % seed.length];
            return file;
        });
    }

    /** The row of a file by id or name; none is an error status, so that the downloader keeps no file. */
    private static JsonObject file(Store store, String collection, String key) throws FileNotFoundException {
        List<JsonObject> rows = store.where(collection, row -> key != null
                && (key.equals(row.get("id").getAsString()) || row.has("name") && key.equals(row.get("name").getAsString())));
        if (rows.isEmpty()) throw new FileNotFoundException(collection + " " + key);
        return rows.get(0);
    }
}
