package ZentaVan;

/****************************************************************************************
 * DROP COLUMN statement.
 */
public final class DropColumnQuery extends AbstractSqlExpression
{
	/**
	 * Default constructor.
	 *
	 * @param candidates Array of columns to drop.
	 */
	public DropColumnQuery(ItemList<ExpressionArgument> candidates, boolean negated)
	{
		// The two fixed flags belong to DROP COLUMN; only negated comes from the caller.
		super(TokenType.DROP_COLUMN, candidates, false, true, negated);
	}
}
