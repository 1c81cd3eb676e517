/*
 * Package-private ResultSet that passes a Result and connection handle unchanged to
 * BaseSPResultSet, which provides all behaviour.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseSPResultSet;
import ZentaVan.ConnectionHandle;
import ZentaVan.Result;

import java.sql.ResultSet;
import java.sql.SQLException;

public class QuickBaseSPResultSet extends BaseSPResultSet implements ResultSet {

  QuickBaseSPResultSet(Result result, ConnectionHandle conn) throws SQLException {
    super(result, conn);
  }
}
