package ZentaVan;

/**
 * Events of the provider engine; ProviderWrapper passes them on to its own listener.
 */
public interface ProviderListener {
    void onConnected(String message);
    void onDisconnected(String message);
    /**
     * The directory flag tells a directory entry from a file entry.
     */
    void onEntry(String name, String path, String value, boolean directory);
    void onEnd(String message);
    void onError(int code, String message);
    /**
     * One header name with all of its values.
     */
    void onHeader(String name, String[] values);
    void onLog(String message);
    void onStart(String message);
    void onStatus(String message);
    void onProgress(String name, String value);
    void onEntryRemoved(String name, String path, String value, boolean directory);
    void onRedirect(String source, String target);
}
