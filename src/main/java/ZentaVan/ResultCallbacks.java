package ZentaVan;

/**
 * Events of the result engine; ResultListenerAdapter passes them on to its own listener.
 */
public interface ResultCallbacks {
    void onMessage(String param0);
    void onData(byte[] param0, String param1, String param2, String param3, boolean[] param4);
}
