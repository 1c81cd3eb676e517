/*
 * An immutable record of one query node, the column mappings read from it, and an optional parent
 * context, assembled through Builder. of creates a root context with a null parent. derive links a
 * subquery's context to its enclosing one, so following getParent walks outward until it reaches
 * null at the root.
 */
package ZentaVan;

public final class QueryContext {

	private final BaseSqlNode source;

	// the query specific mappings
	private final ItemList<ColumnMapping> mappings;

	// the parent query (for example, if this query is a subquery)
	private final QueryContext parent;

	private QueryContext(Builder builder) {
		this.source = builder.source;
		this.mappings = builder.mappings;
		this.parent = builder.parent;
	}

	public ItemList<ColumnMapping> getMappings() {
		return mappings;
	}

	public QueryContext getParent() {
		return parent;
	}

	public static QueryContext of(BaseSqlNode source) {
		// source must be non-null because its mappings are read here when the context is created.
		return new Builder().setSource(source).setMappings(source.getMappings()).build();
	}

	public static QueryContext derive(QueryContext parent, BaseSqlNode source) {
		return new Builder().setSource(source).setMappings(source.getMappings()).setParent(parent).build();
	}

	/**
	 * Builder fields are public and unchecked; build accepts any of them unset and leaves that
	 * field null.
	 */
	public final static class Builder {
		public BaseSqlNode source;

		public ItemList<ColumnMapping> mappings;

		public QueryContext parent;

		public Builder setSource(BaseSqlNode source) {
			this.source = source;
			return this;
		}

		public Builder setMappings(ItemList<ColumnMapping> mappings) {
			this.mappings = mappings;
			return this;
		}

		public Builder setParent(QueryContext parent) {
			this.parent = parent;
			return this;
		}

		public QueryContext build() {
			return new QueryContext(this);
		}
	}
}
