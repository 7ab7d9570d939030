/*
 * Stand-in for a shrunk name (R8) under which the casting SDK calls Gson's JsonObject; hands on to
 * com.google.gson.JsonObject. Gson reads it from JSON through the adapter below.
 */
package ea;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

@JsonAdapter(h_2.Reader.class)
public final class h_2 {

    final JsonObject json;

    h_2(JsonObject json) {
        this.json = json;
    }

    /** get, or null when absent */
    public e_2 F(String key) {
        JsonElement value = json.get(key);
        return value == null ? null : new e_2(value);
    }

    /** has */
    public boolean I(String key) {
        return json.has(key);
    }

    static final class Reader implements JsonDeserializer<h_2> {
        @Override
        public h_2 deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new h_2(json.getAsJsonObject());
        }
    }
}
