package ZentaVan;

/**
 * Events of the result engine; ResultListenerAdapter passes them on to its own listener.
 */
public interface ResultCallbacks {
    /**
     * Passed on to ResultListenerAdapter's own listener.
     */
    void onMessage(String message);
    void onData(byte[] data, String name, String type, String detail, boolean[] extra);
}
