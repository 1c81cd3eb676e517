package ZentaVan;

/**
 * What a TlsEngine reports: decrypted data, records to send, the handshake's progress and errors.
 */
interface TlsEngineCallback {
  void onApplicationData(byte[] data, int offset, int len);

  /**
   * type is 0 for setup errors and 1 for TLS failures, as TlsEngine reports them.
   */
  void onError(int type, String message);

  void onVerifyCertificate(byte[] certificate, String subject, String issuer, String status, boolean[] confirm);

  void onHandshakeComplete();

  /**
   * Records to send to the peer.
   */
  void onOutput(byte[] data, int offset, int length);

  void onClose();

  void onCertificateRequest(byte[] certificate, String subject, String issuer, String status, boolean[] confirm);

  void onServerName(String hostname);
}
