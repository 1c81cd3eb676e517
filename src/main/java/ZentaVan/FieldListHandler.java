/*
 * Answers a field-list command by looking up the named table's columns in the current database
 * schema and writing their definitions straight to the session output, then returning an empty
 * result.
 */
package ZentaVan;

/**
 * COM_FIELD_LIST: the column definitions of a table of the database in use.
 */
final class FieldListHandler extends CommandHandler {
  public FieldListHandler(ClientConnection client, ExecutionOptions options) {
    super(client, options);
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    ConnectionBase database = QueryHandler.database(client);
    // Takes the text before the first NUL byte; without one, the whole argument is the table name.
    String table = command.getArgument().split("\0")[0];
    ColumnInfo[] columns = ColumnInfoFactory.fromMetaData(database.getColumns(null, database.schema, table));
    byte[] packets = MysqlPackets.writeFieldsPackets(session.getSequenceId(), new BufferedRows(table, columns, null, false),
        false, session.getCharset(), 0);
    session.getOutput().write(packets, 0, packets.length);
    return new EmptyResult();
  }
}
