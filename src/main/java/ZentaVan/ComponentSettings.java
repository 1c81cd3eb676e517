package ZentaVan;

import java.util.Map;
import java.util.TreeMap;

/**
 * Named settings of a component engine. Setters and configuration entries store values here and
 * the engine's configuration lookup reads them back as text.
 */
abstract class ComponentSettings {
    // Setting names are the setter names without "set" and match without regard to case.
    private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    protected void put(String name, Object value) {
        // String.valueOf stores a null value as the text "null", so every name that was put reads
        // back.
        settings.put(name, String.valueOf(value));
    }

    /** The value of a known setting; an unknown name is an error. */
    protected String setting(String name) {
        // The lookup trims the name, and a null name is reported as unknown.
        String value = (name == null) ? null : settings.get(name.trim());
        if (value == null) {
            throw new ArchiveException("Unknown configuration setting: " + name);
        }
        return value;
    }

    /** An entry changes a known setting only. */
    protected void store(ConfigEntry entry) {
        // Called only for its check: an unknown name throws before anything is stored.
        setting(entry.getName());
        put(entry.getName().trim(), entry.getValue());
    }
}
