package ZentaVan;

/**
 * Result engine: holds the settings that ResultListenerAdapter configures.
 */
class ResultEngine extends ComponentSettings {
    private final ResultCallbacks events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean initializing = false;

    ResultEngine(ResultCallbacks events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setEnabled(boolean value) {
        // Each setter stores its value under a fixed key, e.g. setHost under "Host".
        put("Enabled", value);
    }

    public void setLimit(int value) {
        put("Limit", value);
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

    public void setCharset(String value) {
        put("Charset", value);
    }

    public void setTag(String value) {
        put("Tag", value);
    }

    public String lookup(String name) {
        // Read back with the same keys the setters use, e.g. lookup("Host").
        return setting(name);
    }
}
