package ZentaVan;

/**
 * Receives the conversion engine's reader events that a ForwardingListener passes on.
 */
public interface ConversionListener {
    /**
     * Called with a code and its flags; the array is passed as the engine hands it over.
     */
    void onFlags(int code, boolean[] flags);
    void onCode(int value);
    void onRange(String data, int index, int offset, String value, boolean[] flags);
    void onNames(String[] names, boolean[] flags);
    void onBlob(byte[] fieldId, String locale, long contentLength, int state);
}
