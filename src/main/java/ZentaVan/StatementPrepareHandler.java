package ZentaVan;

/**
 * COM_STMT_PREPARE: prepares a statement on the database in use and answers with its id, its
 * parameters and its result columns.
 */
final class StatementPrepareHandler extends CommandHandler {
  private final StatementStore statements;

  public StatementPrepareHandler(ClientConnection client, ExecutionOptions options, StatementStore statements) {
    super(client, options);
    this.statements = statements;
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    String sql = command.getArgument().trim();
    log.write(2, session.getConnectionId(), Command.nameOf(command.getOpcode()) + " " + sql);
    SelectStatement statement = QueryHandler.parse(sql);
    int parameterCount = 0;
    // Counts the PARAMETER tokens in the SQL text, one per placeholder the client must bind. For
    // example, "a = ? AND b = ?" gives 2.
    for (TokenStream tokens = new TokenStream(sql); !tokens.atEnd(); ) {
      parameterCount += tokens.next().type == LexerTokenType.PARAMETER ? 1 : 0;
    }
    PreparedCommand prepared = QueryHandler.database(client).prepare(statement);
    // The store assigns the id; the reply carries that id with the prepared columns and the
    // parameter count.
    return new WriteMetadataStep(session, statements.add(sql, prepared.getColumns(), parameterCount));
  }
}
