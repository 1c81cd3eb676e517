/*
 * Wraps an ApiEngine and relays its events. The constructor creates the engine with this adapter
 * as its event target and, unless another sink is given, as its sink too. It then switches off
 * enabled, verbose and strict while the engine's initializing flag is set. lookup passes straight
 * through to the engine. Every on* callback is forwarded unchanged to the optional listener, so
 * with no listener the events are dropped.
 */
package ZentaVan;

public class ApiClientAdapter implements EventListener {

    private ApiEngine engine = null;
    /**
     * Receiver for forwarded events; when null, each callback below does nothing.
     */
    private EventListener listener = null;

    public ApiClientAdapter() {
        // Chains with a null listener and a null sink, so the adapter is its own sink and engine
        // events go nowhere.
        this(null);
    }

    public ApiClientAdapter(EventListener listener) {
        this(listener, null);
    }

    public ApiClientAdapter(EventListener listener, Object sink) {
        this.listener = listener;
        try {
            // With a null sink the adapter passes itself, so the same object both receives the
            // engine's events and serves as its sink.
            engine = new ApiEngine(this, (sink == null) ? this : sink);
            // Any ArchiveException from construction or from a setter leaves through the catch as
            // ComponentException, so no adapter is produced.
            engine.initializing = true;
            engine.setEnabled(false);
            engine.setVerbose(false);
            engine.setStrict(false);
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
        // Engine failures are rethrown above, so the flag is cleared on a configured engine.
        engine.initializing = false;
    }

    /**
     * Engine failures are rethrown unchecked as ComponentException, so callers need not declare
     * ArchiveException.
     */
    public String lookup(String method) {
        try {
            return engine.lookup(method);
        } catch (ArchiveException e) {
            throw new ComponentException(e);
        }
    }

    @Override
    public void onRecordAlt(String param0, String param1, int param2, String param3) {
        // Each callback in this class works the same way: all arguments are forwarded as received
        // when a listener is set, and the event is ignored otherwise.
        if (listener != null) listener.onRecordAlt(param0, param1, param2, param3);
    }

    @Override
    public void onRecordWithCount(String param0, String param1, int param2, String param3) {
        if (listener != null) listener.onRecordWithCount(param0, param1, param2, param3);
    }

    @Override
    public void onPair(String param0, String param1, String param2) {
        if (listener != null) listener.onPair(param0, param1, param2);
    }

    @Override
    public void onQuad(String param0, String param1, String param2, String param3) {
        if (listener != null) listener.onQuad(param0, param1, param2, param3);
    }

    @Override
    public void onIndexed(int param0, String param1) {
        if (listener != null) listener.onIndexed(param0, param1);
    }

    @Override
    public void onDone() {
        if (listener != null) listener.onDone();
    }

    @Override
    public void onKeyValue(String param0, String param1) {
        if (listener != null) listener.onKeyValue(param0, param1);
    }

    @Override
    public void onTripleAlt(String param0, String param1, String param2) {
        if (listener != null) listener.onTripleAlt(param0, param1, param2);
    }

    @Override
    public void onDetailed(int param0, String param1, int param2, String param3, String param4, String param5, String param6, int param7) {
        if (listener != null) listener.onDetailed(param0, param1, param2, param3, param4, param5, param6, param7);
    }

    @Override
    public void onTripleOther(String param0, String param1, String param2) {
        if (listener != null) listener.onTripleOther(param0, param1, param2);
    }

    @Override
    public void onSingle(String param0) {
        if (listener != null) listener.onSingle(param0);
    }

    @Override
    public void onQuadAlt(String param0, String param1, String param2, String param3) {
        if (listener != null) listener.onQuadAlt(param0, param1, param2, param3);
    }
}
