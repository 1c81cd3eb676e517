/*
 * Runs TLS through a JDK SSLEngine. The setters collect the mode, key store, protocols and cipher
 * suites, and startHandshake builds the engine from them; it must run before processInput or
 * writeApplicationData, which both use the engine. Incoming network bytes are buffered until whole
 * records can be unwrapped. Handshake steps run delegated tasks and wrap records as the engine
 * asks, and every outgoing record and decrypted chunk goes to the callback.
 */
package ZentaVan;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;

/**
 * TLS on the JDK's SSLEngine: network bytes go in through processInput, application bytes through
 * writeApplicationData; records to send and decrypted data come out through the callback.
 */
final class TlsEngine {
  private final TlsEngineCallback callback;
  private boolean clientMode;
  private boolean requireClientCertificate;
  private KeyStore keyStore;
  private char[] password;
  private String[] protocols;
  private String[] cipherSuites;
  private SSLEngine engine;
  /**
   * Network bytes not yet consumed, kept across processInput calls, so a record split over two
   * reads is completed by the next call.
   */
  private ByteBuffer inbound = ByteBuffer.allocate(0);

  public TlsEngine(TlsEngineCallback callback, TlsSession session) {
    this.callback = callback;
  }

  public void setClientMode(boolean clientMode) {
    this.clientMode = clientMode;
  }

  /** A key store of the type (0 PKCS12, 1 JKS) in a file, with its password; subject is the alias, null for the first. */
  public void setCertificate(int storeType, String store, String password, String subject) {
    try (FileInputStream in = new FileInputStream(store)) {
      keyStore = KeyStore.getInstance(storeType == 1 ? "JKS" : "PKCS12");
      // A null password becomes an empty array; the same array loads the store here and unlocks
      // its keys in startHandshake.
      this.password = password == null ? new char[0] : password.toCharArray();
      keyStore.load(in, this.password);
    } catch (Exception e) {
      // A load failure is reported through the callback, not thrown.
      callback.onError(0, "Cannot load the certificate " + store + ": " + e.getMessage());
    }
  }

  public void setProtocols(String[] protocols) {
    this.protocols = protocols;
  }

  public void setCipherSuites(String[] cipherSuites) {
    this.cipherSuites = cipherSuites;
  }

  public void setRequireClientCertificate(boolean requireClientCertificate) {
    this.requireClientCertificate = requireClientCertificate;
  }

  public void startHandshake() {
    try {
      KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keys.init(keyStore, password);
      SSLContext context = SSLContext.getInstance("TLS");
      // Null trust managers and a null random source make the JDK use its defaults.
      context.init(keys.getKeyManagers(), null, null);
      engine = context.createSSLEngine();
      engine.setUseClientMode(clientMode);
      engine.setNeedClientAuth(requireClientCertificate);
      if (protocols != null) {
        engine.setEnabledProtocols(protocols);
      }
      if (cipherSuites != null) {
        engine.setEnabledCipherSuites(cipherSuites);
      }
      // No record is sent here; the first handshake record comes out when processInput or
      // writeApplicationData next wraps.
      engine.beginHandshake();
    } catch (Exception e) {
      callback.onError(0, e.getMessage());
      // Setup failures are both reported and rethrown.
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /** Takes bytes from the network: handshake records are answered, application data handed on. */
  public void processInput(byte[] data, int offset, int len) throws TlsException {
    try {
      // Appends the new bytes to the leftover ones; for example, 3 leftover and 10 new give a
      // 13-byte buffer, flipped for reading.
      ByteBuffer merged = ByteBuffer.allocate(inbound.remaining() + len);
      merged.put(inbound).put(data, offset, len).flip();
      inbound = merged;
      // Loops until the engine needs nothing more: it runs delegated tasks, wraps handshake
      // records, and unwraps while input remains.
      while (true) {
        HandshakeStatus status = engine.getHandshakeStatus();
        if (status == HandshakeStatus.NEED_TASK) {
          for (Runnable task = engine.getDelegatedTask(); task != null; task = engine.getDelegatedTask()) {
            task.run();
          }
        } else if (status == HandshakeStatus.NEED_WRAP) {
          // Handshake records carry no application data, so an empty buffer is wrapped.
          wrap(ByteBuffer.allocate(0));
        } else if (!inbound.hasRemaining()) {
          return;
        } else {
          // Sized for the largest plaintext one record of the session can hold.
          ByteBuffer plain = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
          SSLEngineResult result = engine.unwrap(inbound, plain);
          if (result.getHandshakeStatus() == HandshakeStatus.FINISHED) {
            callback.onHandshakeComplete();
          }
          if (plain.position() > 0) {
            callback.onApplicationData(plain.array(), 0, plain.position());
          }
          if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
            callback.onClose();
            return;
          }
          // Underflow means only part of a record is buffered; it stays in inbound for the next
          // call.
          if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
            return;
          }
        }
      }
    } catch (SSLException e) {
      // Record-processing errors use type 1; setup errors use type 0.
      callback.onError(1, e.getMessage());
      throw new TlsException(e.getMessage(), e);
    }
  }

  /** Encrypts application data; flags are not used. */
  public void writeApplicationData(byte[] data, int offset, int len, int flags) throws TlsException {
    try {
      wrap(ByteBuffer.wrap(data, offset, len));
    } catch (SSLException e) {
      throw new TlsException(e.getMessage(), e);
    }
  }

  private void wrap(ByteBuffer plain) throws SSLException {
    do {
      // Each pass makes one record in a packet-sized buffer, and the loop repeats until all
      // plaintext is consumed.
      ByteBuffer net = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
      SSLEngineResult result = engine.wrap(plain, net);
      if (result.getHandshakeStatus() == HandshakeStatus.FINISHED) {
        callback.onHandshakeComplete();
      }
      if (net.position() > 0) {
        callback.onOutput(net.array(), 0, net.position());
      }
      // A closed engine stops the loop even if plaintext remains.
      if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
        return;
      }
    } while (plain.hasRemaining());
  }
}
