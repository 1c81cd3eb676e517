package ZentaVan;

final class ConcatFlattener implements ExpressionMatcher {
	@Override
	public boolean matches(Expression c, Expression fn) {
		// With a null list, the walk only checks that the tree is made entirely of CONCAT
		// operators and collects nothing.
		return collectConcatOperands(c, null);
	}
	private boolean collectConcatOperands(Expression concatExpr, ItemList<Expression> operands) {
		BinaryExpression concatAsBo = null;
		if (concatExpr instanceof ExpressionColumn && ((ExpressionColumn)concatExpr).getExpression() instanceof BinaryExpression)
			concatAsBo = (BinaryExpression)((ExpressionColumn)concatExpr).getExpression();
		else if (concatExpr instanceof BinaryExpression) 
			concatAsBo = (BinaryExpression)concatExpr;
		else
			return false; //not CONCAT
		//check operator name
		if (concatAsBo.getOperator() != Operator.CONCAT)
			return false;
		//collect
		boolean left = true;
		boolean right = true;
		// Only binary children are descended into; any other child is a leaf operand. A binary
		// child with another operator makes the whole result false.
		if (concatAsBo.getLeft() instanceof BinaryExpression) 
			left = collectConcatOperands(concatAsBo.getLeft(), operands);
		else if (operands != null) 
			operands.add(concatAsBo.getLeft());
		// The left side is collected before the right, so (a||b)||c yields [a, b, c].
		if (concatAsBo.getRight() instanceof BinaryExpression) 
			right = collectConcatOperands(concatAsBo.getRight(), operands);
		else if (operands != null) 
			operands.add(concatAsBo.getRight());
		return left && right; 
	}
	@Override
	public Expression replace(Expression c, Expression fn) {
		if (c instanceof ExpressionColumn) {
			SelectItem i = (SelectItem)c;
			BinaryExpression concat = (BinaryExpression)i.getExpression();
			Expression simple = replace(concat, i);
			// An unchanged concatenation returns the original select item; an aliased one keeps
			// its alias on the new CONCAT call.
			if (simple == concat)
				return i;
			else if (i.hasAlias() && (simple instanceof FunctionCall))
				return new FunctionCall(((FunctionCall)simple).getName(), i.getAlias(), 
						((FunctionCall)simple).getArguments());
			else 
				return simple;
		}
		ItemList<Expression> operands = new ItemList<Expression>();
		if (collectConcatOperands(c, operands)) {
			for (int i = 0; i < operands.size(); i++) {
				Expression expr = operands.get(i);
				// Each operand goes back through the rewriter with this matcher and is replaced
				// only when a different object comes back.
				Expression simple = ExpressionRewriter.rewrite(expr, c, this);
				if (simple != expr) //reference check is valid
					operands.set(i, simple);
			}
			// The nested binary chain becomes one CONCAT call with every operand as an argument.
			return new FunctionCall("CONCAT", operands);
		} else
			return c;
	}
}
