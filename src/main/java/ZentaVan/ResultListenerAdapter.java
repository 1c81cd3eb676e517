/*
 * Wraps a ResultEngine and sets it to disabled, empty defaults at construction. lookup queries the
 * engine, and the engine's message and data callbacks are forwarded to an optional listener; with
 * no listener they do nothing.
 */
package ZentaVan;

public class ResultListenerAdapter implements ResultCallbacks {

    private ResultEngine engine = null;
    /**
     * May be null, in which case callbacks are dropped.
     */
    private ResultCallbacks listener = null;

    public ResultListenerAdapter() {
        this(null);
    }

    public ResultListenerAdapter(ResultCallbacks listener) {
        this(listener, null);
    }

    /**
     * A null sink makes this adapter the engine's sink. Defaults are applied under the
     * initializing flag; an engine failure is rethrown unchecked as ComponentException.
     */
    public ResultListenerAdapter(ResultCallbacks listener, Object sink) {
        this.listener = listener;
        try {
            engine = new ResultEngine(this, (sink == null) ? this : sink);
            engine.initializing = true;
            engine.setEnabled(false);
            engine.setLimit(0);
            engine.setHost("");
            engine.setUser("");
            engine.setPassword("");
            engine.setCharset("");
            engine.setTag("");
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
        // Reached only after every default has been set, since a failed setter has already thrown
        // out of the constructor.
        engine.initializing = false;
    }

    /**
     * Engine errors surface as unchecked ComponentException.
     */
    public String lookup(String name) {
        try {
            return engine.lookup(name);
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) listener.onMessage(message);
    }

    @Override
    public void onData(byte[] data, String name, String type, String detail, boolean[] extra) {
        // The arrays are forwarded as the same references, not copies.
        if (listener != null) listener.onData(data, name, type, detail, extra);
    }
}
