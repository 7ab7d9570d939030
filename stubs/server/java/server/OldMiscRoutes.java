/*
 * Part of the backend stand-in (see StubServer): the older screens' messages (paged, mark all or one read),
 * purchases (songs, albums, programs, videos, video albums, products), orders of a VIP product, the song or program a
 * push opens, and the web pages they open (posts such as the sign-in terms, feedback, about and the points help; the
 * registration licence; a product's shop page). Answers {rc, message, data}; the messages' "read" is stored as a
 * boolean and sent as "1"/"0".
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.OldRoutes.fail;
import static server.OldRoutes.ok;

class OldMiscRoutes {

    private static final int PER_PAGE = 10;

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/user/notification", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : store.where("old_notifications", n -> is(n, "user_id", r.param("c_user_id")))) {
                JsonObject out = n.deepCopy();
                out.addProperty("notification_id", n.get("id").getAsString());
                out.addProperty("read", n.get("read").getAsBoolean() ? "1" : "0");
                rows.add(out);
            }
            return ok(page(rows, r.intParam("page", 1)));
        });
        server.route("/user/mark_all_read", r -> {
            if (member(store, r.param("c_user_id")) == null) return fail("no such user");
            store.where("old_notifications", n -> is(n, "user_id", r.param("c_user_id"))).forEach(n -> n.addProperty("read", true));
            return ok(null);
        });
        server.route("/user/mark_read", r -> {
            List<JsonObject> rows = store.where("old_notifications",
                    n -> is(n, "user_id", r.param("c_user_id")) && is(n, "id", r.param("notification_id")));
            if (rows.isEmpty()) return fail("no such message");
            rows.get(0).addProperty("read", true);
            return ok(null);
        });
        // what the user bought, of one kind (old_purchases' product_type: 1 VIP product, 2 song, 3 program, 4 video,
        // 5 album, 6 video album)
        String[][] kinds = {{"/user/purchased/products", "1", "old_vip_products"}, {"/user/purchased/songs", "2", "old_songs"},
                {"/program/purchased", "3", "old_programs"}, {"/user/purchased/videos", "4", "old_videos"},
                {"/user/purchased/albums", "5", "old_albums"}, {"/user/purchased/video_albums", "6", "old_video_albums"}};
        for (String[] kind : kinds) {
            server.route(kind[0], r -> {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject p : store.where("old_purchases", p -> is(p, "user_id", r.param("c_user_id")) && is(p, "product_type", kind[1]))) {
                    items.addAll(store.where(kind[2], i -> is(i, "id", p.get("product_id").getAsString())));
                }
                return ok(page(OldRoutes.bought(store, r, kind[2], items), r.intParam("page", 1)));
            });
        }
        // an order of a VIP product (product_type 1, as a shop page orders it): its bill and the product, to be paid on
        // the buy screen; other types are left to the money routes
        server.route("/order/create", r -> {
            if (!"1".equals(r.param("product_type"))) return null;
            JsonObject product = row(store, "old_vip_products", r.param("product_id"));
            if (member(store, r.param("c_user_id")) == null || product == null) return fail("no such user or product");
            JsonObject order = new JsonObject();
            order.addProperty("user_id", r.param("c_user_id"));
            order.addProperty("title", product.get("title").getAsString());
            order.addProperty("total_fee", product.get("price").getAsInt());
            order.addProperty("paid", 0);
            order.addProperty("product_type", 1);
            order.addProperty("product_id", product.get("id").getAsString());
            store.insert("old_orders", order);
            order.addProperty("bill_no", "OM" + order.get("id").getAsString());
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("billNo", order.get("bill_no").getAsString());
            bill.put("billTitle", product.get("title").getAsString());
            bill.put("totalFee", product.get("price").getAsString());
            bill.put("product_id", product.get("id").getAsString());
            bill.put("title", product.get("title").getAsString());
            return ok(bill);
        });
        // what a push opens: a song or a program (a playlist is OldFindRoutes' /list/single)
        server.route("/music/single", r -> {
            JsonObject song = row(store, "old_songs", r.param("music_id"));
            return song == null ? fail("no such song") : ok(OldRoutes.bought(store, r, "old_songs", song));
        });
        server.route("/program/single", r -> {
            JsonObject program = row(store, "old_programs", r.param("program_id"));
            return program == null ? fail("no such program") : ok(OldRoutes.bought(store, r, "old_programs", program));
        });
        // web pages: a post, the registration licence (the post "license"), and a product's shop page (its "buy now"
        // is the app's)
        server.route("/post/", r -> post(store, r.path.substring("/post/".length())));
        server.route("/setting/license", r -> post(store, "license"));
        server.route("/pay", r -> {
            JsonObject product = row(store, "old_vip_products", r.param("product_id"));
            return product == null ? null : html(product.get("title").getAsString(), "￥" + product.get("price").getAsString());
        });
    }

    private static String post(Store store, String name) {
        List<JsonObject> posts = store.where("old_posts", x -> is(x, "post", name));
        return posts.isEmpty() ? null : html(posts.get(0).get("title").getAsString(), posts.get(0).get("body").getAsString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }

    private static JsonObject row(Store store, String collection, String id) {
        List<JsonObject> rows = store.where(collection, x -> is(x, "id", id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject member(Store store, String idu) {
        List<JsonObject> users = store.where("members", u -> is(u, "idu", idu));
        return users.isEmpty() ? null : users.get(0);
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }

    private static Map<String, Object> page(List<JsonObject> rows, int page) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", page);
        out.put("total", rows.size());
        out.put("data", Store.array(Store.page(rows, page, PER_PAGE)));
        return out;
    }
}
