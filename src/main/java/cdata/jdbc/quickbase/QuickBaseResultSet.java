/*
 * Package-private JDBC ResultSet that hands a query Result and its connection handle straight to
 * BaseResultSet.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseResultSet;
import ZentaVan.ConnectionHandle;
import ZentaVan.Result;

import java.sql.ResultSet;
import java.sql.SQLException;

public class QuickBaseResultSet extends BaseResultSet implements ResultSet {

  QuickBaseResultSet(Result result, ConnectionHandle conn) throws SQLException {
    super(result, conn);
  }
}
