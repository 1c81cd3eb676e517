package ZentaVan;

/**
 * Single-key engine: single DES, the one-key sibling of triple DES, with the CipherEngine's
 * other defaults (hex output, padding, a SHA256-derived key).
 */
class SingleKeyEngine extends CipherEngine {
    private final SingleKeyListener events;

    SingleKeyEngine(SingleKeyListener events, Object owner) {
        super(null, owner);
        this.events = events;
        // The algorithm is fixed here, and CipherEngine supplies the other settings.
        setAlgorithm("DES");
        // Append mode starts off.
        setAppendMode(false);
    }

    public void setAppendMode(boolean value) {
        put("AppendMode", value);
    }
}
