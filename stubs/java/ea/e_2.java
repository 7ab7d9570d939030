/*
 * Stand-in for a shrunk name (R8) of Gson's JsonElement; hands on to com.google.gson.JsonElement.
 */
package ea;

import com.google.gson.JsonElement;

public final class e_2 {

    final JsonElement json;

    e_2(JsonElement json) {
        this.json = json;
    }

    /** isJsonPrimitive */
    public boolean z() {
        return json.isJsonPrimitive();
    }

    /** isJsonObject */
    public boolean y() {
        return json.isJsonObject();
    }

    /** isJsonArray */
    public boolean w() {
        return json.isJsonArray();
    }

    /** getAsJsonPrimitive */
    public j_2 u() {
        return new j_2(json.getAsJsonPrimitive());
    }

    /** getAsString */
    public String v() {
        return json.getAsString();
    }

    /** getAsInt */
    public int c() {
        return json.getAsInt();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
