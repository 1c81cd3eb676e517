/*
 * Runs one SQL text over a JDBC Connection and turns the outcome into a Result. When prepared is
 * false it uses a plain Statement; otherwise it uses a PreparedStatement with the inherited params
 * bound by their keys. In both cases read copies every row into an Object array, under column
 * metadata built by columns, or gives the update count when no result set came back. Fetch mode 2
 * applies only to prepared statements.
 */
package ZentaVan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs SQL through the driver's JDBC connection, as a plain or a prepared statement, and gives
 * its rows (or its update count) as a Result. In fetch mode 2 only the result columns are read.
 */
final class JdbcOperation extends BaseOperation {
  private final Connection connection;
  private final boolean prepared;

  public JdbcOperation(Connection connection, ConnectionInfo info, String sql, boolean prepared) {
    this.connection = connection;
    this.properties = info;
    this.sql = sql;
    this.prepared = prepared;
  }

  @Override
  public Result execute() throws Exception {
    if (!prepared) {
      try (Statement statement = connection.createStatement()) {
        return read(statement.execute(sql) ? statement.getResultSet() : null, statement.getUpdateCount());
      }
    }
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      if (fetchMode == 2) {
        // The SQL is not executed in this mode; only the metadata of the prepared statement is
        // read, and the row list stays empty.
        return new Result(columns(statement.getMetaData()), new ArrayList<Object[]>());
      }
      for (Map.Entry<Integer, Object> param : (params == null ? new ParameterList() : params).entrySet()) {
        Object value = param.getValue();
        // A Parameter wrapper is unwrapped to its value, and any other value is bound as it is.
        // When params is null, nothing is bound.
        statement.setObject(param.getKey(), value instanceof Parameter ? ((Parameter) value).getValue() : value);
      }
      return read(statement.execute() ? statement.getResultSet() : null, statement.getUpdateCount());
    }
  }

  private static Result read(ResultSet rows, int updateCount) throws Exception {
    if (rows == null) {
      return new Result(updateCount);
    }
    FieldInfo[] columns = columns(rows.getMetaData());
    List<Object[]> values = new ArrayList<Object[]>();
    while (rows.next()) {
      Object[] row = new Object[columns.length];
      for (int i = 0; i < row.length; i++) {
        // JDBC columns are 1-based, so slot i of the array takes column i + 1.
        row[i] = rows.getObject(i + 1);
      }
      values.add(row);
    }
    return new Result(columns, values);
  }

  private static FieldInfo[] columns(ResultSetMetaData metadata) throws Exception {
    FieldInfo[] columns = new FieldInfo[metadata.getColumnCount()];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = new FieldInfo(metadata.getColumnLabel(i + 1));
      columns[i].setSqlType(metadata.getColumnType(i + 1));
    }
    return columns;
  }
}
