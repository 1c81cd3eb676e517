/*
 * Stores mail client settings under fixed names. Each setter passes its value to the inherited put
 * under a name matching the setter. addEntry passes a whole ConfigEntry to store, and config reads
 * a setting back by name through setting. The listener and owner are kept from construction.
 */
package ZentaVan;

/**
 * Mailbox engine: holds the mail client settings that MailboxClient configures.
 */
class MailComponent extends ComponentSettings {
    private final MailboxListener events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean initializing = false;

    /**
     * Both references are final, so a component stays tied to one listener and one owner for its
     * whole life.
     */
    MailComponent(MailboxListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setActive(boolean value) {
        // Setting names are passed exactly as written, so a setter and a later config lookup must
        // use the same spelling.
        put("Active", value);
    }

    public void setAuthMode(int value) {
        put("AuthMode", value);
    }

    public void setAutoDecode(boolean value) {
        put("AutoDecode", value);
    }

    public void setServer(String value) {
        put("Server", value);
    }

    public void setMailbox(String value) {
        put("Mailbox", value);
    }

    public void setMessageSet(String value) {
        put("MessageSet", value);
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public void setPeekMode(boolean value) {
        put("PeekMode", value);
    }

    public void setSortCriteria(String value) {
        put("SortCriteria", value);
    }

    public void setHashAlgorithm(String value) {
        put("HashAlgorithm", value);
    }

    public void setUser(String value) {
        put("User", value);
    }

    public void setSecurityMode(int value) {
        put("SecurityMode", value);
    }

    public void setRetryCount(int value) {
        put("RetryCount", value);
    }

    public void setTimeout(int value) {
        put("Timeout", value);
    }

    public void setLocalFile(String value) {
        put("LocalFile", value);
    }

    /**
     * Unlike the typed setters, this takes a prepared entry rather than a name and a value.
     */
    public void addEntry(ConfigEntry entry) {
        store(entry);
    }

    public String config(String name) {
        // Takes a setting name such as "Server" or "Timeout", the same names the setters write
        // under.
        return setting(name);
    }
}
