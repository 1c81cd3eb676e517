package ZentaVan;

import java.sql.SQLException;

/**
 * The result set of a stored procedure: the same rows and conversions as a query result.
 */
public class BaseSPResultSet extends BaseResultSet {
  /**
   * It has no behaviour of its own, and rows are read exactly as BaseResultSet reads them.
   */
  public BaseSPResultSet(Result result, ConnectionHandle connection) throws SQLException {
    super(result, connection);
  }
}
