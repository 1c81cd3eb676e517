package ZentaVan;

import java.util.List;

/**
 * This transform will rewrite right join to left join
 * and also parenthesized joins if necessary.
 */
class OuterJoinRewriter extends QueryVisitor {

	public OuterJoinRewriter(QueryVisitor parent, List<Exception> errors) {
		super(parent, errors);
	}

	@Override
	public void visit(BaseSqlNode node, Context ctx, QueryContext queryContext) throws Exception {
		if (!(node instanceof Query))
			return ;
		// Both sides of a compound query are handled independently.
		if (node instanceof CompoundQuery) {
			visit(((CompoundQuery)node).getLeft(), ctx, queryContext);
			visit(((CompoundQuery)node).getRight(), ctx, queryContext);
		} else {
			SelectQuery query = (SelectQuery) node;
			//step 1 : rewrite nested queries in deeper level.
			SafeVisitor visitor = new SafeVisitor(this, errors, ctx, queryContext);
			// Nested queries are handled first so inner levels are already rewritten when this
			// level's tables change.
			visitor.visitSafely(query);
			//step 2 : rewrite tables in current level.
			//tables are modified in place
			ItemList<TableReference> tables = query.getTables();
            boolean modifyFlag = false;
			for (int i = 0; i < tables.size(); ++i) {
				TableReference table = tables.get(i);
				if (!hasRightJoin(table))
					continue;
				modifyFlag = true;
				tables.set(i, rotateRightJoins(normalizeJoin(table)));
			}
            // The table list is set back only when something changed.
            if (modifyFlag) {
            	query.setTables(tables);
            }
		}
	}
	
	/**
	 * Here we just expand all recursive tables, so that all tables
	 * are in the same level. The joins are folded one by one into
	 * a single table reference.
	 * @param src
	 * @return the normalized table reference, or src if it has no join
	 * @throws Exception 
	 */
	private static TableReference normalizeJoin(TableReference src) throws Exception {
		// A reference without a join is returned as is.
		if (src == null || src.getJoin() == null)
			return src;
		TableReference left = null;
		if (src.isBracketed())
			left = src.getBracketed();
		else if (src.isSubquery())
			left = TableReference.builderFor(src.getQuery()).alias(src.getAlias()).build();
		else
			left =
		    TableReference.of(src.getCatalog(), src.getSchema(), src.getName())
		    .alias(src.getAlias()).build();
		Join join = src.getJoin();
		do {
	        TableReference right = join.getRight();
	        right = TableReference.of(right.getCatalog(), right.getSchema(), right.getName())
				.alias(right.getAlias()).join(null).withBracketed(right.getBracketed()).withQuery(right.getQuery())
				.withUnnest(right.getUnnest()).withGroupingSpec(right.getGroupingSpec()).withLateral(right.getLateralSource()).build();
			// An accumulated join is wrapped in brackets before the next join is attached, which
			// keeps left-to-right order.
			if (left.hasJoin())
				left = TableReference.bracketed(left).build();
			left = ExpressionRewriter.rewriteTable(
					left, right, join.getType(), join.isNatural(), join.getUsing(), join.getCondition());
			// Joins chain through the right table, so the walk ends when a right side has no
			// further join.
			join = join.getRight().getJoin();
		} while (join != null);
		return left;
	}
	
	private static boolean hasRightJoin(TableReference table) {
		if (table == null)
			return false;
		// Only references that carry a join or brackets around one can contain a right join.
		if (!table.hasJoin() && !table.isBracketed())
			return false;
		boolean hasRight = false;
		if (table.isBracketed())
			hasRight = hasRightJoin(table.getBracketed());
		if (!hasRight  && table.hasJoin()) {
			Join join = table.getJoin();
			if (JoinType.RIGHT == join.getType()) 
				hasRight = true;
			else
				hasRight = hasRightJoin(join.getRight());
		}
		return hasRight;
	}

	
	private static TableReference rotateRightJoins(TableReference src) throws Exception {
		//bracket should be removed first
		if (src == null || (!src.hasJoin() && !src.isBracketed()))
			return src;
		// A bracketed left side is rotated first; a new reference is built only when that changed
		// it.
		if (src.isBracketed()) {
			TableReference left = src.getBracketed();
			left = rotateRightJoins(left);
			if (src.getBracketed() != left) {
				src = TableReference.of(
						src.getCatalog(), src.getSchema(), src.getName()
					).alias(src.getAlias()).join(src.getJoin())
					.withBracketed(left).withQuery(src.getQuery()).withUnnest(src.getUnnest())
					.withGroupingSpec(src.getGroupingSpec()).withLateral(src.getLateralSource()).build();
			}				
		}
		if (src.getJoin() == null)
			return src;
		Join join = src.getJoin();
		// A bracketed right side of another join is rotated on its own.
		if (JoinType.RIGHT != join.getType() && join.getRight().isBracketed()) {
			TableReference right = rotateRightJoins(join.getRight());
			if (right != join.getRight())
				src = ExpressionRewriter.replaceJoin(src, join, new Join(join.getType(), right, join.getCondition(), join.getUsing(), join.isNatural()));
		}
		// a RIGHT JOIN b becomes b LEFT JOIN a, keeping the join condition and options.
		if (JoinType.RIGHT == join.getType()) {
			TableReference left = join.getRight();
			if (left.isBracketed())
				left = rotateRightJoins(left);
			TableReference right= left;
			//rotate the left join in right join
			if (!src.isBracketed()) {
				if (src.isSubquery()) {
					right = TableReference.of(src.getName())
					        .withQuery(src.getQuery())
					        .alias(src.getAlias())
					        .build();
				} else if (src.isUnnest()) {
					final UnnestClause unnest = src.getUnnest();
					right = TableReference.of(unnest.getAlias())
					        .withUnnest(unnest).build();
				} else {
					right = TableReference
					.of(src.getCatalog(), src.getSchema(), src.getName())
					.alias(src.getAlias()).join(null)
					.withBracketed(src.getBracketed()).withQuery(src.getQuery())
					.withUnnest(src.getUnnest()).withGroupingSpec(src.getGroupingSpec())
					.withLateral(src.getLateralSource()).build();
				}
			} else {
				// A bracketed source is wrapped again so it stays a single unit on the new right
				// side.
				right = TableReference.bracketed(src.getBracketed()).build();
			}
			Join newJoin = new Join(
					JoinType.LEFT,
					right, 
					join.getCondition(),
					join.getUsing(),
					join.isNatural());
			src = TableReference.of(left.getCatalog(), left.getSchema(), left.getName())
			.alias(left.getAlias())
			.join(newJoin)
			.withBracketed(left.getBracketed()).withQuery(left.getQuery())
			.withUnnest(left.getUnnest()).withGroupingSpec(left.getGroupingSpec())
			.withLateral(left.getLateralSource()).build();
		}
		return src;
	}
}
