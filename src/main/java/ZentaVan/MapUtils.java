/*
 * Map access for the DER structures: key iteration and plain lookup.
 */
package ZentaVan;

import java.util.Map;

/**
 * Map helpers for the DER structures.
 */
final class MapUtils {
    private MapUtils() {
    }

    /**
     * Keys come in the map's own order, wrapped by IteratorAdapter as a ValueIterator.
     */
    public static ValueIterator keys(Map<?, ?> map) {
        return new IteratorAdapter(map.keySet().iterator());
    }

    public static Object get(Map<?, ?> map, Object key) {
        return map.get(key);
    }
}
