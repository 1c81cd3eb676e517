package ZentaVan;

/**
 * Names the columns that identify a row of the node's table, for an UPDATE or DELETE that is
 * run row by row.
 */
public interface KeyColumnProvider {
  /**
   * Gives the key columns of the node's table for this statement.
   */
  ItemList<SelectItem> resolve(StatementContext statement, Context context, BaseSqlNode node) throws Exception;
}
