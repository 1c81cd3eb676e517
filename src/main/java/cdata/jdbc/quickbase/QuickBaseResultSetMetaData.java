/*
 * Package-private ResultSetMetaData built from the connection handle, the query's column
 * descriptions and the SQL node behind the result set, all passed to BaseResultSetMetaData.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseResultSetMetaData;
import ZentaVan.BaseSqlNode;
import ZentaVan.ConnectionHandle;
import ZentaVan.FieldInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class QuickBaseResultSetMetaData extends BaseResultSetMetaData
    implements ResultSetMetaData {
  QuickBaseResultSetMetaData(ConnectionHandle conn, FieldInfo[] queryColumns,
      BaseSqlNode resultsetSql) throws SQLException {
    super(conn, queryColumns, resultsetSql);
  }
}
