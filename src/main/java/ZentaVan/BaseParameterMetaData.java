/*
 * Answers JDBC ParameterMetaData questions from a list of ParameterInfo, one entry per '?' in
 * order, and a FieldCatalog that may be null. Every per-parameter method goes through sqlType,
 * which checks the 1-based index and resolves the entry's column name in the catalog. Methods with
 * a fixed answer (nullability, precision, scale, mode) still call it, so a bad index fails the
 * same way everywhere. The list and catalog are kept as given.
 */
package ZentaVan;

import java.sql.JDBCType;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * Describes the '?' parameters of a statement: a parameter compared with or assigned to a column
 * takes that column's type, any other is text.
 */
public class BaseParameterMetaData implements ParameterMetaData {
  protected final List<ParameterInfo> parameters;
  protected final FieldCatalog fieldCatalog;

  public BaseParameterMetaData(List<ParameterInfo> parameters, FieldCatalog fieldCatalog)
      throws SQLException {
    this.parameters = parameters;
    this.fieldCatalog = fieldCatalog;
  }

  /**
   * Example with three parameters: index 0 or 4 throws, and index 2 reads entry 1. A null column
   * name, a null catalog or a name the catalog does not know all give VARCHAR.
   */
  private int sqlType(int param) throws SQLException {
    if (param < 1 || param > parameters.size()) {
      throw new DriverException("Invalid parameter index " + param + ".");
    }
    String column = parameters.get(param - 1).getColumnName();
    FieldInfo field = column == null || fieldCatalog == null ? null : fieldCatalog.getField(column);
    return field == null ? Types.VARCHAR : field.getSqlType();
  }

  @Override
  public int getParameterCount() throws SQLException {
    return parameters.size();
  }

  @Override
  public int isNullable(int param) throws SQLException {
    sqlType(param);
    return parameterNullableUnknown;
  }

  @Override
  public boolean isSigned(int param) throws SQLException {
    // Only these four numeric types count as signed; every other type, including the VARCHAR given
    // to unresolved parameters, reports false.
    int type = sqlType(param);
    return type == Types.INTEGER || type == Types.BIGINT || type == Types.DOUBLE
        || type == Types.DECIMAL;
  }

  @Override
  public int getPrecision(int param) throws SQLException {
    sqlType(param);
    return 0;
  }

  @Override
  public int getScale(int param) throws SQLException {
    sqlType(param);
    return 0;
  }

  @Override
  public int getParameterType(int param) throws SQLException {
    return sqlType(param);
  }

  @Override
  public String getParameterTypeName(int param) throws SQLException {
    return JDBCType.valueOf(sqlType(param)).getName();
  }

  @Override
  public String getParameterClassName(int param) throws SQLException {
    return JDBCType.valueOf(sqlType(param)).getName();
  }

  @Override
  public int getParameterMode(int param) throws SQLException {
    sqlType(param);
    return parameterModeIn;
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
