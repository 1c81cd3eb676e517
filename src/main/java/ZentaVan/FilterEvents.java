package ZentaVan;

/**
 * Receives the output of a streaming data filter.
 */
public interface FilterEvents {
    void onEncodedData(byte[] data);

    void onDecodedData(byte[] data);

    void onError(int code, String message);
}
