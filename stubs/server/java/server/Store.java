/*
 * Part of the backend stand-in (see StubServer): its in-memory data, seeded from the JSON files of a folder
 * (stubs/server/seed), each an object of named collections, each a list of objects with a numeric "id".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();

    Store(File seeds) throws IOException {
        File[] files = seeds.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) Arrays.sort(files); // the same order on every machine
        for (File seed : files == null ? new File[0] : files) {
            JsonObject root = new JsonParser().parse(StubServer.read(seed)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> rows = list(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            }
        }
    }

    /** The collection of that name (created empty when new). */
    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : list(name)) if (filter.test(row)) out.add(row);
        return out;
    }

    public synchronized JsonObject find(String name, long id) {
        for (JsonObject row : list(name)) if (row.has("id") && row.get("id").getAsLong() == id) return row;
        return null;
    }

    /** Adds the row with the next free id and returns it. */
    public synchronized JsonObject insert(String name, JsonObject row) {
        long max = 0;
        for (JsonObject r : list(name)) if (r.has("id")) max = Math.max(max, r.get("id").getAsLong());
        row.addProperty("id", max + 1);
        list(name).add(row);
        return row;
    }

    public synchronized boolean remove(String name, Predicate<JsonObject> filter) {
        return list(name).removeIf(filter);
    }

    /** One page (1-based) of rows. */
    public static <T> List<T> page(List<T> rows, int page, int perPage) {
        int from = Math.max(0, (page - 1) * perPage);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + perPage)));
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
