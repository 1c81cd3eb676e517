package cdata.jdbc.quickbase;

import ZentaVan.BaseCallableStatement;
import ZentaVan.ConnectionHandle;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * Adds no behaviour of its own; every argument goes straight to BaseCallableStatement.
 */
public class QuickBaseCallableStatement extends BaseCallableStatement implements CallableStatement {
  /**
   * The result set type, concurrency and holdability reach the base class unchecked.
   */
  public QuickBaseCallableStatement(
      String sql,
      ConnectionHandle conn,
      int resultSetType,
      int resultSetConcurrency,
      int resultSetHoldability)
      throws SQLException {
    super(sql, conn, resultSetType, resultSetConcurrency, resultSetHoldability);
  }
}
