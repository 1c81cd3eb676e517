package ZentaVan;

import java.lang.reflect.Array;

/**
 * Converts a value for a copy: an array comes back as a new array with the same items, so the copy
 * and the original do not share it; other values come back as they are.
 */
final class DataConverter {
    private DataConverter() {
    }

    static Object convert(Object value) {
        // null and non-array values come back unchanged, and so still shared with the original.
        if (value == null || !value.getClass().isArray()) {
            return value;
        }
        int length = Array.getLength(value);
        // The new array has the same component type, so an int[] stays an int[] rather than
        // becoming an Object[].
        Object copy = Array.newInstance(value.getClass().getComponentType(), length);
        // The copy is shallow: for an array of arrays or objects the items themselves are still
        // shared.
        System.arraycopy(value, 0, copy, 0, length);
        return copy;
    }
}
