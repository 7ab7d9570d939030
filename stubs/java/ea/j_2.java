/*
 * Stand-in for a shrunk name (R8) of Gson's JsonPrimitive; hands on to com.google.gson.JsonPrimitive.
 */
package ea;

import com.google.gson.JsonPrimitive;

public final class j_2 {

    private final JsonPrimitive json;

    j_2(JsonPrimitive json) {
        this.json = json;
    }

    /** isNumber */
    public boolean G() {
        return json.isNumber();
    }

    /** isBoolean */
    public boolean E() {
        return json.isBoolean();
    }

    /** getAsInt */
    public int c() {
        return json.getAsInt();
    }

    /** getAsBoolean */
    public boolean A() {
        return json.getAsBoolean();
    }

    /** getAsString */
    public String v() {
        return json.getAsString();
    }
}
