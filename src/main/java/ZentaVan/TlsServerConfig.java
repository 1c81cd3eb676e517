package ZentaVan;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The server's TLS settings (the certificate of the settings file) and the sessions that speak TLS,
 * by connection id, to send their records.
 */
final class TlsServerConfig {
  private final Object[] certificate;
  private final SessionListener log;
  /** Where the sessions' sent bytes are traced; null for no trace. */
  public SessionListener trace;
  /**
   * Hashtable synchronizes each call, so sessions can be added and looked up from several threads.
   */
  public final Hashtable<String, ProtocolSession> connections = new Hashtable<String, ProtocolSession>();

  /** certificate = a PKCS12 key store file, certificatePassword its password. */
  public TlsServerConfig(Properties settings, SessionListener log) {
    // In the order setCertificate takes: store type 0 (PKCS12), file, password, and a null subject
    // for the first alias.
    this.certificate = new Object[] {0, settings.getProperty("certificate"), settings.getProperty("certificatePassword"), null};
    this.log = log;
  }

  public Object[] getCertificate() {
    return certificate;
  }

  /** null: the JDK's enabled protocols. */
  public String[] getProtocols() {
    return null;
  }

  /** null: the JDK's enabled cipher suites. */
  public String[] getCipherSuites() {
    return null;
  }

  public void send(String connectionId, byte[] data, int offset, int len) throws TlsException {
    try {
      // The id must be in connections; an unknown id fails with a NullPointerException.
      connections.get(connectionId).writeRaw(data, offset, len);
    } catch (java.io.IOException e) {
      throw new TlsException(e.getMessage(), e);
    }
  }

  public void reportError(String connectionId, int type, String message) {
    // The type passed in is not used; every error is logged as type 1.
    log.onError(1, connectionId, "TLS: " + message);
  }

  public void reportServerName(String connectionId, String hostname) {
    log.write(2, connectionId, "TLS server name " + hostname);
  }
}
