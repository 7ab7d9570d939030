package plugin.douyinauth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map from its entries, in their order.
 */
public final class MapEntries {
    public static Map ofEntries(Map.Entry[] entries) {
        Map map = new LinkedHashMap();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
