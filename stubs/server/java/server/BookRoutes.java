/*
 * Part of the backend stand-in (see StubServer): the SP screens' audio books and reader over the collections
 * "books" and "chapters" (seed/vbook.json, loaded after the Discover catalogue, whose feed takes the first rows of
 * "books"). A chapter's "book_id" names its book, "duration" its length in seconds (audio books), "content" its
 * paragraphs of HTML (books to read), "price" its cost: 0 free, anything else only for VIP readers, who get it whole;
 * others get a preview (play_range seconds of audio, the first paragraph of text). A play-config counts a view and records the book in "play_history".
 * Books are related when they share a category. Likes are CommentVipRoutes' (vbook@book.attach/detach).
 * The audio is made here: /media/chapter/<id>.mp3 is the chapter's length of silence (MusicRoutes.mp3), cut by ?range=.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.SpRoutes.fail;
import static server.SpRoutes.ok;
import static server.SpRoutes.route;

class BookRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "vbook@book.one", r -> {
            JsonObject book = store.find("books", r.intParam("id", 0));
            if (book == null) return fail("书不存在");
            JsonObject out = marked(book, SpRoutes.signedIn(store, r));
            if ("singleWithChapters".equals(r.param("modelConfig"))) {
                JsonArray chapters = new JsonArray();
                for (JsonObject chapter : store.where("chapters", c -> num(c, "book_id") == num(book, "id"))) {
                    JsonObject row = chapter.deepCopy();
                    row.remove("content");
                    row.addProperty("comment_count", store.where("comments", c -> "vbook@chapter".equals(SpRoutes.str(c, "model"))
                            && num(c, "model_id") == num(chapter, "id") && num(c, "state") == 1).size());
                    chapters.add(row);
                }
                out.add("chapters", chapters);
            }
            return ok(out);
        });

        route(server, "vbook@book.related", r -> {
            JsonObject book = store.find("books", r.intParam("book_id", 0));
            if (book == null) return fail("书不存在");
            JsonObject user = SpRoutes.signedIn(store, r);
            JsonArray related = new JsonArray();
            for (JsonObject other : store.where("books", b -> num(b, "id") != num(book, "id") && shares(b, book, "categories"))) {
                related.add(marked(other, user));
            }
            return ok(related);
        });

        route(server, "vbook@chapter.play-config", r -> {
            JsonObject chapter = store.find("chapters", r.intParam("id", 0));
            if (chapter == null) return fail("章节不存在");
            JsonObject book = store.find("books", num(chapter, "book_id"));
            JsonObject user = SpRoutes.signedIn(store, r);
            boolean vip = SpRoutes.vip(user);
            boolean preview = num(chapter, "price") != 0 && !vip;
            int type = book == null ? 1 : (int) num(book, "content_type");
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("id", num(chapter, "id"));
            if (type != 2) {
                config.put("url", "http://" + r.header("host") + "/media/chapter/" + num(chapter, "id") + ".mp3"
                        + (preview ? "?range=" + MusicRoutes.PREVIEW_SECONDS : ""));
            }
            if (type != 1) {
                StringBuilder html = new StringBuilder();
                if (chapter.has("content")) {
                    for (JsonElement p : chapter.getAsJsonArray("content")) {
                        html.append(p.getAsString());
                        if (preview) break;
                    }
                }
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("html", html.toString());
                config.put("content", content);
            }
            config.put("play_range", preview ? MusicRoutes.PREVIEW_SECONDS : 0);
            config.put("require_vip", preview);
            chapter.addProperty("view_count", num(chapter, "view_count") + 1);
            if (user != null && book != null) {
                long id = num(user, "id");
                store.remove("play_history", h -> "books".equals(SpRoutes.str(h, "model")) && num(h, "user_id") == id
                        && num(h, "item_id") == num(book, "id"));
                JsonObject play = new JsonObject();
                play.addProperty("user_id", id);
                play.addProperty("model", "books");
                play.addProperty("item_id", num(book, "id"));
                store.insert("play_history", play);
            }
            return ok(config);
        });

        server.route("/media/chapter/", r -> {
            JsonObject chapter = store.find("chapters", Long.parseLong(r.path.replaceAll(".*/(\\d+)\\.mp3$", "$1")));
            int seconds = chapter.has("duration") ? chapter.get("duration").getAsInt() : 3;
            int range = r.intParam("range", 0);
            return MusicRoutes.mp3(range > 0 ? Math.min(range, seconds) : seconds);
        });
    }

    private static long num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsLong() : 0;
    }

    /** A copy of the row with is_liked for this user (or none). */
    private static JsonObject marked(JsonObject row, JsonObject user) {
        JsonObject out = row.deepCopy();
        out.addProperty("is_liked", user != null && row.has("liked_users")
                && row.getAsJsonArray("liked_users").contains(user.get("id")));
        return out;
    }

    private static boolean shares(JsonObject a, JsonObject b, String field) {
        if (!a.has(field) || !b.has(field)) return false;
        for (JsonElement value : a.getAsJsonArray(field)) if (b.getAsJsonArray(field).contains(value)) return true;
        return false;
    }
}
