/*
 * Exposes JDBC ParameterMetaData for a prepared statement by passing the parameter list and field
 * catalog unchanged to BaseParameterMetaData, which supplies all behaviour.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseParameterMetaData;
import ZentaVan.FieldCatalog;
import ZentaVan.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class QuickBasePreparedParameterMetaData extends BaseParameterMetaData
    implements ParameterMetaData {

  public QuickBasePreparedParameterMetaData(
      List<ParameterInfo> parameterInfo, FieldCatalog fieldCatalog) throws SQLException {
    super(parameterInfo, fieldCatalog);
  }
}
