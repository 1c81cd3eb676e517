/*
 * Callbacks that report numeric status codes with descriptions, progress readings, and messages
 * identified by a key.
 */
package ZentaVan;

/**
 * Events of a SingleKeyEngine.
 */
public interface SingleKeyListener {
  void onStatus(int code, String desc);

  void onProgress(long position, int rating, int severity, boolean[] flags);

  void onMessage(String key);
}
