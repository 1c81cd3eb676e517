package ZentaVan;

/**
 * One configuration entry for a component engine: a setting name and the value to give it.
 */
public class ConfigEntry {
    private final String name;
    private final String value;

    /** The text is {@code name=value}; text without '=' names a setting with an empty value. */
    public ConfigEntry(String text) {
        // Null text gives a null name and an empty value. Only the name is trimmed; the value
        // keeps its spaces, so "a = b" gives "a" and " b".
        int eq = (text == null) ? -1 : text.indexOf('=');
        this.name = (eq < 0) ? text : text.substring(0, eq).trim();
        this.value = (eq < 0) ? "" : text.substring(eq + 1);
    }

    /** The name and value make the setting; no engine reads the index or the entry text. */
    public ConfigEntry(int index, String name, String value, String text) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
