/*
 * Part of the backend stand-in (see StubServer): the My tab's and the settings' routes. The signed-in user's
 * orders (payment@payment.list, collection "payments"); the site's pages that the privacy, licence, help and
 * customer-service links open (/blog/post?id=, collection "blog_posts", field "post"), which greet a user whose
 * user-id / user-token headers match and call the page's SPApp object (share, save an image); and the app's
 * install files (/apk/<filename> of an app_versions row) that the update dialog downloads.
 */
package server;

import static server.SpRoutes.fail;
import static server.SpRoutes.ok;
import static server.SpRoutes.route;
import static server.SpRoutes.signedIn;
import static server.SpRoutes.str;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserRoutes {

    /** The salt of the web pages' user-token header (SPWebViewFragment: md5(user id + salt)). */
    private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

    static void register(StubServer server) {
        Store store = server.store;

        // the signed-in user's orders, newest first, filtered by filter[state]
        route(server, "payment@payment.list", r -> {
            JsonObject user = signedIn(store, r);
            if (user == null || user.get("id").getAsLong() != r.intParam("filter[user_id]", -1)) return fail("请先登录");
            String state = r.param("filter[state]");
            List<JsonObject> rows = store.where("payments", p -> p.get("user_id").getAsLong() == user.get("id").getAsLong()
                    && (state == null || state.equals(str(p, "state"))));
            rows.sort(Comparator.comparing((JsonObject p) -> p.get("id").getAsLong()).reversed());
            return ok(paginate(rows, r.intParam("page", 1), r.intParam("per_page", 16)));
        });

        server.route("/blog/post", r -> {
            String id = r.param("id", "");
            List<JsonObject> posts = store.where("blog_posts", p -> id.equals(str(p, "post")));
            if (posts.isEmpty()) return fail("页面不存在");
            JsonObject post = posts.get(0);
            String title = str(post, "title");
            JsonObject share = new JsonObject();
            share.addProperty("name", title);
            share.addProperty("description", str(post, "content"));
            share.addProperty("url", server.baseUrl() + "blog/post?id=" + id);
            share.addProperty("posterUrl", server.baseUrl() + "img/blog/" + id + ".png");
            JsonObject user = pageUser(store, r);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h1>" + title + "</h1>" + (user == null ? "" : "<p id=\"user\">" + str(user, "nickname") + "</p>")
                    + "<p>" + str(post, "content") + "</p><img src=\"/img/blog/" + id + ".png\">"
                    + "<button onclick=\"SPApp.downloadImage(location.origin + '/img/blog/" + id + ".png')\">保存图片</button>"
                    + "<button onclick='SPApp.share(JSON.stringify(" + share.toString().replace("'", "&#39;") + "))'>分享</button>"
                    + "</body></html>";
        });

        // an install file: bytes made from the version's name, as long as a small apk
        server.route("/apk/", r -> {
            String name = r.path.substring("/apk/".length());
            // an error status, so that the downloader keeps no file
            if (store.where("app_versions", v -> name.equals(str(v, "filename"))).isEmpty()) throw new java.io.FileNotFoundException(name);
            byte[] seed = name.getBytes(StandardCharsets.UTF_8);
            byte[] file = new byte[256 * 1024];
            for (int i = 0; i < file.length; i++) file[i] = seed[i % seed.length];
            return file;
        });
    }

    /** The user of the page's headers user-id and user-token (md5 of the id and the salt), or null. */
    private static JsonObject pageUser(Store store, StubServer.Request r) throws Exception {
        String id = r.header("user-id");
        String token = r.header("user-token");
        if (id == null || token == null || !id.matches("\\d+")) return null;
        byte[] digest = MessageDigest.getInstance("MD5").digest((id + TOKEN_SALT).getBytes(StandardCharsets.UTF_8));
        String expected = String.format("%032x", new BigInteger(1, digest));
        return expected.equalsIgnoreCase(token) ? store.find("users", Long.parseLong(id)) : null;
    }

    /** A page of rows as SPPaginate reads it: {data, current_page, last_page, total}. */
    static Map<String, Object> paginate(List<JsonObject> rows, int page, int perPage) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", new ArrayList<>(Store.page(rows, page, perPage)));
        out.put("current_page", page);
        out.put("last_page", Math.max(1, (rows.size() + perPage - 1) / perPage));
        out.put("total", rows.size());
        return out;
    }
}
