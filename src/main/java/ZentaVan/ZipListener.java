/*
 * Outgoing side of the zip event relay: each relay method takes exactly the parameters of the
 * like-named ZipEventListener callback, so a call can be forwarded unchanged.
 */
package ZentaVan;

/**
 * Events the zip component raises to its owner.
 */
public interface ZipListener {
    void relayEntry(int operation, String fileName);
    void relayFiles(String archivePath, String archiveType, String encodingType, String[] fileNames);
    void relayProgress(long filesTotal, int bytesTotal, int bytesDone, boolean[] cancel);
    void relayMessage(String message1, String message2, String message3);
    void relayDetail(String message, String message2, String filePath, String message4);
    void relayWarning(String fileName);
    void relayCount(String archivePath, String archiveType, int count);
}
