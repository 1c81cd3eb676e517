/*
 * Parses a configuration request once in the constructor: the text before the first '=' is the
 * trimmed name and the text after it is the trimmed value, and text with no '=' makes it a read.
 */
package ZentaVan;

/**
 * A configuration request: "name" reads a setting, "name=value" sets it.
 */
class PropertyValue {
    private final String name;
    private final String value;

    PropertyValue(String text) {
        int eq = text.indexOf('=');
        this.name = (eq < 0 ? text : text.substring(0, eq)).trim();
        this.value = eq < 0 ? null : text.substring(eq + 1).trim();
    }

    boolean matches(String settingName) {
        return name.equalsIgnoreCase(settingName);
    }

    boolean isRead() {
        return value == null;
    }

    /** "true" or "1" (any case) is true. */
    boolean getBoolean() {
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    /**
     * A value that is not a decimal int, such as "12a", becomes an ArchiveException naming the
     * setting.
     */
    int getInt() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ArchiveException("Invalid number for " + name + ": " + value);
        }
    }

    String getName() {
        return name;
    }
}
