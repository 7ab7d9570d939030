/*
 * Part of the backend stand-in (see StubServer): the SP screens' Discover routes over the catalogue of
 * seed/discover.json (menus, feed blocks, movies, episodes, books, chapters, playlists, songs, short videos,
 * banners, categories, collections and play history).
 * The feed of a menu is made from its blocks: each takes the first rows of its source collection that match
 * its "where", the highest of its "order" field first. Lists filter (filter[field]=value), match any of several
 * values in an array field (having[field]=a,b), order (order[field]=ASC|DESC|rand) and page (page, per_page).
 * Likes are the user ids in a row's "liked_users"; play history is the collection "play_history".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DiscoverRoutes {

    /** Route prefix -> collection. */
    private static final Map<String, String> MODELS = new LinkedHashMap<>();

    static {
        MODELS.put("movie@movie", "movies");
        MODELS.put("vbook@book", "books");
        MODELS.put("music@song", "songs");
        MODELS.put("music@playlist", "sp_playlists");
        MODELS.put("movie@list", "movie_lists");
        MODELS.put("vbook@list", "book_lists");
        MODELS.put("svideo@list", "short_video_lists");
    }

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "wechat@account.home-data", r -> {
            String config = r.param("config", "home");
            if (config.equals("menus")) return SpRoutes.ok(store.list("menus"));
            // another screen's rows (such as the movie page's) are another area's
            if (store.where("menus", m -> config.equals(str(m, "remark"))).isEmpty()) return null;
            long user = userId(store, r);
            JsonArray blocks = new JsonArray();
            for (JsonObject block : store.where("feed_blocks", b -> config.equals(str(b, "menu")))) {
                JsonObject out = block.deepCopy();
                String source = str(block, "source");
                out.remove("menu");
                out.remove("source");
                out.remove("where");
                out.remove("limit");
                out.remove("order");
                if (source != null) {
                    List<JsonObject> rows = store.where(source, row -> matches(row, block.getAsJsonObject("where")));
                    // the first page of the list that the feed's "more" pages on (order[created_at]=DESC)
                    if (block.has("order")) rows.sort(Comparator.comparing((JsonObject row) -> str(row, str(block, "order"))).reversed());
                    int limit = block.has("limit") ? block.get("limit").getAsInt() : rows.size();
                    rows = rows.subList(0, Math.min(limit, rows.size()));
                    boolean one = "config".equals(str(block, "type")) || "ad".equals(str(block, "type"));
                    out.add("data", one ? (rows.isEmpty() ? null : rows.get(0)) : marked(store, rows, user));
                }
                blocks.add(out);
            }
            return SpRoutes.ok(blocks);
        });

        route(server, "subat@main.search-keywords", r -> {
            String page = r.param("page", "home");
            List<JsonObject> words = store.where("search_keywords", k -> page.equals(str(k, "page")));
            return SpRoutes.ok(words.isEmpty() ? store.where("search_keywords", k -> "home".equals(str(k, "page"))) : words);
        });

        route(server, "category@category.all", r -> SpRoutes.ok(query(store, "categories", r)));

        // the week's most watched: films and series apart
        route(server, "movie@movie.hot-movie", r -> {
            Map<String, Object> rank = new LinkedHashMap<>();
            for (String kind : new String[]{"movie", "series"}) {
                List<JsonObject> rows = store.where("movies", m -> kind.equals(str(m, "kind")));
                rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("view_count").getAsLong()).reversed());
                rank.put(kind.equals("movie") ? "movie" : "episode", marked(store, rows.subList(0, Math.min(10, rows.size())), userId(store, r)));
            }
            return SpRoutes.ok(rank);
        });

        for (Map.Entry<String, String> model : MODELS.entrySet()) {
            String prefix = model.getKey();
            String collection = model.getValue();

            route(server, prefix + ".all", r -> SpRoutes.ok(marked(store, query(store, collection, r), userId(store, r))));

            route(server, prefix + ".list", r -> SpRoutes.ok(page(store, query(store, collection, r), r, userId(store, r))));

            route(server, prefix + ".play-history-list", r -> {
                long user = userId(store, r);
                if (user == 0) return SpRoutes.fail("请先登录");
                return SpRoutes.ok(page(store, history(store, collection, user), r, user));
            });

            route(server, prefix + ".remove-history", r -> {
                long user = userId(store, r);
                if (user == 0) return SpRoutes.fail("请先登录");
                long id = r.intParam("id", 0);
                return SpRoutes.ok(store.remove("play_history", h -> isHistory(h, collection, user) && h.get("item_id").getAsLong() == id));
            });

            route(server, prefix + ".remove-history-all", r -> {
                long user = userId(store, r);
                if (user == 0) return SpRoutes.fail("请先登录");
                store.remove("play_history", h -> isHistory(h, collection, user));
                return SpRoutes.ok(true);
            });

            route(server, prefix + ".unlike", r -> {
                long user = userId(store, r);
                if (user == 0) return SpRoutes.fail("请先登录");
                JsonObject row = store.find(collection, r.intParam("id", 0));
                return SpRoutes.ok(row != null && unlike(row, user));
            });

            route(server, prefix + ".unlike-all", r -> {
                long user = userId(store, r);
                if (user == 0) return SpRoutes.fail("请先登录");
                store.list(collection).forEach(row -> unlike(row, user));
                return SpRoutes.ok(true);
            });
        }
    }

    private static void route(StubServer server, String route, StubServer.Route handler) {
        String[] parts = route.split("@", 2);
        int dot = parts[1].lastIndexOf('.');
        server.route("/api/" + parts[0] + "/" + parts[1].substring(0, dot) + "/" + parts[1].substring(dot + 1), handler);
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    /** The id of the user of the headers user-id and app-token, else 0. */
    private static long userId(Store store, StubServer.Request r) {
        try {
            JsonObject user = store.find("users", Long.parseLong(r.header("user-id")));
            return user != null && r.header("app-token") != null && r.header("app-token").equals(str(user, "app_token"))
                    ? user.get("id").getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean matches(JsonObject row, JsonObject where) {
        if (where == null) return true;
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            if (!row.has(e.getKey()) || !row.get(e.getKey()).equals(e.getValue())) return false;
        }
        return true;
    }

    /** Whether the field (a value or an array of values) holds one of the values. */
    private static boolean holds(JsonObject row, String field, String[] values) {
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) return false;
        Iterable<JsonElement> items = value.isJsonArray() ? value.getAsJsonArray() : List.of(value);
        for (JsonElement item : items) {
            for (String wanted : values) if (item.getAsString().equals(wanted)) return true;
        }
        return false;
    }

    /** The rows of the collection that pass the request's filter[…] and having[…], in its order[…]. */
    private static List<JsonObject> query(Store store, String collection, StubServer.Request r) {
        List<JsonObject> rows = store.where(collection, row -> {
            for (Map.Entry<String, String> p : r.params.entrySet()) {
                String key = p.getKey();
                if (key.startsWith("filter[") && !holds(row, key.substring(7, key.length() - 1), p.getValue().split("\\|"))) return false;
                if (key.startsWith("having[") && !holds(row, key.substring(7, key.length() - 1), p.getValue().split(","))) return false;
            }
            return true;
        });
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (!p.getKey().startsWith("order[")) continue;
            String field = p.getKey().substring(6, p.getKey().length() - 1);
            if (p.getValue().equals("rand")) {
                Collections.shuffle(rows);
            } else {
                Comparator<JsonObject> order = Comparator.comparing(row -> str(row, field) == null ? "" : str(row, field));
                if (rows.stream().allMatch(row -> row.has(field) && row.get(field).getAsJsonPrimitive().isNumber())) {
                    order = Comparator.comparingDouble(row -> row.get(field).getAsDouble());
                }
                rows.sort(p.getValue().equalsIgnoreCase("DESC") ? order.reversed() : order);
            }
        }
        return rows;
    }

    private static Map<String, Object> page(Store store, List<JsonObject> rows, StubServer.Request r, long user) {
        int perPage = Math.max(1, r.intParam("per_page", 16));
        int current = Math.max(1, r.intParam("page", 1));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", marked(store, Store.page(rows, current, perPage), user));
        page.put("current_page", current);
        page.put("last_page", Math.max(1, (rows.size() + perPage - 1) / perPage));
        page.put("total", rows.size());
        return page;
    }

    /** Copies of the rows with is_liked for the user and, for a movie, its categories as "category". */
    private static JsonArray marked(Store store, List<JsonObject> rows, long user) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            if (row.has("kind")) {
                JsonArray category = new JsonArray();
                row.getAsJsonArray("categories").forEach(id -> category.add(store.find("categories", id.getAsLong())));
                copy.add("category", category);
            }
            copy.addProperty("is_liked", user > 0 && holds(row, "liked_users", new String[]{String.valueOf(user)}));
            out.add(copy);
        }
        return out;
    }

    private static boolean isHistory(JsonObject h, String collection, long user) {
        return collection.equals(str(h, "model")) && h.get("user_id").getAsLong() == user;
    }

    /** The user's played rows of the collection, the last played first. */
    private static List<JsonObject> history(Store store, String collection, long user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.where("play_history", h -> isHistory(h, collection, user))) {
            JsonObject row = store.find(collection, h.get("item_id").getAsLong());
            if (row != null) rows.add(0, row);
        }
        return rows;
    }

    private static boolean unlike(JsonObject row, long user) {
        JsonElement liked = row.get("liked_users");
        if (liked == null || !liked.isJsonArray()) return false;
        JsonArray left = new JsonArray();
        liked.getAsJsonArray().forEach(id -> {
            if (id.getAsLong() != user) left.add(id);
        });
        row.add("liked_users", left);
        return left.size() < liked.getAsJsonArray().size();
    }
}
