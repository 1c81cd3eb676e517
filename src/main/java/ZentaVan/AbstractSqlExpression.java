/*
 * Holds the shared state of an SQL expression node: its token kind, its argument list and its
 * distinct, aggregate and negated flags. All of these are fixed at construction except the
 * arguments, which setArguments can replace.
 */
package ZentaVan;

/**
 * This abstract class provides all the basic operations required for various
 * types of SQL Expressions.
 */
public abstract class AbstractSqlExpression extends BaseSqlNode 
{
	protected AbstractSqlExpression(TokenType type, 
			ItemList<ExpressionArgument> args, boolean distinct, 
			boolean aggregate, boolean negated)
	{
		kind = type;
		arguments = args;
		isDistinct = distinct;
		isAggregate = aggregate;
		isNegated = negated;
	}
	
	/**
	 * Defaults to an empty argument list with all three flags false.
	 */
	protected AbstractSqlExpression(TokenType type)
	{
		this(type, new ItemList<ExpressionArgument>(), false, false, false);
	}

	public ItemList<ExpressionArgument> getArguments() { 
		return arguments; }
	public boolean isDistinctFlag() { return isDistinct; }
	public boolean isAggregateFlag() { return isAggregate; }
	public boolean isNegatedFlag() { return isNegated; }
	public TokenType getType() { return kind; }
	public void setArguments(ItemList<ExpressionArgument> argList) { arguments = argList; }

	protected final TokenType kind;
	protected final boolean isDistinct;
	protected final boolean isAggregate;
	protected final boolean isNegated;
	/**
	 * The only non-final field, so setArguments can swap the list later.
	 */
	protected ItemList<ExpressionArgument> arguments;

}
