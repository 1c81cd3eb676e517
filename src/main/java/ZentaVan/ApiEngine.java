package ZentaVan;

/**
 * API engine: holds the settings that ApiClientAdapter configures.
 */
class ApiEngine extends ComponentSettings {
    private final EventListener events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean initializing = false;

    ApiEngine(EventListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    /**
     * Each setter stores its value under its own name in the inherited settings, and lookup reads
     * a setting by that name.
     */
    public void setEnabled(boolean value) {
        put("Enabled", value);
    }

    public void setVerbose(boolean value) {
        put("Verbose", value);
    }

    public void setStrict(boolean value) {
        put("Strict", value);
    }

    public String lookup(String name) {
        return setting(name);
    }
}
