package ZentaVan;

/**
 * Messages of the JSON formatter; JsonWriter passes them on to its own listener.
 */
public interface MessageListener {
    /**
     * A code and its text.
     */
    void onMessage(int code, String message);
}
