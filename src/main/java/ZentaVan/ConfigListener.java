package ZentaVan;

/**
 * Events of the configuration engine; ConfigurableAdapter passes them on to its own listener.
 */
public interface ConfigListener {
    void onIndexed(int param0, String param1);
    void onIndexedPair(int param0, String param1, String param2);
    void onFlags(String param0, boolean[] param1);
    void onData(byte[] input, String name, String type, String detail, boolean[] extra);
    void onMessage(String message);
}
