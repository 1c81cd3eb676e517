package ZentaVan;

import java.util.ArrayList;

/**
 * This visitor performs rewrite on certain select list items.
 * 
 *
 */
final class SqlRewriteVisitor extends SqlTreeWalker {
	
	private final String databaseName;
	/**
	 * Order matters: only the first rule whose test matches is applied to an item.
	 */
	private final ArrayList<RewriteRule> rules =
		new ArrayList<RewriteRule>();
	
	public SqlRewriteVisitor(String databaseName) {
		super();
		this.databaseName = databaseName;
		rules.add(new StddevVarianceRewriter());
		rules.add(new CurTimeRewriter());
	}	
	/**
	 * Rewrites the select item if necessary.
	 * In the COLUMNS clause, ROW_NUMBER with an over clause that has
	 * only an ordering is rewritten to _ROW_NUMBER_. In the CRITERIA and
	 * COLUMNS clauses, the database name is appended to the DATABASE,
	 * SCHEMA and MYSQL_SYSTEM_VARIABLE functions. Otherwise the first
	 * matching rewrite rule is applied.
	 */
	@Override
	protected SelectItem rewrite(SelectItem n) throws Exception {
		if (n instanceof FunctionCall 
				&& clauseType == ClauseType.COLUMNS) {
			if (StringUtils.equalsIgnoreCase("ROW_NUMBER",
					n.getName())) {
				FunctionCall call = (FunctionCall)n;
				OverClause over = call.getWindow();
				// ROW_NUMBER without an over clause is returned unchanged, skipping the later
				// rules.
				if (over == null) {
					return n;
				}
				// Only an over clause with no partition and no frame is rewritten; its ordering
				// columns are appended to the query's select list so they remain available.
				if ((over.getPartitionBy() == null || over.getPartitionBy().size() == 0)
						&& over.getFrame() == null)  {
					if (over.getOrderBy() != null
							&& statement instanceof SelectQuery) {
						ItemList<SelectItem> items = ((SelectQuery)statement).getSelectItems();
						items.addAll(over.getOrderBy());
						((SelectQuery)statement).setSelectItems(items);
					}
                    //rewrite name to _ROW_NUMBER_ and ignore over clause
					if (call.hasAlias())
						return new FunctionCall("_ROW_NUMBER_", call.getAlias(), new ItemList<Expression>(), null);
					else
						return new FunctionCall("_ROW_NUMBER_", "ROW_NUMBER", new ItemList<Expression>(), null);
				}
			}
		}
		if (n instanceof FunctionCall 
				&& (clauseType == ClauseType.CRITERIA
						|| clauseType == ClauseType.COLUMNS)) {
			FunctionCall call = (FunctionCall)n;
			if (StringUtils.equalsIgnoreCase("DATABASE", call.getName()) 
					|| StringUtils.equalsIgnoreCase("SCHEMA", call.getName())
					|| StringUtils.equalsIgnoreCase("MYSQL_SYSTEM_VARIABLE", call.getName())) {
				// A clone is changed so the original call keeps its argument list; the database
				// name is appended as the last argument.
				FunctionCall copy = call.clone();
				copy.getArguments().add(new LiteralExpression(LiteralType.STRING, databaseName));
				return copy;
			}
		}
		for (RewriteRule rule : rules) {
			if (rule.canRewrite(n)) {
				n = (SelectItem)rule.rewrite(n);
				break;
			}
		}
				
		return super.rewrite(n);
	}
	/**
	 * Rewrites expression if necessary. Each argument of a function call
	 * is visited and replaced by its rewritten form.
	 */
	@Override
	protected Expression rewrite(Expression n) throws Exception {
		if (n instanceof FunctionCall) {
			FunctionCall call = (FunctionCall)n;
            // Arguments are replaced in place in the call's own list.
            for (int i = 0; i < call.getArguments().size(); ++i) {
            	Expression argument = call.getArguments().get(i);
            	Expression rewritten = rewrite(argument);
            	call.getArguments().set(i, rewritten);
            }
		}
		return super.rewrite(n); 
	}	
}
