/*
 * Builds callable-statement parameter metadata from one FieldList, which supplies both the
 * parameter list and the FieldCatalog the base class uses to describe each parameter.
 */
package cdata.jdbc.quickbase;

import ZentaVan.BaseParameterMetaData;
import ZentaVan.FieldCatalog;
import ZentaVan.FieldInfo;
import ZentaVan.FieldList;
import ZentaVan.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes callable statement parameters from the procedure's option columns, one parameter per
 * column, in order.
 */
public class QuickBaseCallableParameterMetaData extends BaseParameterMetaData
    implements ParameterMetaData {

  public QuickBaseCallableParameterMetaData(FieldList optionColumns) throws SQLException {
    super(parametersOf(optionColumns), new FieldCatalog(optionColumns.getFields()));
  }

  private static List<ParameterInfo> parametersOf(FieldList optionColumns) {
    List<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
    FieldInfo[] fields = optionColumns.getFields();
    for (int i = 0; i < fields.length; i++) {
      // JDBC counts parameters from 1, so field i becomes parameter i + 1, named after its column:
      // three option columns give parameters 1, 2 and 3.
      parameters.add(new ParameterInfo(i + 1, fields[i].getName()));
    }
    return parameters;
  }
}
