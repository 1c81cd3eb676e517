/*
 * A rule pass for queries that use DISTINCT. accepts scans the node with a DistinctDetector. visit
 * rewrites the node through a QueryVisitor driving a SelectRewriterChain that holds a
 * DistinctSelectRewriter.
 */
package ZentaVan;

import java.util.List;

/**
 * 校验是否要进行distinct操作
 */
final class DistinctRule extends RulePass {

	public DistinctRule(Context context, List<Exception> errors) {
		super(RuleType.Distinct, context, errors);

	}

	/**
	 * 重写
	 */
	@Override
	public void visit(BaseSqlNode obj, QueryContext queryContext) {
		DistinctSelectRewriter distinctSelectRewriter = new DistinctSelectRewriter(null, errors);
		SelectRewriterChain chain = new SelectRewriterChain(distinctSelectRewriter, errors);
		QueryVisitor queryVisitor = new QueryVisitor(chain, errors, true);
		// The node must be a Query; any other node type fails this cast.
		queryVisitor.rewrite((Query) obj, context, queryContext);
	}

	@Override
	protected boolean accepts(BaseSqlNode sqlNode) {
		DistinctDetector detector = new DistinctDetector();
		try {
			detector.scan(sqlNode);
		} catch (Exception e) {
			// A scan failure is recorded in errors rather than thrown, and whatever the detector
			// found up to then still decides the result.
			errors.add(e);
		}
		return detector.isDistinct();
	}

}
