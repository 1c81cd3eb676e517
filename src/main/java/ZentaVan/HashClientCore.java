/*
 * Holds the hash client's settings by name: each setter passes one fixed setting name and its
 * value to the inherited put, apply hands a whole ConfigEntry to the inherited store, and config
 * reads a setting back through the inherited setting. No setter checks its value, so any range
 * rules are left to the inherited code.
 */
package ZentaVan;

/**
 * Hash client engine: holds the client settings that HashClientAdapter configures.
 */
class HashClientCore extends ComponentSettings {
    private final HashClientEvents events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean configuring = false;

    HashClientCore(HashClientEvents events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setAutoConnect(boolean value) {
        put("AutoConnect", value);
    }

    public void setMode(int value) {
        put("Mode", value);
    }

    public void setKeepAlive(boolean value) {
        put("KeepAlive", value);
    }

    public void setKey(String value) {
        put("Key", value);
    }

    public void setFormat(int value) {
        put("Format", value);
    }

    public void setVersion(int value) {
        put("Version", value);
    }

    public void setKeyId(String value) {
        put("KeyId", value);
    }

    public void setHashAlgorithm(String value) {
        put("HashAlgorithm", value);
    }

    public void setFirewallType(int value) {
        put("FirewallType", value);
    }

    public void setRetries(int value) {
        put("Retries", value);
    }

    public void setTimeout(int value) {
        put("Timeout", value);
    }

    public void setLocalHost(String value) {
        put("LocalHost", value);
    }

    /**
     * Stores the entry as given, without going through the named setters above.
     */
    public void apply(ConfigEntry entry) {
        store(entry);
    }

    /**
     * Reads by the same names the setters use, such as "Timeout" or "Key".
     */
    public String config(String name) {
        return setting(name);
    }
}
