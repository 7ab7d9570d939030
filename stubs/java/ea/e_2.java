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

    /** getAsString */
    public String v() {
        return json.getAsString();
    }
}
