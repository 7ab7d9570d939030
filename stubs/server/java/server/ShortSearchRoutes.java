/*
 * Part of the backend stand-in (see StubServer): the SP short-video feed, the videos of a short-video list, the
 * search screen's banners and the search itself, over seed/short.json (and the catalogue of the other seeds).
 * svideo@video.top-videos2 pages the videos marked "top", the most liked first; svideo@video.list pages the
 * videos of a list (filter[list_id], order[id]). A video is answered with its list, its tags (a tag of id 23
 * asks for a share before it plays in full), its like count and whether the viewer likes it (likes are
 * CommentVipRoutes' relations on "liked_users"), and its price: none for a VIP member.
 * banner@banner.all answers the "sp_banners" of filter[type] in order[order]. subat@main.search-v2 answers the
 * movies, books, movie lists and songs whose names hold the keyword, a block of each kind.
 * Videos: /media/svideo/<id>.mp4 is made on request (MovieRoutes.mp4): as long as the row's "duration"
 * (seconds, else 3), its frames blank, its height "ratio" times its width.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShortSearchRoutes {

    /** Videos of a feed page, and of a list page when the app asks for no per_page. */
    static final int PER_PAGE = 4;

    static void register(StubServer server) {
        Store store = server.store;

        SpRoutes.route(server, "svideo@video.top-videos2", r -> {
            List<JsonObject> rows = store.where("short_videos", v -> v.has("top") && v.get("top").getAsBoolean());
            rows.sort(Comparator.comparingInt((JsonObject v) -> likes(v).size()).reversed());
            return SpRoutes.ok(page(store, rows, r));
        });

        SpRoutes.route(server, "svideo@video.list", r -> {
            int list = r.intParam("filter[list_id]", 0);
            List<JsonObject> rows = store.where("short_videos", v -> num(v, "list_id") == list);
            Comparator<JsonObject> byId = Comparator.comparingInt(v -> num(v, "id"));
            rows.sort("DESC".equalsIgnoreCase(r.param("order[id]")) ? byId.reversed() : byId);
            return SpRoutes.ok(page(store, rows, r));
        });

        SpRoutes.route(server, "banner@banner.all", r -> {
            String type = r.param("filter[type]");
            List<JsonObject> rows = store.where("sp_banners", b -> type == null || type.equals(SpRoutes.str(b, "type")));
            Comparator<JsonObject> byOrder = Comparator.comparingInt(b -> num(b, "order"));
            rows.sort("DESC".equalsIgnoreCase(r.param("order[order]")) ? byOrder.reversed() : byOrder);
            return SpRoutes.ok(rows);
        });

        SpRoutes.route(server, "subat@main.search-v2", r -> {
            String keyword = r.param("keyword", "").trim();
            JsonArray blocks = new JsonArray();
            if (keyword.isEmpty()) return SpRoutes.ok(blocks);
            String[][] kinds = {{"movie_list", "影视", "movies"}, {"book_list", "有声书", "books"},
                    {"movie_collection_list", "影视专题", "movie_lists"}, {"song_list", "歌曲", "songs"}};
            for (String[] kind : kinds) {
                List<JsonObject> found = store.where(kind[2], row -> String.valueOf(SpRoutes.str(row, "name")).contains(keyword));
                if (found.isEmpty()) continue;
                JsonObject block = new JsonObject();
                block.addProperty("type", kind[0]);
                block.addProperty("name", kind[1]);
                block.addProperty("viewColumn", kind[0].equals("song_list") ? 1 : 3);
                block.add("data", Store.array(found));
                blocks.add(block);
            }
            return SpRoutes.ok(blocks);
        });

        server.route("/media/svideo/", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".mp4", "");
            JsonObject video = store.find("short_videos", Integer.parseInt(id));
            if (video == null) throw new IOException("no short video " + id);
            double ratio = video.has("ratio") ? video.get("ratio").getAsDouble() : 1.78;
            return MovieRoutes.mp4(video.has("duration") ? num(video, "duration") : 3, 360, (int) Math.round(360 * ratio));
        });
    }

    /** One page of videos as the viewer of the request sees them. */
    private static Map<String, Object> page(Store store, List<JsonObject> rows, StubServer.Request r) {
        JsonObject user = SpRoutes.signedIn(store, r);
        boolean vip = SpRoutes.vip(user);
        int perPage = Math.max(1, r.intParam("per_page", PER_PAGE));
        int current = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject row : Store.page(rows, current, perPage)) {
            JsonObject video = row.deepCopy();
            video.remove("liked_users");
            video.addProperty("video_url", "http://" + r.header("host") + "/media/svideo/" + num(row, "id") + ".mp4");
            video.addProperty("like_count", likes(row).size());
            video.addProperty("is_liked", user != null && likes(row).contains(user.get("id")));
            // the payment stand-in answers unpaid: only VIP members see a priced video free
            video.addProperty("price", vip ? 0 : num(row, "price"));
            if (!row.has("tags")) video.add("tags", new JsonArray());
            JsonObject list = store.find("short_video_lists", num(row, "list_id"));
            if (list != null) {
                list = list.deepCopy();
                list.addProperty("item_count", store.where("short_videos", v -> num(v, "list_id") == num(row, "list_id")).size());
                video.add("list", list);
            }
            data.add(video);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", data);
        page.put("current_page", current);
        page.put("last_page", Math.max(1, (rows.size() + perPage - 1) / perPage));
        page.put("total", rows.size());
        return page;
    }

    private static JsonArray likes(JsonObject row) {
        return row.has("liked_users") ? row.getAsJsonArray("liked_users") : new JsonArray();
    }

    private static int num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }
}
