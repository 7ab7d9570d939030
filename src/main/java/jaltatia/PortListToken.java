/*
 * Captures List<Integer> as a Gson type, so the data array parses into Integers.
 */
package jaltatia;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PortListToken extends TypeToken<List<Integer>> {
    
    public PortListToken() {
        super();
    }
}
