/*
 * Each ResultSetMetaData method calls the same method on the object given to the constructor, with
 * the same column number, and returns its answer or lets its SQLException pass up. The two
 * exceptions are unwrap and isWrapperFor, which test the wrapper itself before asking that object.
 * The wrapper keeps no other state, so column numbers, nullability codes and type codes are all
 * the inner object's own.
 */
package ZentaVan;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The ResultSetMetaData handed to JDBC callers: it passes every call to the driver's own object.
 */
public class ResultSetMetaDataWrapper implements ResultSetMetaData {
  /**
   * Set once by the constructor and never replaced. A null passed in is not checked there, so it
   * only fails, with a NullPointerException, on the first forwarded call.
   */
  private final ResultSetMetaData metaData;

  public ResultSetMetaDataWrapper(ResultSetMetaData metaData) {
    this.metaData = metaData;
  }

  /**
   * In JDBC, columns are numbered 1 through this count. Every method below that takes a column
   * passes the number on unchanged.
   */
  @Override
  public int getColumnCount() throws SQLException {
    return metaData.getColumnCount();
  }

  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    return metaData.isAutoIncrement(column);
  }

  @Override
  public boolean isCaseSensitive(int column) throws SQLException {
    return metaData.isCaseSensitive(column);
  }

  @Override
  public boolean isSearchable(int column) throws SQLException {
    return metaData.isSearchable(column);
  }

  @Override
  public boolean isCurrency(int column) throws SQLException {
    return metaData.isCurrency(column);
  }

  /**
   * Returns one of the JDBC constants columnNoNulls, columnNullable or columnNullableUnknown, as
   * the inner object reports it.
   */
  @Override
  public int isNullable(int column) throws SQLException {
    return metaData.isNullable(column);
  }

  @Override
  public boolean isSigned(int column) throws SQLException {
    return metaData.isSigned(column);
  }

  @Override
  public int getColumnDisplaySize(int column) throws SQLException {
    return metaData.getColumnDisplaySize(column);
  }

  @Override
  public String getColumnLabel(int column) throws SQLException {
    return metaData.getColumnLabel(column);
  }

  @Override
  public String getColumnName(int column) throws SQLException {
    return metaData.getColumnName(column);
  }

  @Override
  public String getSchemaName(int column) throws SQLException {
    return metaData.getSchemaName(column);
  }

  @Override
  public int getPrecision(int column) throws SQLException {
    return metaData.getPrecision(column);
  }

  @Override
  public int getScale(int column) throws SQLException {
    return metaData.getScale(column);
  }

  @Override
  public String getTableName(int column) throws SQLException {
    return metaData.getTableName(column);
  }

  @Override
  public String getCatalogName(int column) throws SQLException {
    return metaData.getCatalogName(column);
  }

  /**
   * The code is a java.sql.Types value; getColumnTypeName gives the source's own name for the same
   * column.
   */
  @Override
  public int getColumnType(int column) throws SQLException {
    return metaData.getColumnType(column);
  }

  @Override
  public String getColumnTypeName(int column) throws SQLException {
    return metaData.getColumnTypeName(column);
  }

  @Override
  public boolean isReadOnly(int column) throws SQLException {
    return metaData.isReadOnly(column);
  }

  @Override
  public boolean isWritable(int column) throws SQLException {
    return metaData.isWritable(column);
  }

  @Override
  public boolean isDefinitelyWritable(int column) throws SQLException {
    return metaData.isDefinitelyWritable(column);
  }

  @Override
  public String getColumnClassName(int column) throws SQLException {
    return metaData.getColumnClassName(column);
  }

  /**
   * The wrapper is checked first, so unwrap(ResultSetMetaData.class) returns this wrapper and not
   * the inner object. Any other type is left to the inner object, which may throw SQLException.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    return metaData.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Gives the same answer that unwrap succeeds on: true for any type this wrapper is an instance
    // of, otherwise whatever the inner object says.
    return iface.isInstance(this) || metaData.isWrapperFor(iface);
  }
}
