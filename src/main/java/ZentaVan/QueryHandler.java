package ZentaVan;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * COM_QUERY: USE, SHOW DATABASES and SHOW TABLES are answered by the server; SELECT FROM DUAL and
 * INFORMATION_SCHEMA queries go to the INFORMATION_SCHEMA backend, the other statements and
 * procedure calls to the backend of the database in use.
 */
final class QueryHandler extends CommandHandler {
  /**
   * Backticks and the trailing semicolon are optional. For example, "USE `sales`;" gives group 1
   * "sales".
   */
  private static final Pattern USE = Pattern.compile("USE\\s+`?([^`\\s;]+)`?\\s*;?", Pattern.CASE_INSENSITIVE);
  /**
   * Group 2 is the object listed; group 4 is the LIKE pattern, or null when there is no LIKE.
   */
  private static final Pattern SHOW = Pattern.compile("SHOW\\s+(FULL\\s+)?(DATABASES|SCHEMAS|TABLES)(\\s+LIKE\\s+'([^']*)')?\\s*;?",
      Pattern.CASE_INSENSITIVE);

  public QueryHandler(ClientConnection client, ExecutionOptions options) {
    super(client, options);
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    String sql = command.getArgument().trim();
    log.write(2, session.getConnectionId(), sql);
    Matcher use = USE.matcher(sql);
    if (use.matches()) {
      // The name is handed on as a command, encoded in the session's charset.
      return new UseDatabaseHandler(client, options).execute(new Command(2, use.group(1).getBytes(session.getCharset())));
    }
    Matcher show = SHOW.matcher(sql);
    // DATABASES and SCHEMAS are listed by the catalog; TABLES needs the database in use and is
    // handled next.
    if (show.matches() && !show.group(2).equalsIgnoreCase("TABLES")) {
      return new SchemaListingHandler().with(session, options.catalog, show.group(4)).execute();
    }
    if (show.matches()) {
      ConnectionBase database = database(client);
      Vector<Object[]> rows = new Vector<Object[]>();
      // The LIKE pattern filters table names; without LIKE it is null.
      for (ReportMetadata table : database.getTables(null, database.schema, show.group(4))) {
        rows.add(new Object[] {table.getName()});
      }
      // The single column is named "Tables_in_" followed by the database's catalog name.
      ColumnInfo column = ColumnInfoFactory.fromSqlType("Tables_in_" + options.catalog.nameOf(database), java.sql.Types.VARCHAR);
      return new ResultSetStep(session, new ColumnInfo[] {column}, rows);
    }
    // SET is matched without regard to case, and only when followed by a space.
    if (sql.regionMatches(true, 0, "SET ", 0, 4)) {
      // Session settings (names, autocommit, ...) are accepted; the server keeps none.
      return new WriteOkStep(session, new OkPacket(0, 0, 0, ""), false);
    }
    SelectStatement statement = parse(sql);
    // DATABASE(), SCHEMA() and @@variables get the name of the database in use as their last argument.
    new SqlRewriteVisitor(options.catalog.nameOf(client.database)).traverse(statement.getQuery());
    TableReference table = statement.getMainTable();
    // A procedure call always goes to the database in use, even when it names no table.
    boolean server = statement.getCall() == null && (table == null || "DUAL".equalsIgnoreCase(table.getName())
        || "INFORMATION_SCHEMA".equalsIgnoreCase(table.getSchema()));
    ConnectionBase backend = server ? options.catalog.resolve("information_schema") : database(client);
    Result result = backend.executeQuery(backend.rewrite(statement, null), new ParameterList(), 0);
    // A non-negative update count marks a change statement, which is answered with an OK packet
    // and no rows.
    if (result.getUpdateCount() >= 0) {
      return new WriteOkStep(session, new OkPacket(result.getUpdateCount(), 0, 0, null), false);
    }
    return new RecordStreamWriter(log, session, BufferedRows.of(options.catalog.nameOf(backend), result, false), false);
  }

  /** The statement parsed; a statement the driver cannot parse is a syntax error (1064). */
  static SelectStatement parse(String sql) throws Exception {
    try {
      return QueryParser.parse(sql);
    } catch (DriverException e) {
      throw new MySqlProtocolException(1064, e.getMessage(), e);
    }
  }

  /** The backend of the client's database; error 1046 when none is in use. */
  static ConnectionBase database(ClientConnection client) throws MySqlProtocolException {
    if (client.database == null) {
      throw new MySqlProtocolException(1046, "No database selected");
    }
    return client.database;
  }
}
