/*
 * Handles COM_STMT_RESET by clearing a stored statement's chunked parameter values and answering
 * OK; an unknown id fails in require.
 */
package ZentaVan;

/**
 * COM_STMT_RESET: drops the values sent in chunks for a prepared statement.
 */
final class StatementResetHandler extends CommandHandler {
  private final StatementStore statements;

  public StatementResetHandler(ClientConnection client, ExecutionOptions options, StatementStore statements) {
    super(client, options);
    this.statements = statements;
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    PreparedMetadata statement = statements.require(command.getStatementId());
    // The fresh array has one slot per parameter, and the stored parameter types stay.
    statement.parameterValues = new Object[statement.getParameterCount()];
    return new WriteOkStep(session, new OkPacket(0, 0, 0, ""), false);
  }
}
