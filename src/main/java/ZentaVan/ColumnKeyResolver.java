/*
 * Picks the columns that identify a row of the node's table. These are the primary-key columns
 * plus any column whose comma-separated other:CUDKeyColumn property lists the DELETE operation
 * name. Each chosen column is returned as a select item aliased to its own name.
 */
package ZentaVan;

public class ColumnKeyResolver implements KeyColumnProvider {

    @Override
    public ItemList<SelectItem> resolve(StatementContext statement, Context context, BaseSqlNode node)
            throws Exception {
        ItemList<SelectItem> selectItems = new ItemList<>();
        TableReference tableReference = node.getTable();
        FieldInfo[] fields = context.getColumns(tableReference.getCatalog(), tableReference.getSchema(), tableReference.getName());
        for (FieldInfo field : fields) {
            String name = field.getName();
            //isKey() 是否为主键字段
            if ((field.isKey())||StringUtils.contains(StringUtils.split(field.getProperty("other:CUDKeyColumn"), ","),
                    MetadataHelper.operationName(Operation.DELETE), true)) {
                selectItems.add(new ColumnExpression(name, name));
            }
        }
        return selectItems;
    }

}
