/*
 * Receiving side of the hash client events: each fire method takes the same parameters as the on
 * method of HashClientEvents with the same suffix, so an event passes on without conversion.
 */
package ZentaVan;

/**
 * Receives the hash client events a HashClientAdapter passes on.
 */
public interface HashClientListener {
    void fireLine(String text, int code, String detail);
    void fireStatus(int code);
    void fireError(int errorCode, String description);
    void fireInfo(String direction, String message);
    void fireProgress(int percentDone, String phase, int index);
    void fireMessage(int code, String message);
    void fireData(byte[] input, String name, String type, String detail, boolean[] extra);
    void fireText(String errorMessage);
    void fireCode(int code);
    void fireChunk(int depth, long offset, int length, byte[] chunk, boolean isFinal);
}
