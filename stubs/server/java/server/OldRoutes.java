/*
 * Part of the backend stand-in (see StubServer): the older screens' routes, the paths of the retrofit
 * interfaces in cn.dalvetor.music.retrofit, relative to the same base URL. Form parameters (token,
 * c_user_id, tag_id, page …); answers {rc, message, data}: rc 1 is success. The older screens' collections
 * are named old_* (their users: members), apart from the SP screens' collections of the same kind.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldRoutes {

    /** Item collections of the home groups, by group type (1 playlists, 2 videos, 3 radios, 4 albums). */
    private static final String[] GROUP_ITEMS = {null, "old_playlists", "old_videos", "old_radios", "old_albums"};
    /** The collections of old_purchases' product types (1 VIP product, 2 song, 3 program, 4 video, 5 album, 6 video album). */
    static final List<String> PRODUCTS = List.of("", "old_vip_products", "old_songs", "old_programs", "old_videos", "old_albums", "old_video_albums");
    private static final int PER_PAGE = 20;

    static void register(StubServer server) {
        Store store = server.store;
        // the images of the content (the image server's stand-in): a picture in a colour of its name
        server.route("/img/", r -> image(r.path));
        // banners of a tag (the index ad is tag 1154, the find screen's 1108)
        server.route("/tag/banners", r -> ok(Store.array(store.where("old_banners", b -> is(b, "tag_id", r.param("tag_id"))))));
        // the home groups of a tag, each with its items
        server.route("/tag/subitems", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : store.where("old_groups", g -> is(g, "tag_id", r.param("tag_id")))) {
                JsonObject out = new JsonObject();
                out.addProperty("name", group.get("name").getAsString());
                out.addProperty("type", group.get("type").getAsInt());
                String items = GROUP_ITEMS[group.get("type").getAsInt()];
                out.add("data", Store.array(bought(store, r, items, store.where(items, i -> is(i, "group_id", group.get("id").getAsString())))));
                groups.add(out);
            }
            return ok(groups);
        });
        // radio tags and the stations of one tag, paged
        server.route("/tag/menu/radio", r -> ok(Store.array(store.where("old_tags", t -> is(t, "kind", "radio")))));
        server.route("/tag/radios", r -> ok(page(store.where("old_radios", s -> is(s, "tag_id", r.param("tag_id"))), r.intParam("page", 1))));
        // the user's own and collected playlists
        server.route("/list/my", r -> ok(page(store.where("old_playlists", l -> is(l, "owner_id", r.param("c_user_id"))), r.intParam("page", 1))));
        server.route("/list/favorite", r -> {
            List<JsonObject> favorites = store.where("old_favorites", f -> is(f, "user_id", r.param("c_user_id")));
            return ok(page(store.where("old_playlists", l -> favorites.stream().anyMatch(f -> is(f, "list_id", l.get("id").getAsString()))),
                    r.intParam("page", 1)));
        });
        // the drawer: user, points, balance, unread messages, check-in
        server.route("/user/info", r -> {
            JsonObject user = user(store, r);
            return user == null ? fail("no such user") : ok(member(user));
        });
        server.route("/user/integral", r -> {
            JsonObject user = user(store, r);
            if (user == null) return fail("no such user");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("integral", user.get("integral").getAsInt());
            data.put("info_url", "http://" + r.header("host") + "/post/18"); // the points help, a post (OldMiscRoutes)
            return ok(data);
        });
        server.route("/user/balance", r -> {
            JsonObject user = user(store, r);
            return user == null ? fail("no such user") : ok(Map.of("balance", user.get("balance").getAsInt()));
        });
        server.route("/user/unread_notification_count", r -> ok(Map.of("count",
                store.where("old_notifications", n -> is(n, "user_id", r.param("c_user_id")) && !n.get("read").getAsBoolean()).size())));
        // one check-in a day, worth 5 points: rc 1 done, rc -1 already today, rc 0 no such user
        server.route("/user/checkin", r -> {
            JsonObject user = user(store, r);
            if (user == null) return fail("no such user");
            String today = LocalDate.now().toString();
            if (!store.where("old_checkins", c -> is(c, "user_id", r.param("c_user_id")) && is(c, "date", today)).isEmpty()) {
                return envelope(-1, "already checked in", null);
            }
            JsonObject checkin = new JsonObject();
            checkin.addProperty("user_id", r.param("c_user_id"));
            checkin.addProperty("date", today);
            store.insert("old_checkins", checkin);
            user.addProperty("integral", user.get("integral").getAsInt() + 5);
            JsonObject points = new JsonObject(); // its row in the points history (OldMoneyRoutes)
            points.addProperty("user_id", r.param("c_user_id"));
            points.addProperty("title", "Check-in");
            points.addProperty("amount", "5");
            points.addProperty("updated_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            store.insert("old_integral_log", points);
            return ok(null);
        });
        // the newest version of the app
        server.route("/setting/newversion", r -> {
            JsonObject newest = null;
            for (JsonObject v : store.list("old_versions")) {
                if (newest == null || v.get("new_version").getAsInt() > newest.get("new_version").getAsInt()) newest = v;
            }
            // the install file's link in full, on this server
            if (newest != null && !newest.get("url").getAsString().startsWith("http")) {
                newest = newest.deepCopy();
                newest.addProperty("url", "http://" + r.header("host") + "/" + newest.get("url").getAsString());
            }
            return ok(newest);
        });
    }

    static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A member as the app sees it: VIP (is_vip 1) until vip_expired_date, whatever flag is stored. */
    static JsonObject member(JsonObject member) {
        JsonObject out = member.deepCopy();
        out.addProperty("is_vip", SpRoutes.vip(member) ? 1 : 0);
        return out;
    }

    /**
     * Copies of a collection's rows for the asking listener (c_user_id): a song, program, video or album is_purchased 1
     * when the listener bought it (old_purchases), else 0; rows of other collections as they are.
     */
    static List<JsonObject> bought(Store store, StubServer.Request r, String collection, List<JsonObject> rows) {
        int product = PRODUCTS.indexOf(collection);
        if (product < 2) return rows;
        String type = String.valueOf(product);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("is_purchased", store.where("old_purchases", p -> is(p, "user_id", r.param("c_user_id"))
                    && is(p, "product_type", type) && is(p, "product_id", row.get("id").getAsString())).isEmpty() ? 0 : 1);
            out.add(copy);
        }
        return out;
    }

    static JsonObject bought(Store store, StubServer.Request r, String collection, JsonObject row) {
        return row == null ? null : bought(store, r, collection, List.of(row)).get(0);
    }

    private static JsonObject user(Store store, StubServer.Request r) {
        List<JsonObject> users = store.where("members", u -> is(u, "idu", r.param("c_user_id")));
        return users.isEmpty() ? null : users.get(0);
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }

    /** A page in the {data: [...]} form of the paged lists. */
    private static Map<String, Object> page(List<JsonObject> rows, int page) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", page);
        out.put("total", rows.size());
        out.put("data", Store.array(Store.page(rows, page, PER_PAGE)));
        return out;
    }

    static Map<String, Object> envelope(int rc, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("rc", rc);
        envelope.put("message", message);
        envelope.put("data", data);
        return envelope;
    }

    static Map<String, Object> ok(Object data) {
        return envelope(1, "ok", data);
    }

    static Map<String, Object> fail(String message) {
        return envelope(0, message, null);
    }
}
