/*
 * Builds a raw Map from one key and value by passing a one-entry array to MapEntries.ofEntries.
 */
package plugin.douyinauth;

import java.util.AbstractMap;
import java.util.Map;

abstract public class MapUtils {

    public static Map singletonMap(Object key, Object value) {
        return MapEntries.ofEntries(
            new Map.Entry[]{new AbstractMap.SimpleEntry<>(key, value)}
        );
    }

}
