package ZentaVan;

/**
 * Events of the expression engine; CallbackEngineAdapter passes them on to its own listener.
 */
public interface EngineListener {
    void onError(int errorCode, String errorMessage);
    void onData(byte[] documentData);
    void onEvent(int type, String source, int depth, String elementName, String propertyName, String message, int line);
}
