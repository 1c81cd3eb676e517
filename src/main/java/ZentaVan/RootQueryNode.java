package ZentaVan;

/**
 * This is the root of SQL Query we are producing.
 * 
 */
class RootQueryNode extends BaseSqlNode {

	public RootQueryNode(ParseContext context) {
		super(context);
		// Uses the context's own value when present, otherwise the global default.
		if (context != null && context.getOptions() != null) {
			setOptions(context.getOptions());
		} else {
			setOptions(QueryDefaults.DEFAULT.getOptions());
		}
	}

	@Override
	public BaseSqlNode copy() {
		return new RootQueryNode(getParseContext());
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning builds a new root from the same context rather than copying fields.
		return copy();
	}
	
}
