/*
 * Recognises trees of CONCAT binary expressions, either bare or inside a select column, and
 * flattens each into one CONCAT function call with its leaf operands in left-to-right order.
 * matches only walks the tree. replace collects the operands, rewrites each one with this same
 * matcher, and keeps any alias the column had.
 */
package ZentaVan;

final class ConcatFlattener implements ExpressionMatcher {
	@Override
	public boolean matches(Expression expression, Expression lookAhead) {
		return collectConcatOperands(expression, null);
	}
	/**
	 * With a null list this only checks that every nested binary node is a CONCAT. Otherwise it
	 * also appends the non-binary leaves in order, so (a||b)||c yields a, b, c.
	 */
	private boolean collectConcatOperands(Expression concatExpr, ItemList<Expression> operands) {
		BinaryExpression concat = null;
		if (concatExpr instanceof ExpressionColumn && ((ExpressionColumn)concatExpr).getExpression() instanceof BinaryExpression)
			concat = (BinaryExpression)((ExpressionColumn)concatExpr).getExpression();
		else if (concatExpr instanceof BinaryExpression) 
			concat = (BinaryExpression)concatExpr;
		else
			return false; //not CONCAT
		//check operator name
		if (concat.getOperator() != Operator.CONCAT)
			return false;
		//collect
		boolean left = true;
		boolean right = true;
		if (concat.getLeft() instanceof BinaryExpression) 
			left = collectConcatOperands(concat.getLeft(), operands);
		else if (operands != null) 
			operands.add(concat.getLeft());
		if (concat.getRight() instanceof BinaryExpression) 
			right = collectConcatOperands(concat.getRight(), operands);
		else if (operands != null) 
			operands.add(concat.getRight());
		return left && right; 
	}
	@Override
	public Expression replace(Expression expression, Expression lookAhead) {
		if (expression instanceof ExpressionColumn) {
			SelectItem item = (SelectItem)expression;
			BinaryExpression concat = (BinaryExpression)item.getExpression();
			// Flattens the unwrapped expression, passing the column as look-ahead; if the result
			// is unchanged, the column itself is returned.
			Expression simple = replace(concat, item);
			if (simple == concat)
				return item;
			else if (item.hasAlias() && (simple instanceof FunctionCall))
				return new FunctionCall(((FunctionCall)simple).getName(), item.getAlias(), 
						((FunctionCall)simple).getArguments());
			else 
				return simple;
		}
		ItemList<Expression> operands = new ItemList<Expression>();
		if (collectConcatOperands(expression, operands)) {
			for (int i = 0; i < operands.size(); i++) {
				Expression expr = operands.get(i);
				Expression simple = ExpressionRewriter.rewrite(expr, expression, this);
				if (simple != expr) //reference check is valid
					operands.set(i, simple);
			}
			return new FunctionCall("CONCAT", operands);
		} else
			return expression;
	}
}
