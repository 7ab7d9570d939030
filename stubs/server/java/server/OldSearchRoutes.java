/*
 * Part of the backend stand-in (see StubServer): the older screens' search (SearchApi): hot keywords, the
 * categories a keyword finds and the rows of one category, over the old_* collections (old_search_types says which
 * collection and fields each category searches). The voice setup points the app at asr/recognise, a plain stand-in
 * for the speech recognition service (none can be had): it takes the uploaded 16-bit PCM recording and, when the
 * recording holds sound, answers with the keyword of the setting old_asr_config.keyword; silence is heard as nothing.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldSearchRoutes {

    static void register(StubServer server) {
        Store store = server.store;
        // the most searched keywords
        server.route("/setting/hotkeyword", r -> {
            List<JsonObject> words = new ArrayList<>(store.list("old_hot_keywords"));
            words.sort(Comparator.comparingInt((JsonObject w) -> w.get("searches").getAsInt()).reversed());
            List<String> out = new ArrayList<>();
            for (JsonObject word : Store.page(words, 1, 10)) out.add(word.get("keyword").getAsString());
            return OldRoutes.ok(out);
        });
        // the categories with rows for the keyword; the search counts for the hot keywords
        server.route("/search/items", r -> {
            String keyword = r.param("keyword", "").trim();
            if (keyword.isEmpty()) return OldRoutes.fail("no keyword");
            count(store, keyword);
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject type : store.list("old_search_types")) {
                if (!find(store, type, keyword).isEmpty()) out.add(Map.of("name", type.get("name").getAsString(), "type", type.get("type").getAsInt()));
            }
            return OldRoutes.ok(out);
        });
        // the rows of one category
        server.route("/search/resources", r -> {
            String keyword = r.param("keyword", "").trim();
            List<JsonObject> types = store.where("old_search_types", t -> t.get("type").getAsString().equals(r.param("type")));
            if (keyword.isEmpty() || types.isEmpty()) return OldRoutes.fail("no keyword or type");
            List<JsonObject> rows = OldRoutes.bought(store, r, types.get(0).get("collection").getAsString(), find(store, types.get(0), keyword));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", rows.size());
            page.put("data", Store.array(rows));
            return OldRoutes.ok(page);
        });
        // the voice search setup: where to send a recording, and the recogniser's task
        server.route("/setting/asrconfig", r -> {
            JsonObject config = store.list("old_asr_config").get(0);
            return OldRoutes.ok(Map.of("url", server.baseUrl() + "asr/recognise", "capkey", config.get("capkey").getAsString()));
        });
        server.route("/asr/recognise", r -> {
            String task = r.header("x-task-config");
            List<JsonObject> configs = store.where("old_asr_config", c -> ("capkey=" + c.get("capkey").getAsString()).equals(task));
            if (configs.isEmpty() || r.header("x-app-key") == null) return "<ResponseInfo><ResCode>Failed</ResCode></ResponseInfo>";
            String text = heard(r.file) ? configs.get(0).get("keyword").getAsString() : "";
            return "<ResponseInfo><ResCode>Success</ResCode><Result><Text>" + text + "</Text></Result></ResponseInfo>";
        });
    }

    /** The rows of the category's collection whose fields hold the keyword (any case), each row once. */
    private static List<JsonObject> find(Store store, JsonObject type, String keyword) {
        String needle = keyword.toLowerCase();
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject row : store.list(type.get("collection").getAsString())) {
            for (JsonElement field : type.getAsJsonArray("fields")) {
                JsonElement value = row.get(field.getAsString());
                if (value != null && !value.isJsonNull() && value.getAsString().toLowerCase().contains(needle)) {
                    out.putIfAbsent(row.get("id").getAsString(), row);
                }
            }
        }
        return new ArrayList<>(out.values());
    }

    private static void count(Store store, String keyword) {
        List<JsonObject> words = store.where("old_hot_keywords", w -> w.get("keyword").getAsString().equalsIgnoreCase(keyword));
        if (words.isEmpty()) {
            JsonObject word = new JsonObject();
            word.addProperty("keyword", keyword);
            word.addProperty("searches", 1);
            store.insert("old_hot_keywords", word);
        } else {
            words.get(0).addProperty("searches", words.get(0).get("searches").getAsInt() + 1);
        }
    }

    /** Whether the 16-bit little-endian PCM holds sound: at least half a second at 16 kHz, louder than a whisper. */
    private static boolean heard(byte[] pcm) {
        if (pcm == null || pcm.length < 16000) return false;
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / (pcm.length / 2)) > 300;
    }
}
