/*
 * Keeps connection settings as text in the inherited case-insensitive map. Each setter stores its
 * value with String.valueOf under its own name, send changes a setting, and lookup reads one back.
 * The constructor stores nothing, so a name exists only after its setter has run, and send or
 * lookup on it earlier throws ArchiveException.
 */
package ZentaVan;

/**
 * Configuration engine: holds the connection settings that ConfigurableAdapter configures.
 */
class ConfigEngine extends ComponentSettings {
    private final ConfigListener events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean initializing = false;

    ConfigEngine(ConfigListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setEnabled(boolean value) {
        put("Enabled", value);
    }

    public void setRetryCount(int value) {
        put("RetryCount", value);
    }

    public void setHost(String value) {
        put("Host", value);
    }

    public void setUser(String value) {
        put("User", value);
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public void setDatabase(String value) {
        put("Database", value);
    }

    public void setPort(int value) {
        // Numbers are kept as decimal text, e.g. 3306 becomes "3306".
        put("Port", value);
    }

    public void setCharset(String value) {
        put("Charset", value);
    }

    public void setSchema(String value) {
        put("Schema", value);
    }

    public void setMaxRows(int value) {
        put("MaxRows", value);
    }

    public void setTag(String value) {
        put("Tag", value);
    }

    public void setSuffix(String value) {
        put("Suffix", value);
    }

    public void setLimit(int value) {
        put("Limit", value);
    }

    public void setBufferSize(int value) {
        put("BufferSize", value);
    }

    public void setEncoding(String value) {
        put("Encoding", value);
    }

    public void send(ConfigEntry entry) {
        // A name no setter has stored throws and changes nothing. The name is trimmed, but the
        // value is stored as given.
        store(entry);
    }

    public String lookup(String name) {
        // Whitespace around the name is ignored, and an unset or null name throws rather than
        // returning null.
        return setting(name);
    }
}
