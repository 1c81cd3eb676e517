package ZentaVan;

/**
 * The steps of a server-side TLS handshake, as TlsHandshakeHandler follows them.
 */
enum HandshakeState {
  /**
   * Declaration order fixes ordinal() and values(), so inserting a state shifts the later ones.
   */
  IDLE_STATE, WAIT_CLIENT_HELLO_STATE, RECV_CLIENT_HELLO_STATE, SENT_SERVER_HELLO_STATE, RECV_KEY_CHANGE_STATE,
  HAND_SHAKE_DONE_STAGE
}
