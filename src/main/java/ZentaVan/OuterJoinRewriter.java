package ZentaVan;

import java.util.List;

/**
 * This transform will rewrite right join to left join
 * and also parenthesized joins if necessary.
 */
class OuterJoinRewriter extends QueryTransform {

	public OuterJoinRewriter(QueryTransform parent, List<Exception> errors) {
		super(parent, errors);
	}

	@Override
	public void a(BaseSqlNode node, Context ctx, QueryContext qgm) throws Exception {
		if (!(node instanceof Query))
			return ;
		// Both sides of a compound query are handled independently.
		if (node instanceof CompoundQuery) {
			a(((CompoundQuery)node).r(), ctx, qgm);
			a(((CompoundQuery)node).v(), ctx, qgm);
		} else {
			SelectQuery query = (SelectQuery) node;
			//step 1 : rewrite nested queries in deeper level.
			SafeVisitor visitor = new SafeVisitor(this, b, ctx, qgm);
			// Nested queries are handled first so inner levels are already rewritten when this
			// level's tables change.
			visitor.visitSafely(query);
			//step 2 : rewrite tables in current level.
			//tables are modified in place
			ItemList<TableReference> tables = query.v();
            boolean modifyFlag = false;
			for (int i = 0; i < tables.size(); ++i) {
				TableReference table = (TableReference)tables.get(i);
				if (!hasRightJoin(table))
					continue;
				modifyFlag = true;
				tables.set(i, rotateRightJoins(normalizeJoin(table)));
			}
            // The table list is set back only when something changed.
            if (modifyFlag) {
            	query.b(tables);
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
		if (src == null || src.e() == null)
			return src;
		TableReference left = null;
		if (src.q())
			left = src.f();
		else if (src.p())
			left = TableReference.a(src.g()).a(src.d()).a();
		else
			left =
		    TableReference.a(src.a(), src.b(), src.c())
		    .b(src.d()).a();
		Join join = src.e();
		do {
	        TableReference right = join.c();
	        right = TableReference.a(right.a(), right.b(), right.c())
				.b(right.d()).a((Join)null).a(right.f()).a(right.g())
				.a(right.h()).a(right.m()).a(right.n()).a();
			// An accumulated join is wrapped in brackets before the next join is attached, which
			// keeps left-to-right order.
			if (left.u())
				left = TableReference.b(left).a();
			left = ExpressionRewriter.a(
					left, right, join.a(), join.f(), join.e(), join.d());
			// Joins chain through the right table, so the walk ends when a right side has no
			// further join.
			join = join.c().e();
		} while (join != null);
		return left;
	}
	
	private static boolean hasRightJoin(TableReference tr) {
		if (tr == null)
			return false;
		// Only references that carry a join can contain a right join.
		if (!tr.u())
			return false;
		boolean hasRight = false;
		if (tr.q())
			hasRight = hasRightJoin(tr.f());
		if (!hasRight  && tr.u()) {
			Join join = tr.e();
			if (JoinType.RIGHT == join.a()) 
				hasRight = true;
			else
				hasRight = hasRightJoin(join.c());
		}
		return hasRight;
	}

	
	private static TableReference rotateRightJoins(TableReference src) throws Exception {
		//bracket should be removed first
		if (src == null || (!src.u() && !src.q()))
			return src;
		// A bracketed left side is rotated first; a new reference is built only when that changed
		// it.
		if (src.q()) {
			TableReference left = src.f();
			left = rotateRightJoins(left);
			if (src.f() != left) {
				src = TableReference.a(
						src.a(), src.b(), src.c()
					).b(src.d()).a(src.e())
					.a(left).a(src.g()).a(src.h())
					.a(src.m()).a(src.n()).a();
			}				
		}
		if (src.e() == null)
			return src;
		Join join = src.e();
		// a RIGHT JOIN b becomes b LEFT JOIN a, keeping the join condition and options.
		if (JoinType.RIGHT == join.a()) {
			TableReference left = join.c();
			if (left.q())
				left = rotateRightJoins(left);
			TableReference right= left;
			//rotate the left join in right join
			if (!src.q()) {
				if (src.p()) {
					right = TableReference.b(src.c())
					        .a(src.g())
					        .b(src.d())
					        .a();
				} else if (src.r()) {
					final UnnestClause unnest = src.h();
					right = TableReference.b(unnest.d())
					        .a(unnest).a();
				} else {
					right = TableReference
					.a(src.a(), src.b(), src.c())
					.b(src.d()).a((Join)null)
					.a(src.f()).a(src.g())
					.a(src.h()).a(src.m())
					.a(src.n()).a();
				}
			} else {
				// A bracketed source is wrapped again so it stays a single unit on the new right
				// side.
				right = TableReference.b(src.f()).a();
			}
			Join newJoin = new Join(
					JoinType.LEFT,
					right, 
					join.d(),
					join.e(),
					join.f());
			src = TableReference.a(left.a(), left.b(), left.c())
			.b(left.d())
			.a(newJoin)
			.a(left.f()).a(left.g())
			.a(left.h()).a(left.m())
			.a(left.n()).a();
		}
		return src;
	}
}
