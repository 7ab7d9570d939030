/*
 * Part of the backend stand-in (see StubServer): the older screens' money routes (UserApi): the balance's and the
 * integral's histories, the VIP state and its products, orders (order/create for a VIP product, a song, a program
 * or a video; order/topup for a recharge), paying an order from the balance (order/subatpay), withdrawing to a
 * bound WeChat (order/withdraw). Amounts are in hundredths. An order is paid only from the balance here; WeChat
 * and Alipay payments go to BeeCloud, whose stand-in never pays, so their orders stay unpaid. A paid order is
 * kept in old_orders (paid 1); a paid product goes into old_purchases, and a VIP product makes the member VIP
 * until its expiry.
 */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static server.OldRoutes.envelope;
import static server.OldRoutes.fail;
import static server.OldRoutes.ok;

class OldMoneyRoutes {

    /** Collections of the products, by product_type (1 VIP product, 2 song, 3 program, 4 video). */
    private static final String[] PRODUCTS = {null, "old_vip_products", "old_songs", "old_programs", "old_videos"};

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/user/balance/detail", r -> history(store, r, "old_balance_log", "paid_at"));
        server.route("/user/integral/detail", r -> history(store, r, "old_integral_log", "updated_at"));
        server.route("/user/vip", r -> {
            JsonObject user = member(store, r);
            if (user == null) return fail("no such user");
            Map<String, Object> data = new LinkedHashMap<>();
            String expiry = str(user, "vip_expired_date");
            boolean vip = expiry != null && !LocalDate.parse(expiry).isBefore(LocalDate.now());
            data.put("is_vip", vip);
            data.put("expired_date", vip ? expiry : "");
            data.put("image", "img/vip.png");
            List<Map<String, Object>> products = new ArrayList<>();
            for (JsonObject p : store.list("old_vip_products")) {
                products.add(Map.of("product_id", str(p, "id"), "title", str(p, "title"), "totalFee", str(p, "price")));
            }
            data.put("products", products);
            return ok(data);
        });
        // an unpaid order of a product at the server's price
        server.route("/order/create", r -> {
            JsonObject user = member(store, r);
            int type = r.intParam("product_type", 0);
            if (type == 9) type = 4; // the video screen buys a video as buy type 9
            if (user == null || type < 1 || type >= PRODUCTS.length) return fail("no such user or product type");
            List<JsonObject> products = store.where(PRODUCTS[type], p -> Objects.equals(str(p, "id"), r.param("product_id")));
            if (products.isEmpty() || Integer.parseInt(str(products.get(0), "price")) <= 0) return fail("nothing to buy");
            JsonObject product = products.get(0);
            JsonObject order = order(store, user, str(product, "title"), Integer.parseInt(str(product, "price")));
            order.addProperty("product_type", type);
            order.addProperty("product_id", str(product, "id"));
            return ok(bill(order, "billTitle"));
        });
        // an unpaid recharge order (paid only through BeeCloud)
        server.route("/order/topup", r -> {
            JsonObject user = member(store, r);
            int amount = (int) Double.parseDouble(r.param("amount", "0"));
            if (user == null || amount <= 0) return fail("no such user or amount");
            return ok(bill(order(store, user, "Recharge", amount), "title"));
        });
        // pays an order from the balance: rc 1 paid, rc -1 the balance doesn't cover it
        server.route("/order/subatpay", r -> {
            JsonObject user = member(store, r);
            List<JsonObject> orders = store.where("old_orders", o -> Objects.equals(str(o, "bill_no"), r.param("billNo"))
                    && user != null && Objects.equals(str(o, "user_id"), str(user, "idu")) && o.has("product_type"));
            if (orders.isEmpty()) return fail("no such order");
            JsonObject order = orders.get(0);
            if (order.get("paid").getAsInt() == 1) return fail("already paid");
            int fee = order.get("total_fee").getAsInt();
            if (user.get("balance").getAsInt() < fee) return envelope(-1, "balance too low", null);
            user.addProperty("balance", user.get("balance").getAsInt() - fee);
            order.addProperty("paid", 1);
            log(store, user, str(order, "title"), -fee);
            if (order.get("product_type").getAsInt() == 1) {
                String from = str(user, "vip_expired_date");
                LocalDate start = from == null || LocalDate.parse(from).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(from);
                int days = store.where("old_vip_products", p -> Objects.equals(str(p, "id"), str(order, "product_id"))).get(0).get("days").getAsInt();
                user.addProperty("vip_expired_date", start.plusDays(days).toString());
            }
            JsonObject bought = new JsonObject();
            bought.addProperty("user_id", str(user, "idu"));
            bought.addProperty("product_type", order.get("product_type").getAsInt());
            bought.addProperty("product_id", str(order, "product_id"));
            store.insert("old_purchases", bought);
            return ok(null);
        });
        // a withdrawal to the member's bound WeChat, within the balance
        server.route("/order/withdraw", r -> {
            JsonObject user = member(store, r);
            int amount = (int) Double.parseDouble(r.param("amount", "0"));
            if (user == null || amount <= 0) return fail("no such user or amount");
            if (user.get("binded_wx").getAsInt() != 1) return fail("WeChat is not bound");
            if (user.get("balance").getAsInt() < amount) return envelope(-1, "balance too low", null);
            user.addProperty("balance", user.get("balance").getAsInt() - amount);
            log(store, user, "Withdrawal", -amount);
            return envelope(1, "Withdrawal of " + amount / 100.0 + " sent to WeChat", null);
        });
    }

    private static Map<String, Object> history(Store store, StubServer.Request r, String collection, String dateKey) {
        List<JsonObject> rows = store.where(collection, l -> Objects.equals(str(l, "user_id"), r.param("c_user_id")));
        rows.sort((a, b) -> str(b, dateKey).compareTo(str(a, dateKey)));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current_page", r.intParam("page", 1));
        page.put("data", Store.array(Store.page(rows, r.intParam("page", 1), 20)));
        return ok(page);
    }

    private static JsonObject order(Store store, JsonObject user, String title, int fee) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", str(user, "idu"));
        order.addProperty("title", title);
        order.addProperty("total_fee", fee);
        order.addProperty("paid", 0);
        store.insert("old_orders", order);
        order.addProperty("bill_no", "OM" + order.get("id").getAsLong() + System.nanoTime() % 100000);
        return order;
    }

    private static Map<String, Object> bill(JsonObject order, String titleKey) {
        return Map.of("billNo", str(order, "bill_no"), titleKey, str(order, "title"), "totalFee", str(order, "total_fee"));
    }

    private static void log(Store store, JsonObject user, String title, int amount) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", str(user, "idu"));
        row.addProperty("title", title);
        row.addProperty("amount", String.valueOf(amount / 100.0));
        row.addProperty("paid_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        store.insert("old_balance_log", row);
    }

    private static JsonObject member(Store store, StubServer.Request r) {
        List<JsonObject> users = store.where("members", u -> Objects.equals(str(u, "idu"), r.param("c_user_id")));
        return users.isEmpty() ? null : users.get(0);
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }
}
