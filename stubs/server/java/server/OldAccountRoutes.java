/*
 * Part of the backend stand-in (see StubServer): the older screens' account routes (retrofit UserApi: sign-in
 * by SMS code or password, registration, phone and WeChat binding, password reset, the profile) and the SMS
 * service of the MobSMS stand-in (cn.smssdk.SMSSDK). Users are the collection members; codes sent are kept in
 * old_sms_codes, the last one of a phone counts. Answers {rc, message, data} (OldRoutes).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Random;

class OldAccountRoutes {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        Store store = server.store;
        // a code to a phone: by the app's server (SMS login) or by the MobSMS service
        StubServer.Route send = r -> {
            if (r.param("phone", "").isEmpty()) return OldRoutes.fail("no phone");
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", r.param("phone"));
            sms.addProperty("code", String.valueOf(1000 + RANDOM.nextInt(9000)));
            store.insert("old_sms_codes", sms);
            return OldRoutes.ok(null);
        };
        server.route("/auth/send/smsnumber", send);
        server.route("/mob/sms/send", send);
        // sign-in with an SMS code (a new phone becomes a member) or with the password's MD5:
        // rc 0 no such member, -1 wrong code or password
        server.route("/auth/phone/login2", r -> {
            JsonObject member = byPhone(store, r.param("phone"));
            boolean password = member != null && r.param("code", "").equals(member.has("password") ? member.get("password").getAsString() : null);
            if (!password && !codeOk(store, r)) return OldRoutes.envelope(member == null ? 0 : -1, "wrong code", null);
            return OldRoutes.ok(user(member != null ? member : newMember(store, r.param("phone"), null)));
        });
        // -1 a member has that phone
        server.route("/user/check/phone", r -> byPhone(store, r.param("phone")) == null ? OldRoutes.ok(null)
                : OldRoutes.envelope(-1, "registered", null));
        // registration: -5 registered, -4 wrong code, -6 no password
        server.route("/user/register/by/phone", r -> {
            if (byPhone(store, r.param("phone")) != null) return OldRoutes.envelope(-5, "registered", null);
            if (!codeOk(store, r)) return OldRoutes.envelope(-4, "wrong code", null);
            if (r.param("password", "").isEmpty()) return OldRoutes.envelope(-6, "no password", null);
            JsonObject member = newMember(store, r.param("phone"), null);
            member.addProperty("password", r.param("password"));
            return OldRoutes.ok(user(member));
        });
        // forgotten password: the code gives a reset key, the key a new password
        server.route("/user/verifycode/phone", r -> {
            JsonObject member = byPhone(store, r.param("phone"));
            if (member == null) return OldRoutes.fail("no such member");
            if (!codeOk(store, r)) return OldRoutes.envelope(-4, "wrong code", null);
            member.addProperty("reset_key", Integer.toHexString(RANDOM.nextInt()));
            return OldRoutes.ok(Map.of("c_user_id", member.get("idu").getAsString(), "reset_key", member.get("reset_key").getAsString()));
        });
        server.route("/user/reset/password", r -> {
            JsonObject member = member(store, r.param("c_user_id"));
            if (member == null || !member.has("reset_key") || !member.get("reset_key").getAsString().equals(r.param("reset_key"))) {
                return OldRoutes.fail("bad reset key");
            }
            member.remove("reset_key");
            member.addProperty("password", r.param("password"));
            return OldRoutes.ok(null);
        });
        // WeChat: the code of an authorisation stands for its WeChat account (openid wx-<code>)
        server.route("/user/wechatlogin", r -> {
            if (r.param("code", "").isEmpty()) return OldRoutes.fail("no code");
            List<JsonObject> found = store.where("members", m -> is(m, "openid", "wx-" + r.param("code")));
            return OldRoutes.ok(user(found.isEmpty() ? newMember(store, null, "wx-" + r.param("code")) : found.get(0)));
        });
        server.route("/user/binding/wechat", r -> {
            JsonObject member = member(store, r.param("c_user_id"));
            if (member == null || r.param("code", "").isEmpty()) return OldRoutes.fail("no such member");
            member.addProperty("openid", "wx-" + r.param("code"));
            member.addProperty("binded_wx", 1);
            return OldRoutes.ok(user(member));
        });
        // a phone to a member (a WeChat sign-in without one): -4 wrong code, -5 the phone is another's
        server.route("/auth/phone/bind", r -> {
            JsonObject member = member(store, r.param("user_id"));
            if (member == null) return OldRoutes.fail("no such member");
            if (!codeOk(store, r)) return OldRoutes.envelope(-4, "wrong code", null);
            JsonObject other = byPhone(store, r.param("phone"));
            if (other != null && other != member) return OldRoutes.envelope(-5, "registered", null);
            member.addProperty("phone", r.param("phone"));
            return OldRoutes.ok(user(member));
        });
        // the profile: each field given replaces the stored one
        server.route("/user/moreinfo", r -> {
            JsonObject member = member(store, r.param("c_user_id"));
            if (member == null) return OldRoutes.fail("no such member");
            for (String key : new String[]{"nickname", "country", "city", "province", "gender", "avatar"}) {
                if (!r.param(key, "").isEmpty()) member.addProperty(key, r.param(key));
            }
            return OldRoutes.ok(user(member));
        });
    }

    /** The last code sent to the request's phone is the one given. */
    private static boolean codeOk(Store store, StubServer.Request r) {
        List<JsonObject> sent = store.where("old_sms_codes", c -> is(c, "phone", r.param("phone")));
        return !sent.isEmpty() && is(sent.get(sent.size() - 1), "code", r.param("code"));
    }

    private static JsonObject newMember(Store store, String phone, String openid) {
        JsonObject member = new JsonObject();
        member.addProperty("nickname", phone != null ? phone : "WeChat user");
        member.addProperty("avatar", "default.jpg"); // the avatar key of a member who has not uploaded one
        member.addProperty("phone", phone);
        member.addProperty("gender", "0");
        member.addProperty("is_vip", 0);
        member.addProperty("binded_wx", openid != null ? 1 : 0);
        member.addProperty("integral", 0);
        member.addProperty("balance", 0);
        if (openid != null) member.addProperty("openid", openid);
        store.insert("members", member);
        member.addProperty("idu", String.valueOf(member.get("id").getAsLong() + 1000));
        return member;
    }

    /** A member as the app sees it (no password, key or openid; is_vip from the VIP's expiry). */
    private static JsonObject user(JsonObject member) {
        JsonObject user = OldRoutes.member(member);
        user.remove("password");
        user.remove("reset_key");
        user.remove("openid");
        return user;
    }

    private static JsonObject member(Store store, String idu) {
        List<JsonObject> found = store.where("members", m -> is(m, "idu", idu));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject byPhone(Store store, String phone) {
        List<JsonObject> found = store.where("members", m -> is(m, "phone", phone));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value);
    }
}
