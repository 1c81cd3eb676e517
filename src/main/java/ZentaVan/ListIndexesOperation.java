package ZentaVan;

/**
 * The coreListIndexes operation of sys_indexes: one row for each table's key field (its primary
 * index) and each unique field, for the tables matching the TableName and SchemaName inputs.
 */
public class ListIndexesOperation implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    ConnectionInfo connection = context.getConnection();
    ResultWriter output = context.getOutput();
    // The catalog is not given; the SchemaName and TableName inputs filter the tables.
    for (ReportMetadata table : connection.getTables(null, context.getString("SchemaName"), context.getString("TableName"))) {
      // Views have no indexes, so they give no rows.
      for (FieldInfo field : table.isView() ? new FieldInfo[0] : connection.getColumns(null, table.getSchema(), table.getName())) {
        if (field.isKey() || StringUtils.toBoolean(field.getProperty("IsUnique"), false)) {
          // A key field gives "PK_<table>" and a unique field "UQ_<table>_<field>". A key field
          // that is also unique gives only the PK row.
          output.put("IndexName", field.isKey() ? "PK_" + table.getName() : "UQ_" + table.getName() + "_" + field.getName());
          output.put("ColumnName", field.getName());
          output.put("CatalogName", table.getCatalog());
          output.put("SchemaName", table.getSchema());
          output.put("TableName", table.getName());
          // Primary keys are unique too, so every row is unique.
          output.put("IsUnique", "true");
          output.put("IsPrimary", StringUtils.toText(field.isKey()));
          output.put("Type", field.getDataType());
          // Every index is reported as ascending.
          output.put("SortOrder", "A");
          output.commitRow();
        }
      }
    }
  }
}
