/*
 * Returns, as column expressions, the columns of the node's table that are marked as keys or whose
 * comma-separated CUDKeyColumn property shares a value with the update key columns.
 */
package ZentaVan;

public class UpdateKeyResolver implements KeyColumnProvider
{
  @Override
  public ItemList<SelectItem> resolve(StatementContext session, Context context, BaseSqlNode node)
    throws Exception
  {
    ItemList items = new ItemList<>();
    TableReference table = node.getTable();
    for (FieldInfo field : context.getColumns(table.getCatalog(), table.getSchema(), table.getName()))
    {
      String name = field.getName();
      if ((field.isKey()) || (StringUtils.intersects(StringUtils.split(field.getProperty("other:CUDKeyColumn"), ","), MetadataHelper.keyColumns(Operation.UPDATE))))
      {
        items.add(new ColumnExpression(name, name));
      }
    }
    return items;
  }
}
