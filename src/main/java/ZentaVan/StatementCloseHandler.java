/*
 * Removes the statement that the command's ID names from the StatementStore given at construction,
 * then returns an EmptyResult; the only state this handler keeps itself is that store.
 */
package ZentaVan;

/**
 * COM_STMT_CLOSE: forgets a prepared statement; there is no reply.
 */
final class StatementCloseHandler extends CommandHandler {
  private final StatementStore statements;

  public StatementCloseHandler(ClientConnection client, ExecutionOptions options, StatementStore statements) {
    super(client, options);
    this.statements = statements;
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    statements.remove(command.getStatementId());
    return new EmptyResult();
  }
}
