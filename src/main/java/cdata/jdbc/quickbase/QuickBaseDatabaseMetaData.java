/*
 * Database metadata for the driver's connections; all behaviour comes from BaseDatabaseMetaData,
 * and only code in this package can construct it.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseDatabaseMetaData;
import ZentaVan.ConnectionHandle;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class QuickBaseDatabaseMetaData extends BaseDatabaseMetaData implements DatabaseMetaData {

  QuickBaseDatabaseMetaData(ConnectionHandle conn) throws SQLException {
    super(conn);
  }
}
