/*
 * Part of the backend stand-in (see StubServer): the older screens' video and MV routes (VideoApi): the video
 * menu's tags, the videos and video albums of a tag, an album's videos, related videos, one video or album, and
 * collecting a video; and the stream the player opens (video/play): an MP4 made here (MovieRoutes.mp4) as long
 * as the video's duration. Answers {rc, message, data} (OldRoutes).
 */
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldVideoRoutes {

    private static final int PER_PAGE = 10;

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/tag/menu/video-page", r -> OldRoutes.ok(Store.array(store.where("old_tags", t -> is(t, "kind", "video")))));
        server.route("/tag/videos", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_videos", store.where("old_videos", v -> is(v, "tag_id", r.param("tag_id")))), r)));
        server.route("/tag/video-albums", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_video_albums", store.where("old_video_albums", a -> is(a, "tag_id", r.param("tag_id")))), r)));
        server.route("/video-album/videos", r -> OldRoutes.ok(page(OldRoutes.bought(store, r, "old_videos", store.where("old_videos",
                v -> is(v, "video_album_id", r.param("video_album_id")))), r)));
        server.route("/video", r -> one(store, r, "old_videos", r.param("video_id")));
        server.route("/video-album", r -> one(store, r, "old_video_albums", r.param("video_album_id")));
        // the other videos of the video's album
        server.route("/video/relation", r -> {
            JsonObject video = row(store, "old_videos", r.param("video_id"));
            if (video == null) return OldRoutes.fail("no such video");
            return OldRoutes.ok(Store.array(OldRoutes.bought(store, r, "old_videos", store.where("old_videos", v -> v != video && is(v, "video_album_id", str(video, "video_album_id"))))));
        });
        // collect a video: rc 1 now collected, rc 2 no longer (old_videos_likes, as the song and program likes)
        server.route("/user/like/video", r -> {
            JsonObject video = row(store, "old_videos", r.param("video_id"));
            String user = r.param("c_user_id");
            if (video == null || store.where("members", m -> is(m, "idu", user)).isEmpty()) return OldRoutes.fail("cannot collect");
            boolean collected = store.remove("old_videos_likes", l -> is(l, "user_id", user) && is(l, "media_id", r.param("video_id")));
            if (!collected) {
                JsonObject like = new JsonObject();
                like.addProperty("user_id", user);
                like.addProperty("media_id", r.param("video_id"));
                store.insert("old_videos_likes", like);
            }
            video.addProperty("likes", store.where("old_videos_likes", l -> is(l, "media_id", r.param("video_id"))).size());
            return OldRoutes.envelope(collected ? 2 : 1, collected ? "removed" : "collected", null);
        });
        // the stream; each request counts a play
        server.route("/video/play", r -> {
            JsonObject video = row(store, "old_videos", r.param("video_id"));
            if (video == null) throw new java.io.IOException("no video " + r.param("video_id"));
            video.addProperty("play_count", (video.has("play_count") ? video.get("play_count").getAsInt() : 0) + 1);
            return MovieRoutes.mp4(video.has("duration") ? video.get("duration").getAsInt() : 3, 320, 180);
        });
    }

    private static Map<String, Object> one(Store store, StubServer.Request r, String collection, String id) {
        JsonObject row = row(store, collection, id);
        return row == null ? OldRoutes.fail("not found") : OldRoutes.ok(OldRoutes.bought(store, r, collection, row));
    }

    private static JsonObject row(Store store, String collection, String id) {
        return id == null || !id.matches("\\d+") ? null : store.find(collection, Long.parseLong(id));
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && value.equals(str(row, key));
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
