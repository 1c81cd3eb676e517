package ZentaVan;

/**
 * COM_STMT_PREPARE: prepares a statement on the database in use and answers with its id, its
 * parameters and its result columns.
 */
final class LoadHandler extends CommandHandler {
  private final StatementStore statements;

  public LoadHandler(ClientConnection client, ExecutionOptions options, StatementStore statements) {
    super(client, options);
    this.statements = statements;
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    String sql = command.getArgument().trim();
    log.write(2, session.getConnectionId(), Command.nameOf(command.getOpcode()) + " " + sql);
    SelectStatement statement = GotoHandler.parse(sql);
    int parameters = 0;
    for (TokenStream tokens = new TokenStream(sql); !tokens.atEnd(); ) {
      parameters += tokens.next().type == LexerTokenType.PARAMETER ? 1 : 0;
    }
    PreparedCommand command2 = GotoHandler.database(client).prepare(statement);
    return new EncryptStep(session, statements.add(sql, command2.getColumns(), parameters));
  }
}
