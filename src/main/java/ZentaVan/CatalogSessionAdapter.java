/*
 * Adapts a shared ConnectionInfo to the ConnectionBase session interface. Metadata lookups are
 * forwarded to the connection. SQL statements become BaseOperation objects that do the work.
 * prepare builds an operation through the connection's factory and runs it once to learn its
 * result columns. It then stores the operation, with the main table's key columns as parameters,
 * in a PreparedCommand whose handle execute later runs. executeQuery and executeUpdate skip that
 * step and build a fresh operation with DirectOperationFactory on every call. close closes the
 * shared connection itself.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.List;

class CatalogSessionAdapter extends ConnectionBase {
   private ConnectionInfo connection;

   public CatalogSessionAdapter(ConnectionInfo connection, String catalogName, String schemaName) {
      super(catalogName, schemaName);
      this.connection = connection;
   }

   @Override
   public void open() throws Exception {
      // Skipping an already open connection means repeated open calls do not reopen it.
      if (!this.connection.isOpen()) {
         this.connection.open();
      }

   }

   @Override
   public void close() throws Exception {
      this.connection.close();
   }

   @Override
   public ReportMetadata[] getTables(String catalogName, String schemaName, String tableName) throws Exception {
      SearchOptions searchOptions = new SearchOptions();
      // Schema expansion defaults to true when ExpandCatalogSchemas is unset; getTables and
      // getViews differ only in the table-type list they pass.
      searchOptions.expandSchemas = this.connection.getBoolean(ConnectionProperty.ExpandCatalogSchemas, true);
      searchOptions.includeAll = true;
      TableTypes tableTypes = this.connection.getTableTypes();
      return this.connection.findTables(catalogName, schemaName, tableName, tableTypes.tables(), searchOptions);
   }

   @Override
   public ReportMetadata[] getViews(String catalogName, String schemaName, String viewName) throws Exception {
      SearchOptions searchOptions = new SearchOptions();
      searchOptions.expandSchemas = this.connection.getBoolean(ConnectionProperty.ExpandCatalogSchemas, true);
      searchOptions.includeAll = true;
      TableTypes tableTypes = this.connection.getTableTypes();
      return this.connection.findTables(catalogName, schemaName, viewName, tableTypes.views(), searchOptions);
   }

   @Override
   public FieldInfo[] getColumns(String catalogName, String schemaName, String tableName) throws Exception {
      return this.connection.getColumns(catalogName, schemaName, tableName);
   }

   @Override
   public FieldMetadata[] getFieldMetadata(String catalogName, String schemaName, String tableName) throws Exception {
      return this.connection.getFieldMetadata(catalogName, schemaName, tableName);
   }

   @Override
   public ProcedureInfo[] getProcedures(String catalogName, String schemaName) throws Exception {
      return this.connection.findProcedures(catalogName, schemaName, null, false).toArray();
   }

   @Override
   public PreparedCommand prepare(SelectStatement stmt) throws Exception {
      BaseOperation op = this.connection.getOperationFactory().create(this.connection, stmt);
      // Only the SELECT flag depends on the statement kind; columns and key parameters are fetched
      // for every statement.
      boolean isSelect = stmt.getOperation() == Operation.SELECT;
      PreparedCommand command = new PreparedCommand(isSelect);
      command.setHandle(op);
      // Columns come from actually running the operation once with fetch mode 2 and reading its
      // result metadata, so preparing costs a run.
      command.setColumns(fetchColumns(op));
      command.setParameters(fetchKeyColumns(op));
      return command;
   }

   @Override
   public Result execute(PreparedCommand command, ParameterList params) throws Exception {
      // The handle must be the BaseOperation stored by prepare; a command built elsewhere fails
      // this cast.
      BaseOperation op = (BaseOperation)command.getHandle();
      return op.execute(params);
   }

   @Override
   public Result executeQuery(SelectStatement stmt, ParameterList params, int timeout) throws Exception {
      return new DirectOperationFactory().create(this.connection, stmt).execute(params);
   }

   @Override
   public int executeUpdate(SelectStatement stmt, ParameterList params) throws Exception {
      // The Result is closed in finally even when reading the count throws.
      Result response = new DirectOperationFactory().create(this.connection, stmt).execute(params);

      int count;
      try {
         count = response.getUpdateCount();
      } finally {
         response.close();
      }

      return count;
   }

   @Override
   public Result executeSql(String sql, ParameterList params) throws Exception {
      BaseOperation operation = this.connection.getOperationFactory().createForSql(this.connection, 4, sql);
      FieldList cols = null;
      // Parameters without a data type take one from describeParameters, which is called at most
      // once per call and only if some type is missing. Parameters are read 1-based while cols is
      // read 0-based, so the first parameter, get(1), takes the type at index 0.
      if (params != null && params.size() > 0) {
         for(int i = 0; i < params.size(); ++i) {
            Parameter param = (Parameter) params.get(i + 1);
            if (param.getDataType() == null) {
               if (cols == null) {
                  cols = this.connection.describeParameters(null, null, sql);
               }

               param.setDataType(cols.getDataType(i));
            }
         }
      }

      return operation.execute(params);
   }

   @Override
   public SelectStatement rewrite(SelectStatement statement, ParameterList params) throws Exception {
      return statement;
   }

   private static ColumnInfo[] fetchColumns(BaseOperation op) throws Exception {
      Result results = null;

      ColumnInfo[] columns;
      try {
         // The mode is reset to 0 in finally, so the stored operation is left in mode 0 for
         // execute even if run or metadata reading throws.
         op.setFetchMode(2);
         results = op.run();
         columns = ColumnInfoFactory.fromMetaData(results.getMetaData());
      } finally {
         op.setFetchMode(0);
         if (results != null) {
            results.close();
         }

      }

      return columns;
   }

   private static Parameter[] fetchKeyColumns(BaseOperation op) throws Exception {
      // Statements without a main table get an empty array, not null.
      if (op.getStatement().getMainTable() == null) {
         return new Parameter[0];
      } else {
         List<Parameter> primaryKeyColumns = new ArrayList<>();

         for (FieldInfo column : op.getColumns()) {
            // Each key column becomes a Parameter with a null value, in column order.
            if (column.isKey()) {
               primaryKeyColumns.add(new Parameter(column.getName(), null));
            }
         }

         return primaryKeyColumns.toArray(new Parameter[0]);
      }
   }
}
