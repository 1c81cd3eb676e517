package ZentaVan;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A record of named values; a name may hold several values, counted from 1 by getValue. Names are
 * matched without regard to case, and their keys (StringUtils.toKey) are the lower-case names.
 * The flag of getString, getValues and getColumns asks for null, rather than an empty result,
 * when nothing is found.
 * <p>Columns are the names without a ':'. Names with one (relationship:name, rel:column) and the
 * bookkeeping of a relationship named in relationship:name (rel_count, rel_key, ...) are not.</p>
 */
public class DataRecord {
    /**
     * names keeps keys in the order they were first set, each with the spelling of its last set();
     * values holds the values under the same keys.
     */
    private final Map<String, String> names = new LinkedHashMap<String, String>();
    private final Map<String, Vector<String>> values = new HashMap<String, Vector<String>>();

    /** Sets the name to this one value. */
    public void set(String name, String value) throws DriverException {
        // A fresh list replaces any values the name held, so set() after several add() calls
        // leaves just this one.
        Vector<String> list = new Vector<String>();
        list.add(value);
        names.put(StringUtils.toKey(name), name);
        values.put(StringUtils.toKey(name), list);
    }

    /** Adds a value after those the name already holds. */
    public void add(String name, String value) throws DriverException {
        Vector<String> list = values.get(StringUtils.toKey(name));
        if (list == null) {
            set(name, value);
        } else {
            list.add(value);
        }
    }

    /** The first value of the name, or null. */
    public String get(String name) {
        return getValue(name, 1);
    }

    public String getString(String name, boolean nullIfMissing) {
        String value = get(name);
        return value != null || nullIfMissing ? value : "";
    }

    /** The value at the index, counted from 1, or null. */
    public String getValue(String name, int index) {
        Vector<String> list = values.get(StringUtils.toKey(name));
        // Index 0, a negative index or one past the count gives null, e.g. index 3 of a name that
        // holds two values.
        return list == null || index < 1 || index > list.size() ? null : list.get(index - 1);
    }

    public int getCount(String name) {
        Vector<String> list = values.get(StringUtils.toKey(name));
        return list == null ? 0 : list.size();
    }

    public Vector<String> getValues(String name, boolean nullIfMissing) {
        Vector<String> list = values.get(StringUtils.toKey(name));
        return list != null || nullIfMissing ? list : new Vector<String>();
    }

    /** The keys that match the pattern, in which '*' stands for any text. */
    public Vector<String> getMatchingKeys(String pattern) {
        Vector<String> keys = new Vector<String>();
        for (String key : names.keySet()) {
            if (matches(key, pattern)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** The names of the columns that match the pattern (null for all), as they were set. */
    public Vector<String> getColumns(String pattern, boolean nullIfMissing) {
        Vector<String> columns = new Vector<String>();
        for (Map.Entry<String, String> e : names.entrySet()) {
            String key = e.getKey();
            boolean column = key.indexOf(':') < 0 && (pattern == null || matches(key, pattern));
            // A key that starts with a relationship's key and '_' (rel_count for relationship rel)
            // is bookkeeping, not a column.
            for (String relationship : getValues("relationship:name", false)) {
                column = column && !key.startsWith(StringUtils.toKey(relationship) + "_");
            }
            if (column) {
                columns.add(e.getValue());
            }
        }
        return columns.isEmpty() && nullIfMissing ? null : columns;
    }

    private static boolean matches(String key, String pattern) {
        // The pattern is quoted literally and each '*' closes the quote, matches any text and
        // reopens it, so "a*b" becomes \Qa\E.*\Qb\E; the whole key must match.
        String regex = ("\\Q" + StringUtils.toKey(pattern) + "\\E").replace("*", "\\E.*\\Q");
        return Pattern.matches(regex, key);
    }
}
