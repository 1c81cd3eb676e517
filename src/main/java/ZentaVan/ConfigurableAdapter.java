/*
 * Wraps a ConfigEngine and relays its callbacks. Commands and indexed records are sent to the
 * engine as ConfigEntry objects, and lookup queries it. The adapter is the engine's event target
 * and, by default, its sink. Engine callbacks therefore arrive at the on* methods, which forward
 * them to the ConfigListener only when one is set.
 */
package ZentaVan;

public class ConfigurableAdapter implements ConfigListener {

    private ConfigEngine engine = null;
    /**
     * Optional; when null, every callback below is a no-op.
     */
    private ConfigListener listener = null;

    public ConfigurableAdapter() {
        // Chains to the full constructor with no listener and no sink.
        this(null);
    }

    public ConfigurableAdapter(ConfigListener listener) {
        this(listener, null);
    }

    /**
     * A null sink means the adapter acts as its own sink. Defaults are set under the initializing
     * flag: maxRows -1, buffer size 60, and zero or empty for the rest. An engine failure is
     * rethrown unchecked as ComponentException.
     */
    public ConfigurableAdapter(ConfigListener listener, Object sink) {
        this.listener = listener;
        try {
            engine = new ConfigEngine(this, (sink == null) ? this : sink);
            engine.initializing = true;
            engine.setEnabled(false);
            engine.setRetryCount(0);
            engine.setHost("");
            engine.setUser("");
            engine.setPassword("");
            engine.setDatabase("");
            engine.setPort(0);
            engine.setCharset("");
            engine.setSchema("");
            engine.setMaxRows(-1);
            engine.setTag("");
            engine.setSuffix("");
            engine.setLimit(0);
            engine.setBufferSize(60);
            engine.setEncoding("");
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
        // Reached only when every default was applied without throwing; any failure has already
        // left the constructor through the catch.
        engine.initializing = false;
    }

    /**
     * Each send builds a new ConfigEntry; ArchiveException is rethrown unchecked as
     * ComponentException.
     */
    public void sendCommand(String command) {
        try {
            engine.send(new ConfigEntry(command));
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    /**
     * Wraps the four values in one ConfigEntry and sends it, with the same exception wrapping as
     * sendCommand.
     */
    public void sendRecord(int index, String name, String value, String text) {
        try {
            engine.send(new ConfigEntry(index, name, value, text));
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    /**
     * Returns whatever the engine reports for the given method name; ArchiveException is rethrown
     * unchecked as ComponentException.
     */
    public String lookup(String method) {
        try {
            return engine.lookup(method);
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    @Override
    public void onIndexed(int param0, String param1) {
        if (listener != null) listener.onIndexed(param0, param1);
    }

    @Override
    public void onIndexedPair(int param0, String param1, String param2) {
        if (listener != null) listener.onIndexedPair(param0, param1, param2);
    }

    @Override
    public void onFlags(String param0, boolean[] param1) {
        if (listener != null) listener.onFlags(param0, param1);
    }

    @Override
    public void onData(byte[] input, String name, String type, String detail, boolean[] extra) {
        // The arrays are handed on as the same references, so the listener sees exactly the byte
        // and flag arrays the engine passed.
        if (listener != null) listener.onData(input, name, type, detail, extra);
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) listener.onMessage(message);
    }
}
