/*
 * Callback interface that ZipAdapter is constructed with; each zip component event arrives as one
 * method call, and ArchiveTest records these calls by name in the order they happen.
 */
package ZentaVan;

/**
 * Receives the zip component events a ZipAdapter passes on.
 */
public interface ZipEventListener {
    void onEntry(int operation, String fileName);
    void onFiles(String archivePath, String archiveType, String encodingType, String[] fileNames);
    void onProgress(long filesTotal, int bytesTotal, int bytesDone, boolean[] cancel);
    void onMessage(String message1, String message2, String message3);
    void onDetail(String message, String message2, String filePath, String message4);
    void onWarning(String fileName);
    void onCount(String archivePath, String archiveType, int count);
}
