/*
 * Implements ParameterMetaData by forwarding each query, with the same parameter number, to the
 * object it wraps. Only unwrap and isWrapperFor check the wrapper itself before asking the wrapped
 * object.
 */
package ZentaVan;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * The ParameterMetaData handed to JDBC callers: it passes every call to the driver's own object.
 */
public class ParameterMetaDataWrapper implements ParameterMetaData {
  /**
   * The object that answers every query. It is fixed at construction.
   */
  private final ParameterMetaData metaData;

  /**
   * The argument is stored without a check; a null makes every later call throw.
   */
  public ParameterMetaDataWrapper(ParameterMetaData metaData) {
    this.metaData = metaData;
  }

  @Override
  public int getParameterCount() throws SQLException {
    return metaData.getParameterCount();
  }

  @Override
  public int isNullable(int param) throws SQLException {
    // The parameter number goes through unchanged, so numbering follows the wrapped object, which
    // in JDBC starts at 1.
    return metaData.isNullable(param);
  }

  @Override
  public boolean isSigned(int param) throws SQLException {
    return metaData.isSigned(param);
  }

  @Override
  public int getPrecision(int param) throws SQLException {
    return metaData.getPrecision(param);
  }

  @Override
  public int getScale(int param) throws SQLException {
    return metaData.getScale(param);
  }

  @Override
  public int getParameterType(int param) throws SQLException {
    // The type code comes back exactly as the wrapped object reports it.
    return metaData.getParameterType(param);
  }

  @Override
  public String getParameterTypeName(int param) throws SQLException {
    return metaData.getParameterTypeName(param);
  }

  @Override
  public String getParameterClassName(int param) throws SQLException {
    return metaData.getParameterClassName(param);
  }

  @Override
  public int getParameterMode(int param) throws SQLException {
    return metaData.getParameterMode(param);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // The wrapper is tested first, so asking for ParameterMetaData or this class returns the
    // wrapper, not the inner object.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    // Any other interface is left to the wrapped object, which decides whether to return something
    // or throw.
    return metaData.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Answers true for any type that unwrap above would satisfy through either object.
    return iface.isInstance(this) || metaData.isWrapperFor(iface);
  }
}
