package ZentaVan;

/**
 * Base of the streaming data filters: keeps the owner's configuration object and gives the hook
 * that reports a filter error.
 */
public abstract class FilterBase {
    /**
     * Stored as given; this class never reads it, only subclasses may.
     */
    protected final Object config;

    protected FilterBase(Object config) {
        this.config = config;
    }

    /** Reports an error of the filter; the base class drops it. */
    public void reportError(int code, String message) {
    }
}
