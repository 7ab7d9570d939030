/*
 * Part of the backend stand-in (see StubServer): the SP screens' routes. SPApi posts
 * "module@controller.action" as POST /api/module/controller/action (form parameters; headers user-id and
 * app-token) and reads the envelope {rc, msg, data}: rc 1 is success, a negative rc carries the message the
 * app shows.
 * Accounts: send-sms issues a 4-digit code per phone (kept in "sms_codes"; a real server would text it),
 * login-with-phone and bind-phone check it; WeChat's sign-in is not rebuilt: the code the app gets from
 * WeChat stands for the WeChat account "wx-" + code.
 */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class SpRoutes {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "user@user.send-sms", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
            store.remove("sms_codes", c -> phone.equals(str(c, "phone")));
            store.insert("sms_codes", row);
            return ok(true);
        });

        route(server, "user@user.login-with-phone", r -> {
            String phone = r.param("phone", "");
            if (!takeCode(store, phone, r.param("code", ""))) return fail("验证码错误");
            List<JsonObject> found = store.where("users", u -> phone.equals(str(u, "phone")));
            JsonObject user = found.isEmpty() ? newUser(store, "phone", phone) : found.get(0);
            user.addProperty("app_token", UUID.randomUUID().toString());
            return ok(user);
        });

        route(server, "wechat@main.app-login", r -> {
            String code = r.param("code", "");
            if (code.isEmpty()) return fail("微信授权失败");
            String openid = "wx-" + code;
            List<JsonObject> found = store.where("users", u -> openid.equals(str(u, "openid")));
            JsonObject user = found.isEmpty() ? newUser(store, "openid", openid) : found.get(0);
            user.addProperty("app_token", UUID.randomUUID().toString());
            return ok(user);
        });

        route(server, "user@user.one", r -> {
            JsonObject user = signedIn(store, r);
            if (user == null || user.get("id").getAsLong() != r.intParam("id", -1)) return fail("请重新登录");
            return ok(user);
        });

        route(server, "vip@user.is-vip", r -> {
            JsonObject user = signedIn(store, r);
            return ok(vip(user));
        });

        route(server, "user@user.require-phone", r -> {
            JsonObject user = signedIn(store, r);
            return user == null ? fail("请先登录") : ok(str(user, "phone") == null);
        });

        route(server, "user@user.require-wechat", r -> {
            JsonObject user = signedIn(store, r);
            return user == null ? fail("请先登录") : ok(str(user, "openid") == null);
        });

        route(server, "user@user.bind-phone", r -> {
            JsonObject user = signedIn(store, r);
            if (user == null) return fail("请先登录");
            String phone = r.param("phone", "");
            if (!takeCode(store, phone, r.param("code", ""))) return fail("验证码错误");
            if (!store.where("users", u -> phone.equals(str(u, "phone")) && u != user).isEmpty()) return fail("该手机号已绑定其他账号");
            user.addProperty("phone", phone);
            return ok(true);
        });

        route(server, "user@user.bind-wechat", r -> {
            JsonObject user = signedIn(store, r);
            if (user == null) return fail("请先登录");
            String openid = "wx-" + r.param("code", "");
            if (!store.where("users", u -> openid.equals(str(u, "openid")) && u != user).isEmpty()) return fail("该微信已绑定其他账号");
            user.addProperty("openid", openid);
            return ok(true);
        });

        route(server, "user@user.destroy", r -> {
            JsonObject user = signedIn(store, r);
            if (user == null) return fail("请先登录");
            store.remove("users", u -> u == user);
            store.remove("push_registrations", p -> str(p, "user_id") != null && p.get("user_id").getAsLong() == user.get("id").getAsLong());
            return ok(true);
        });

        route(server, "push@push.register", r -> {
            String id = r.param("register_id", "");
            if (id.isEmpty()) return fail("register_id 为空");
            store.remove("push_registrations", p -> id.equals(str(p, "register_id")));
            JsonObject row = new JsonObject();
            row.addProperty("register_id", id);
            row.addProperty("user_id", r.intParam("user_id", 0));
            row.addProperty("brand", r.param("brand", ""));
            store.insert("push_registrations", row);
            return ok(true);
        });

        route(server, "vip@rule.all", r -> ok(store.list("vip_rules")));

        // the newest version when it is newer than the app's, else null
        route(server, "subat@main.check-update", r -> {
            List<JsonObject> versions = store.list("app_versions");
            JsonObject last = versions.isEmpty() ? null : versions.get(versions.size() - 1);
            return ok(last == null || !newer(str(last, "version"), r.param("version", "")) ? null : last);
        });
    }

    /** Whether dotted version a is above b, part by number ("1.10" above "1.9"; a missing part is 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            if (part(x, i) != part(y, i)) return part(x, i) > part(y, i);
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static void route(StubServer server, String route, StubServer.Route handler) {
        String[] parts = route.split("@", 2);
        int dot = parts[1].lastIndexOf('.');
        server.route("/api/" + parts[0] + "/" + parts[1].substring(0, dot) + "/" + parts[1].substring(dot + 1), handler);
    }

    static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    /** Whether a user (of users, or an older screens' member) is VIP: a paid VIP lasts until its vip_expired_date. */
    static boolean vip(JsonObject user) {
        String expiry = user == null ? null : str(user, "vip_expired_date");
        return expiry != null && !LocalDate.parse(expiry).isBefore(LocalDate.now());
    }

    /** The user of the headers user-id and app-token, or null. */
    static JsonObject signedIn(Store store, StubServer.Request r) {
        long id;
        try {
            id = Long.parseLong(r.header("user-id"));
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject user = store.find("users", id);
        String token = r.header("app-token");
        return user != null && token != null && token.equals(str(user, "app_token")) ? user : null;
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private static boolean takeCode(Store store, String phone, String code) {
        return store.remove("sms_codes", c -> phone.equals(str(c, "phone")) && code.equals(str(c, "code")));
    }

    private static JsonObject newUser(Store store, String key, String value) {
        JsonObject user = new JsonObject();
        user.addProperty(key, value);
        user.addProperty("is_vip", false);
        JsonObject created = store.insert("users", user);
        created.addProperty("nickname", "用户" + created.get("id").getAsLong());
        return created;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("rc", 1);
        envelope.put("msg", "ok");
        envelope.put("data", data);
        return envelope;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("rc", -1);
        envelope.put("msg", msg);
        envelope.put("data", null);
        return envelope;
    }
}
