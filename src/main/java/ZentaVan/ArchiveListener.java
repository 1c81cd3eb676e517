/*
 * Contract for receiving an archive operation's error reports and transfer progress.
 */
package ZentaVan;

public interface ArchiveListener {

    void onError(int errorCode, String errorMessage);

    void onProgress(long bytesTransferred, int percentTransferred);
}
