package ZentaVan;

import java.util.ArrayList;

/**
 * This visitor performs rewrite on certain select list items.
 * 
 *
 */
final class SqlRewriteVisitor extends QueryVisitor {
	
	private final String databaseName;
	/**
	 * Order matters: only the first rule whose test matches is applied to an item.
	 */
	private final ArrayList<RewriteRule> rules =
		new ArrayList<RewriteRule>();
	
	public SqlRewriteVisitor(String databaseName) {
		super();
		this.databaseName = databaseName;
		rules.add(new gad());
		rules.add(new bpc());
		rules.add(new aoc());
		rules.add(new abd());
		rules.add(new yad());
		rules.add(new zad());
		rules.add(new ijc());
		rules.add(new wub());
		rules.add(new pxb());
		rules.add(new dxc());
		rules.add(new CurTimeRewriter());
		rules.add(new pnc());
		rules.add(new snc());
		rules.add(new qnc());
		rules.add(new onc());
		rules.add(new knc());
		rules.add(new ead());
		rules.add(new rnc());
		rules.add(new xnc());
		rules.add(new lnc());
		rules.add(new ync());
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
	protected SelectItem a(SelectItem n) throws Exception {
		if (n instanceof FunctionCall 
				&& b == ClauseType.COLUMNS) {
			if (ExceptionFormatter.n("ROW_NUMBER",
					n.c())) {
				FunctionCall fc = (FunctionCall)n;
				OverClause over = fc.p();
				// ROW_NUMBER without an over clause is returned unchanged, skipping the later
				// rules.
				if (over == null) {
					return n;
				}
				// Only an over clause with no partition and no frame is rewritten; its ordering
				// columns are appended to the query's select list so they remain available.
				if ((over.b() == null || over.b().size() == 0)
						&& over.c() == null)  {
					if (over.a() != null
							&& statement instanceof SelectQuery) {
						ItemList<SelectColumn> items = ((SelectQuery)statement).b();
						items.addAll(over.a());
						((SelectQuery)statement).a(items);
					}
                    //rewrite name to _ROW_NUMBER_ and ignore over clause
					if (fc.m())
						return new FunctionCall("_ROW_NUMBER_", fc.d(), new ItemList<Expression>(), null);
					else
						return new FunctionCall("_ROW_NUMBER_", "ROW_NUMBER", new ItemList<Expression>(), null);
				}
			}
		}
		if (n instanceof FunctionCall 
				&& (b == ClauseType.CRITERIA
						|| b == ClauseType.COLUMNS)) {
			FunctionCall fc = (FunctionCall)n;
			if (ExceptionFormatter.n("DATABASE", fc.c()) 
					|| ExceptionFormatter.n("SCHEMA", fc.c())
					|| ExceptionFormatter.n("MYSQL_SYSTEM_VARIABLE", fc.c())) {
				// A clone is changed so the original call keeps its argument list; the database
				// name is appended as the last argument.
				FunctionCall copy = (FunctionCall)fc.clone();
				copy.o().add(new LiteralExpression(LiteralType.STRING, databaseName));
				return copy;
			}
		}
		for (RewriteRule rule : rules) {
			if (rule.b(n)) {
				n = (SelectItem)rule.a(n);
				break;
			}
		}
				
		return super.a(n);
	}
	/**
	 * Rewrites expression if necessary. Each argument of a function call
	 * is visited and replaced by its rewritten form.
	 */
	@Override
	protected Expression a(Expression n) throws Exception {
		if (n instanceof FunctionCall) {
			FunctionCall fc = (FunctionCall)n;
            // Arguments are replaced in place in the call's own list.
            for (int i = 0; i < fc.o().size(); ++i) {
            	Expression o = (Expression)fc.o().get(i);
            	Expression v = (Expression)a(o);
            	fc.o().set(i, v);
            }
		}
		return super.a(n); 
	}	
}
