package ZentaVan;

/**
 * Picks the columns that identify a row: primary keys, plus columns whose CUDKeyColumn property
 * lists the delete operation.
 */
public class ColumnKeyResolver implements KeyColumnProvider {

    @Override
    public ItemList<SelectItem> resolve(StatementContext statement, Context sourceContext, BaseSqlNode vec)
            throws Exception {
        ItemList<SelectItem> selectItems = new ItemList<>();
        TableReference tableReference = vec.getTable();
        // Columns are looked up by the node's table catalog, schema and name.
        FieldInfo[] field = sourceContext.getColumns(tableReference.getCatalog(), tableReference.getSchema(), tableReference.getName());
        for (FieldInfo field_ : field) {
            String string = field_.getName();
            //isKey() 是否为主键字段
            if ((field_.isKey())||StringUtils.contains(StringUtils.split(field_.getProperty("other:CUDKeyColumn"), ","),
                    MetadataHelper.operationName(Operation.DELETE), true)) {
                // The column name is used as both expression and alias.
                selectItems.add(new ColumnExpression(string, string));
            }
        }
        return selectItems;
    }

}
