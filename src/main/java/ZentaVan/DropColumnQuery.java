package ZentaVan;

/****************************************************************************************
 * DROP COLUMN statement.
 */
public final class DropColumnQuery extends AlterTableStatement
{
	/**
	 * Default constructor.
	 *
	 * @param candidates Array of columns to drop.
	 */
	public DropColumnQuery(ItemList<ColumnDefinition> candidates, boolean boolExpression)
	{
		super(StatementType.DROP_COLUMN, candidates, false, true, boolExpression);
	}
}
