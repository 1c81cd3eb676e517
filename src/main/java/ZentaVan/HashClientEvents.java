/*
 * Callbacks for the owner of the hash client engine, which HashClientCore takes at construction.
 * Each method has a fire counterpart in HashClientListener with the same suffix and the same
 * parameters.
 */
package ZentaVan;

/**
 * Events the hash client engine raises to its owner.
 */
public interface HashClientEvents {
    void onLine(String text, int code, String detail);
    void onStatus(int code);
    void onError(int errorCode, String description);
    void onInfo(String direction, String message);
    void onProgress(int percentDone, String phase, int index);
    void onMessage(int code, String message);
    void onData(byte[] input, String name, String type, String detail, boolean[] extra);
    void onText(String errorMessage);
    void onCode(int code);
    void onChunk(int depth, long offset, int length, byte[] chunk, boolean isFinal);
}
