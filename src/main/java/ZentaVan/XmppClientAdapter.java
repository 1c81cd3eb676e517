/*
 * Adapter that owns an XmppClientCore engine, gives it default settings at construction, and
 * forwards each engine event to an optional XmppClientListener. Configuration strings go straight
 * to the engine through setConfig, setConfigEntry and getConfig, with ArchiveException turned into
 * ComponentException. Every event method does nothing when no listener is set, so an adapter built
 * with the no-argument constructor runs silently.
 */
package ZentaVan;

public class XmppClientAdapter implements XmppClientEvents {

    private XmppClientCore engine = null;
    private XmppClientListener listener = null;

    public XmppClientAdapter() {
        // Chains to the two-argument constructor with a null listener and null owner.
        this(null);
    }

    public XmppClientAdapter(XmppClientListener listener) {
        this(listener, null);
    }

    /**
     * Defaults: XMPP client port 5222, any auth method, 3 retries and 60-second timeout. A null
     * owner makes this adapter the owner.
     */
    public XmppClientAdapter(XmppClientListener listener, Object owner) {
        this.listener = listener;
        try {
            this.engine = new XmppClientCore(this, (owner == null) ? this : owner);
            // The flag is raised around the default setters and lowered after them, including when
            // a setter throws ArchiveException, which is caught and ignored here.
            this.engine.configuring = true;
            this.engine.setAutoConnect(false);
            // Server, user, password, domain, nickname, status text, local host and proxy settings
            // all start as empty strings.
            this.engine.setIMServer("");
            this.engine.setAuthMethods("*");
            this.engine.setIMPort(5222);
            this.engine.setUser("");
            this.engine.setPassword("");
            this.engine.setDomain("");
            this.engine.setNickname("");
            this.engine.setStatusText("");
            this.engine.setAgentName("IPWorks XMPP Agent");
            this.engine.setLocalHost("");
            // Firewall type 0 is the default passed along with the retry and timeout defaults.
            this.engine.setFirewallType(0);
            this.engine.setRetries(3);
            this.engine.setTimeout(60);
            this.engine.setProxyServer("");
            this.engine.setProxyUser("");
        } catch (ArchiveException e) {
        }
        this.engine.configuring = false;
    }

    /**
     * Builds a ConfigEntry from the whole configuration string; setConfigEntry builds one from an
     * index, name, value and configuration instead.
     */
    public void setConfig(String configuration) {
        try {
            this.engine.apply(new ConfigEntry(configuration));
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    public void setConfigEntry(int index, String name, String value, String configuration) {
        try {
            this.engine.apply(new ConfigEntry(index, name, value, configuration));
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    /**
     * Returns the engine's reply for the configuration string, with engine failures converted to
     * ComponentException.
     */
    public String getConfig(String configuration) {
        try {
            return this.engine.config(configuration);
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    /**
     * This and every later on method pass their arguments unchanged to the matching fire method of
     * the listener.
     */
    @Override
    public void onCode(int code) {
        if (this.listener != null) {
            this.listener.fireCode(code);
        }
    }

    @Override
    public void onMessage(int from, String message) {
        if (this.listener != null) {
            this.listener.fireMessage(from, message);
        }
    }

    @Override
    public void onLine(String text, int code, String detail) {
        if (this.listener != null) {
            this.listener.fireLine(text, code, detail);
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        if (this.listener != null) {
            this.listener.fireError(errorCode, description);
        }
    }

    @Override
    public void onResponse(int code, String name, String namespace, boolean responded) {
        if (this.listener != null) {
            this.listener.fireResponse(code, name, namespace, responded);
        }
    }

    @Override
    public void onNotice(int code, String message) {
        if (this.listener != null) {
            this.listener.fireNotice(code, message);
        }
    }

    /**
     * The boolean array is passed through as the same array object, so a value the listener writes
     * into it is visible to the engine afterwards.
     */
    @Override
    public void onAuth(String mechanism, String user, String realm, String challenge, boolean[] extra) {
        if (this.listener != null) {
            this.listener.fireAuth(mechanism, user, realm, challenge, extra);
        }
    }

    /**
     * Ten values are forwarded in the order received, with no checks on any of them.
     */
    @Override
    public void onInvite(String from, String jid, String room, String reason, int code, String nick, String affiliation, String role, String status, String password) {
        if (this.listener != null) {
            this.listener.fireInvite(from, jid, room, reason, code, nick, affiliation, role, status, password);
        }
    }

    @Override
    public void onWarning(int code, String message) {
        if (this.listener != null) {
            this.listener.fireWarning(code, message);
        }
    }

    @Override
    public void onPresence(String from, String show, String status, int joinRequests, String detail) {
        if (this.listener != null) {
            this.listener.firePresence(from, show, status, joinRequests, detail);
        }
    }

    @Override
    public void onConnected() {
        if (this.listener != null) {
            this.listener.fireConnected();
        }
    }

    @Override
    public void onData(byte[] payload, String name, String type, String detail, boolean[] extra) {
        if (this.listener != null) {
            this.listener.fireData(payload, name, type, detail, extra);
        }
    }

    @Override
    public void onText(String text) {
        if (this.listener != null) {
            this.listener.fireText(text);
        }
    }

    /**
     * The name array and extra flags are handed over as the same objects the engine passed in.
     */
    @Override
    public void onRoster(int type, String jid, String group, String subscription, String status, String[] name, String detail, long size, boolean[] extra) {
        if (this.listener != null) {
            this.listener.fireRoster(type, jid, group, subscription, status, name, detail, size, extra);
        }
    }

    @Override
    public void onChange(String from, String value, boolean[] extra) {
        if (this.listener != null) {
            this.listener.fireChange(from, value, extra);
        }
    }

    @Override
    public void onDisconnected() {
        if (this.listener != null) {
            this.listener.fireDisconnected();
        }
    }

    /**
     * The data array goes to the listener as received, not copied, together with its offset and
     * length.
     */
    @Override
    public void onTransfer(int direction, String from, String fileName, long offset, int length, byte[] data, boolean[] extra) {
        if (this.listener != null) {
            this.listener.fireTransfer(direction, from, fileName, offset, length, data, extra);
        }
    }
}
