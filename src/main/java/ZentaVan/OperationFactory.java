package ZentaVan;

import java.sql.Connection;

/**
 * Makes the operations that run a database's statements through the driver's JDBC connection:
 * prepared statements, which the driver's licence check applies to.
 */
class OperationFactory {
  protected final Connection connection;

  public OperationFactory(Connection connection) {
    this.connection = connection;
  }

  public BaseOperation create(ConnectionInfo info, SelectStatement statement) {
    // A SELECT statement always runs as a prepared statement.
    return new JdbcOperation(connection, info, statement.getSql(), true);
  }

  /** Flag bit 4: a prepared statement; without it a plain one. */
  public BaseOperation createForSql(ConnectionInfo info, int flags, String sql) {
    // For example, flags 5 (binary 101) has bit 4 set, so the statement is prepared; flags 3 does
    // not.
    return new JdbcOperation(connection, info, sql, (flags & 4) != 0);
  }
}
