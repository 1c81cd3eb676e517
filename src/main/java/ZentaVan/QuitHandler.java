package ZentaVan;

/**
 * COM_QUIT: closes the session without a reply.
 */
final class QuitHandler extends CommandHandler {
  public QuitHandler(ClientConnection client, ExecutionOptions options) {
    super(client, options);
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    // Closing comes first; the empty result means no reply is sent on the closed session.
    session.close();
    return new EmptyResult();
  }
}
