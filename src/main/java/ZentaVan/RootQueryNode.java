package ZentaVan;

/**
 * This is the root of SQL Query we are producing.
 * 
 */
class RootQueryNode extends QueryNode {

	public RootQueryNode(ParseContext context) {
		super(context);
		// Uses the context's own value when present, otherwise the global default.
		if (context != null && context.a() != null) {
			a(context.a());
		} else {
			a(QueryDefaults.a.i());
		}
	}

	@Override
	public QueryNode a() {
		return new RootQueryNode(g());
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning builds a new root from the same context rather than copying fields.
		return a();
	}
	
}
