package ZentaVan;

/**
 * A TLS connection seen from the protocol: bytes to send are encrypted, bytes received decrypted
 * and handed to the record sink.
 */
interface TlsSession {
  void start();

  void send(byte[] data, int offset, int len) throws TlsException;

  /**
   * Decrypted bytes go to the sink given by setRecordSink.
   */
  void receive(byte[] data, int offset, int len) throws TlsException;

  void setRecordSink(ByteSink recordSink);
}
