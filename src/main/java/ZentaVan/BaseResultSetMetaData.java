/*
 * Answers JDBC column metadata for a result from an array of FieldInfo, one entry per column in
 * 1-based order. Each method first checks the index through column(), then reads the field's SQL
 * type, name, nullability or a named string property. A missing property is read as an empty
 * string, so the flag checks on it return false. Answers that depend on the type (sign, precision,
 * scale, Java class) come from fixed tables keyed on java.sql.Types codes.
 */
package ZentaVan;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the columns of a result from their FieldInfo.
 */
public class BaseResultSetMetaData implements ResultSetMetaData {
  protected final ConnectionHandle connection;
  protected final FieldInfo[] columns;
  protected final BaseSqlNode statement;

  public BaseResultSetMetaData(ConnectionHandle connection, FieldInfo[] columns,
      BaseSqlNode statement) throws SQLException {
    this.connection = connection;
    this.columns = columns;
    this.statement = statement;
  }

  /**
   * Maps a 1-based JDBC index onto the array: with 3 columns, index 3 reads columns[2], while 0 or
   * 4 throws DriverException.
   */
  private FieldInfo column(int column) throws SQLException {
    if (column < 1 || column > columns.length) {
      throw new DriverException("Invalid column index " + column + ".");
    }
    return columns[column - 1];
  }

  /**
   * Turns an absent property into "", so callers compare strings without a null check.
   */
  private String attribute(int column, String name) throws SQLException {
    String value = column(column).getProperty(name);
    return value == null ? "" : value;
  }

  @Override
  public int getColumnCount() throws SQLException {
    return columns.length;
  }

  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    return "true".equalsIgnoreCase(attribute(column, "autoincrement"));
  }

  @Override
  public boolean isCaseSensitive(int column) throws SQLException {
    // Only VARCHAR counts as case-sensitive; every other type, text ones included, reports false.
    return column(column).getSqlType() == Types.VARCHAR;
  }

  @Override
  public boolean isSearchable(int column) throws SQLException {
    return true;
  }

  @Override
  public boolean isCurrency(int column) throws SQLException {
    return "currency".equalsIgnoreCase(attribute(column, "fieldtype"));
  }

  @Override
  public int isNullable(int column) throws SQLException {
    // Reports either columnNullable or columnNoNulls, never columnNullableUnknown.
    return column(column).isNullable() ? columnNullable : columnNoNulls;
  }

  @Override
  public boolean isSigned(int column) throws SQLException {
    int type = column(column).getSqlType();
    return type == Types.INTEGER || type == Types.BIGINT || type == Types.DOUBLE
        || type == Types.DECIMAL;
  }

  @Override
  public int getColumnDisplaySize(int column) throws SQLException {
    // The display size is the precision, so a text column whose columnsize is "40" displays as 40.
    return getPrecision(column);
  }

  @Override
  public String getColumnLabel(int column) throws SQLException {
    return column(column).getName();
  }

  @Override
  public String getColumnName(int column) throws SQLException {
    String name = column(column).getColumnName();
    return name == null ? column(column).getName() : name;
  }

  @Override
  public String getSchemaName(int column) throws SQLException {
    return attribute(column, "schema");
  }

  /** The declared length of a text column, otherwise the digits its type holds. */
  @Override
  public int getPrecision(int column) throws SQLException {
    // Fixed digit counts per type: for example, BIGINT gives 19 and TIMESTAMP gives 23.
    switch (column(column).getSqlType()) {
      case Types.INTEGER:
        return 10;
      case Types.BIGINT:
        return 19;
      case Types.DOUBLE:
        return 15;
      case Types.DECIMAL:
        return 38;
      case Types.BOOLEAN:
        return 1;
      case Types.DATE:
        return 10;
      case Types.TIME:
        return 8;
      case Types.TIMESTAMP:
        return 23;
      default:
        // Other types use the columnsize property only when it is all digits: "255" gives 255,
        // while "" or "12a" falls back to 2000.
        String length = attribute(column, "columnsize");
        return length.matches("\\d+") ? Integer.parseInt(length) : 2000;
    }
  }

  @Override
  public int getScale(int column) throws SQLException {
    int type = column(column).getSqlType();
    // DECIMAL and DOUBLE always report a scale of 15 whatever the column declares; every other
    // type reports 0.
    return type == Types.DECIMAL || type == Types.DOUBLE ? 15 : 0;
  }

  @Override
  public String getTableName(int column) throws SQLException {
    return attribute(column, "table");
  }

  @Override
  public String getCatalogName(int column) throws SQLException {
    return attribute(column, "catalog");
  }

  @Override
  public int getColumnType(int column) throws SQLException {
    return column(column).getSqlType();
  }

  @Override
  public String getColumnTypeName(int column) throws SQLException {
    // JDBCType.valueOf throws IllegalArgumentException for a type code that has no JDBCType
    // constant.
    return JDBCType.valueOf(column(column).getSqlType()).getName();
  }

  @Override
  public boolean isReadOnly(int column) throws SQLException {
    return "true".equalsIgnoreCase(attribute(column, "readonly"));
  }

  @Override
  public boolean isWritable(int column) throws SQLException {
    // Writable is exactly the opposite of the readonly property, so a column without that property
    // is writable.
    return !isReadOnly(column);
  }

  @Override
  public boolean isDefinitelyWritable(int column) throws SQLException {
    return false;
  }

  @Override
  public String getColumnClassName(int column) throws SQLException {
    // Follows the same type cases as getPrecision; any other type, text included, maps to String.
    switch (column(column).getSqlType()) {
      case Types.INTEGER:
        return Integer.class.getName();
      case Types.BIGINT:
        return Long.class.getName();
      case Types.DOUBLE:
        return Double.class.getName();
      case Types.DECIMAL:
        return java.math.BigDecimal.class.getName();
      case Types.BOOLEAN:
        return Boolean.class.getName();
      case Types.DATE:
        return java.sql.Date.class.getName();
      case Types.TIME:
        return java.sql.Time.class.getName();
      case Types.TIMESTAMP:
        return java.sql.Timestamp.class.getName();
      default:
        return String.class.getName();
    }
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new DriverException("Not a wrapper for " + iface.getName() + ".");
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
