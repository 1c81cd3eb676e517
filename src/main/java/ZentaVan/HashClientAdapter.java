/*
 * Adapter that owns a HashClientCore engine, gives it default settings at construction, and
 * forwards each engine event to an optional HashClientListener. Configuration calls go straight to
 * the engine, with ArchiveException turned into ComponentException. Every event method does
 * nothing when no listener is set, so the adapter can run without one.
 */
package ZentaVan;

public class HashClientAdapter implements HashClientEvents {

    private HashClientCore engine = null;
    private HashClientListener listener = null;

    public HashClientAdapter() {
        this(null);
    }

    public HashClientAdapter(HashClientListener listener) {
        this(listener, null);
    }

    /**
     * The shorter constructors chain here with null listener and null owner; a null owner makes
     * this adapter the engine's owner.
     */
    public HashClientAdapter(HashClientListener listener, Object owner) {
        this.listener = listener;
        try {
            this.engine = new HashClientCore(this, (owner == null) ? this : owner);
            // The flag is raised around the default setters and lowered after them, including when
            // a setter throws ArchiveException, which is caught and ignored here.
            this.engine.configuring = true;
            this.engine.setAutoConnect(false);
            this.engine.setMode(0);
            this.engine.setKeepAlive(false);
            this.engine.setKey("");
            this.engine.setFormat(0);
            this.engine.setVersion(1);
            this.engine.setKeyId("");
            // Defaults include SHA256 as hash algorithm, version 1, 3 retries and a timeout of 60.
            this.engine.setHashAlgorithm("SHA256");
            this.engine.setFirewallType(0);
            this.engine.setRetries(3);
            this.engine.setTimeout(60);
            this.engine.setLocalHost("");
        } catch (ArchiveException e) {
        }
        this.engine.configuring = false;
    }

    /**
     * Builds a ConfigEntry from the whole configuration string; the four-argument variant below
     * builds one from an index, name, value and configuration instead.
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
    public void onLine(String text, int code, String detail) {
        if (this.listener != null) {
            this.listener.fireLine(text, code, detail);
        }
    }

    @Override
    public void onStatus(int code) {
        if (this.listener != null) {
            this.listener.fireStatus(code);
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        if (this.listener != null) {
            this.listener.fireError(errorCode, description);
        }
    }

    @Override
    public void onInfo(String direction, String message) {
        if (this.listener != null) {
            this.listener.fireInfo(direction, message);
        }
    }

    @Override
    public void onProgress(int percentDone, String phase, int index) {
        if (this.listener != null) {
            this.listener.fireProgress(percentDone, phase, index);
        }
    }

    @Override
    public void onMessage(int code, String message) {
        if (this.listener != null) {
            this.listener.fireMessage(code, message);
        }
    }

    @Override
    public void onData(byte[] input, String name, String type, String detail, boolean[] extra) {
        if (this.listener != null) {
            this.listener.fireData(input, name, type, detail, extra);
        }
    }

    @Override
    public void onText(String errorMessage) {
        if (this.listener != null) {
            this.listener.fireText(errorMessage);
        }
    }

    @Override
    public void onCode(int code) {
        if (this.listener != null) {
            this.listener.fireCode(code);
        }
    }

    @Override
    public void onChunk(int depth, long offset, int length, byte[] chunk, boolean isFinal) {
        if (this.listener != null) {
            this.listener.fireChunk(depth, offset, length, chunk, isFinal);
        }
    }
}
