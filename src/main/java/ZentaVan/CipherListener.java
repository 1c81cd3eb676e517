/*
 * Callbacks a CipherEngine is given for status changes, messages with solutions, and output.
 */
package ZentaVan;

/**
 * Events of a CipherEngine.
 */
public interface CipherListener {
  void onStatus(int state, String message);

  void onMessage(String type, String status, String message, String solution);

  void onOutput(String outputPath, String fileName, String serialNumber, byte[] extraData);
}
