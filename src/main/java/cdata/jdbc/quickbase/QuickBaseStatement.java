/*
 * Statement that forwards the requested result set type, concurrency and holdability to
 * BaseStatement along with a fixed argument of 2, yet always reports a forward-only type.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseStatement;
import ZentaVan.ConnectionHandle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class QuickBaseStatement extends BaseStatement implements Statement {
  public QuickBaseStatement(
      ConnectionHandle conn,
      int resultSetType,
      int resultSetConcurrency,
      int resultSetHoldability)
      throws SQLException {
    super(
        conn,
        2,
        resultSetType,
        resultSetConcurrency,
        resultSetHoldability);
  }

  /**
   * Returns TYPE_FORWARD_ONLY whatever resultSetType the constructor received.
   */
  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }
}
