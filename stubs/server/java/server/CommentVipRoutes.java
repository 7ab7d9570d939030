/*
 * Part of the backend stand-in (see StubServer): the SP screens' comments, reports, likes, VIP and payment.
 * Comments (collection "comments") belong to a model ("music@song", "movie@episode", "vbook@chapter" …) and an
 * id; a new comment waits for review (state 0) and is listed only to its author until then; a report is a
 * comment of model "comment@report". Managers (users with "is_admin") may make a comment sticky and delete any.
 * Likes: "<model>.attach" / ".detach" add or take the user in the row's relation list (relation[name], e.g.
 * liked_users) of the model's collection; attaching twice answers rc -2.
 * Payment: "<model>.purchase" (method app-wepay) makes an unpaid order in "payments" and answers the WeChat pay
 * configuration the app hands to WeChat. WeChat Pay itself can't be had: nothing here ever marks an order paid;
 * paid(…) is what the server does when WeChat Pay notifies it (the buyer of a VIP rule is VIP for its days, a bought
 * episode goes into "movie_purchases"), and only tests call it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.SpRoutes.fail;
import static server.SpRoutes.ok;

public class CommentVipRoutes {

    static final int PER_PAGE = 10;

    // the collection of each model whose rows take likes and purchases
    static final Map<String, String> COLLECTIONS = Map.of("comment@comment", "comments", "movie@movie", "movies",
            "vbook@book", "books", "music@song", "songs", "svideo@video", "short_videos", "movie@episode", "episodes",
            "vip@rule", "vip_rules");

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "comment@comment.list", r -> {
            JsonObject user = SpRoutes.signedIn(store, r);
            long me = user == null ? 0 : id(user);
            String model = r.param("filter[model]", "");
            long modelId = r.intParam("filter[model_id]", 0);
            List<JsonObject> rows = store.where("comments", c -> model.equals(str(c, "model")) && num(c, "model_id") == modelId
                    && (num(c, "state") == 1 || num(c, "user_id") == me));
            rows.sort(Comparator.comparingLong((JsonObject c) -> -num(c, "is_sticky")).thenComparingLong(c -> -id(c)));
            int page = Math.max(1, r.intParam("page", 1));
            JsonArray data = new JsonArray();
            for (JsonObject c : Store.page(rows, page, PER_PAGE)) data.add(view(store, c, user));
            JsonObject paginate = new JsonObject();
            paginate.add("data", data);
            paginate.addProperty("current_page", page);
            paginate.addProperty("last_page", Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE));
            paginate.addProperty("total", rows.size());
            return ok(paginate);
        });

        route(server, "comment@comment.create", r -> {
            JsonObject user = SpRoutes.signedIn(store, r);
            if (user == null) return fail("请先登录");
            String content = r.param("comment[content]", "").trim();
            if (content.isEmpty()) return fail("评论内容不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("model", r.param("comment[model]", ""));
            row.addProperty("model_id", r.intParam("comment[model_id]", 0));
            row.addProperty("user_id", id(user));
            row.addProperty("content", content);
            row.addProperty("is_sticky", 0);
            row.addProperty("state", 0);
            row.add("liked_users", new JsonArray());
            row.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return ok(id(store.insert("comments", row)));
        });

        route(server, "comment@comment.update", r -> {
            JsonObject user = SpRoutes.signedIn(store, r);
            JsonObject comment = store.find("comments", r.intParam("id", 0));
            if (comment == null) return fail("评论不存在");
            if (!manager(user)) return fail("没有权限");
            comment.addProperty("is_sticky", r.intParam("comment[is_sticky]", (int) num(comment, "is_sticky")));
            return ok(true);
        });

        route(server, "comment@comment.delete", r -> {
            JsonObject user = SpRoutes.signedIn(store, r);
            JsonObject comment = store.find("comments", r.intParam("id", 0));
            if (comment == null) return fail("评论不存在");
            if (!manager(user) && (user == null || id(user) != num(comment, "user_id"))) return fail("没有权限");
            store.remove("comments", c -> c == comment);
            return ok(true);
        });

        for (Map.Entry<String, String> model : COLLECTIONS.entrySet()) {
            String collection = model.getValue();
            route(server, model.getKey() + ".attach", r -> relate(store, collection, r, true));
            route(server, model.getKey() + ".detach", r -> relate(store, collection, r, false));
            route(server, model.getKey() + ".purchase", r -> purchase(store, model.getKey(), collection, r));
        }
    }

    /** Adds or takes the signed-in user in the row's relation list; attaching twice is rc -2. */
    static Map<String, Object> relate(Store store, String collection, StubServer.Request r, boolean attach) {
        JsonObject user = SpRoutes.signedIn(store, r);
        if (user == null) return fail("请先登录");
        JsonObject row = store.find(collection, r.intParam("relation[model_id]", 0));
        if (row == null) return fail("内容不存在");
        String name = r.param("relation[name]", "liked_users");
        if (!row.has(name) || !row.get(name).isJsonArray()) row.add(name, new JsonArray());
        JsonArray related = row.getAsJsonArray(name);
        boolean has = contains(related, id(user));
        if (attach && has) {
            Map<String, Object> envelope = fail("已经喜欢过了");
            envelope.put("rc", -2);
            return envelope;
        }
        if (attach) {
            related.add(id(user));
        } else {
            for (int i = related.size() - 1; i >= 0; i--) if (related.get(i).getAsLong() == id(user)) related.remove(i);
        }
        return ok(true);
    }

    static Map<String, Object> purchase(Store store, String model, String collection, StubServer.Request r) {
        JsonObject user = SpRoutes.signedIn(store, r);
        if (user == null) return fail("请先登录");
        if (str(user, "openid") == null) return fail("请先绑定微信");
        if (!"app-wepay".equals(r.param("method"))) return fail("不支持的支付方式");
        JsonObject item = store.find(collection, r.intParam("id", 0));
        if (item == null) return fail("商品不存在");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("user_id", id(user));
        order.addProperty("model", model);
        order.addProperty("model_id", id(item));
        order.addProperty("title", str(item, item.has("title") ? "title" : "name"));
        order.addProperty("amount", num(item, "price"));
        order.addProperty("type", 1);
        order.addProperty("method_id", "app-wepay");
        JsonObject params = new JsonObject();
        params.addProperty("user_id", id(user));
        if (model.equals("movie@episode")) params.addProperty("episode_id", id(item));
        order.add("params", params);
        JsonObject options = new JsonObject();
        options.addProperty("icon", str(user, "avatar"));
        options.addProperty("buyer_name", str(user, "nickname"));
        order.add("options", options);
        order.addProperty("state", 0);
        order.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("payments", order);
        JsonObject config = new JsonObject();
        config.addProperty("appid", "YOUR_WECHAT_APP_ID");
        config.addProperty("partnerid", "stand-in-merchant");
        config.addProperty("prepayid", str(order, "prepay_id"));
        config.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        config.addProperty("timestamp", System.currentTimeMillis() / 1000);
        config.addProperty("sign", Integer.toHexString((str(order, "prepay_id") + config.get("noncestr").getAsString()).hashCode()));
        return ok(config);
    }

    /**
     * WeChat Pay's notice that the order of this prepay id is paid: the order's state becomes 1 and a VIP rule's
     * buyer is VIP for the rule's days more (vip_expired_date). Only tests call it (nothing here is paid by WeChat Pay).
     */
    public static void paid(Store store, String prepayId) {
        for (JsonObject order : store.where("payments", o -> prepayId.equals(str(o, "prepay_id")))) {
            order.addProperty("state", 1);
            JsonObject buyer = store.find("users", num(order, "user_id"));
            if ("vip@rule".equals(str(order, "model")) && buyer != null) {
                LocalDate from = SpRoutes.vip(buyer) ? LocalDate.parse(str(buyer, "vip_expired_date")) : LocalDate.now();
                buyer.addProperty("vip_expired_date", from.plusDays(num(store.find("vip_rules", num(order, "model_id")), "days")).toString());
            }
            if ("movie@episode".equals(str(order, "model"))) {
                JsonObject bought = new JsonObject();
                bought.addProperty("user_id", num(order, "user_id"));
                bought.addProperty("episode_id", num(order, "model_id"));
                store.insert("movie_purchases", bought);
            }
        }
    }

    /** A comment as the app reads it (SPComment), for the user who asks. */
    private static JsonObject view(Store store, JsonObject comment, JsonObject user) {
        JsonObject out = comment.deepCopy();
        JsonObject author = store.find("users", num(comment, "user_id"));
        JsonObject shown = new JsonObject();
        shown.addProperty("id", num(comment, "user_id"));
        shown.addProperty("nickname", author == null ? "" : str(author, "nickname"));
        shown.addProperty("avatar", author == null ? null : str(author, "avatar"));
        out.add("user", shown);
        JsonArray likes = comment.has("liked_users") ? comment.getAsJsonArray("liked_users") : new JsonArray();
        out.remove("liked_users");
        out.addProperty("like_count", likes.size());
        out.addProperty("is_liked", user != null && contains(likes, id(user)));
        out.addProperty("can_manage", manager(user) ? 1 : 0);
        return out;
    }

    private static boolean manager(JsonObject user) {
        return user != null && user.has("is_admin") && user.get("is_admin").getAsBoolean();
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) if (e.getAsLong() == id) return true;
        return false;
    }

    private static void route(StubServer server, String route, StubServer.Route handler) {
        String[] parts = route.split("@", 2);
        int dot = parts[1].lastIndexOf('.');
        server.route("/api/" + parts[0] + "/" + parts[1].substring(0, dot) + "/" + parts[1].substring(dot + 1), handler);
    }

    private static long id(JsonObject row) {
        return row.get("id").getAsLong();
    }

    private static long num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }
}
