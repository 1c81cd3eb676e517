/*
 * Stores client settings by name in the inherited settings store. Each setter writes its value
 * under the name its setter carries, e.g. setIMPort(5222) stores IMPort, and no setter checks its
 * value. apply hands a whole ConfigEntry to the same store, and config reads any setting back by
 * name.
 */
package ZentaVan;

/**
 * XMPP client engine: holds the client settings that XmppClientAdapter configures.
 */
class XmppClientCore extends ComponentSettings {
    private final XmppClientEvents events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean configuring = false;

    XmppClientCore(XmppClientEvents events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setAutoConnect(boolean value) {
        put("AutoConnect", value);
    }

    public void setIMServer(String value) {
        put("IMServer", value);
    }

    public void setAuthMethods(String value) {
        put("AuthMethods", value);
    }

    public void setIMPort(int value) {
        put("IMPort", value);
    }

    public void setUser(String value) {
        put("User", value);
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public void setDomain(String value) {
        put("Domain", value);
    }

    public void setNickname(String value) {
        put("Nickname", value);
    }

    public void setStatusText(String value) {
        put("StatusText", value);
    }

    public void setAgentName(String value) {
        put("AgentName", value);
    }

    public void setLocalHost(String value) {
        put("LocalHost", value);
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

    public void setProxyServer(String value) {
        put("ProxyServer", value);
    }

    public void setProxyUser(String value) {
        put("ProxyUser", value);
    }

    public void apply(ConfigEntry entry) {
        store(entry);
    }

    /**
     * Returns what setting gives for the name, so values set as booleans or numbers are read back
     * as text.
     */
    public String config(String name) {
        return setting(name);
    }
}
