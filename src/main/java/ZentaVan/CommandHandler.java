package ZentaVan;

/**
 * Base of the handlers of one client's commands: the client's session and the server's log.
 */
abstract class CommandHandler implements OpcodeHandler {
  protected final ClientConnection client;
  protected final ExecutionOptions options;
  protected final SessionListener log;
  protected final ProtocolSession session;

  protected CommandHandler(ClientConnection client, ExecutionOptions options) {
    this.client = client;
    this.options = options;
    // Copied at construction, so a later change to options.log or client.session is not seen here.
    this.log = options.log;
    this.session = client.session;
  }
}
