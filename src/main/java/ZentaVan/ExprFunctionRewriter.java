/*
 * Walks an SQL tree and turns each binary expression into an EXPR function call. Its arguments are
 * the operator text followed by the recursively rewritten left and right operands, so a + b * c
 * becomes EXPR('+', a, EXPR('*', b, c)).
 */
package ZentaVan;

/**
 * this rewriter is used to rewrite binary SQL expressions
 * into nested EXPR function calls of the form EXPR(operator, left, right).
 */
class ExprFunctionRewriter extends SqlTreeWalker {

	@Override
	protected Expression rewrite(Expression item) throws Exception {
		if (item instanceof BinaryExpression) {
			BinaryExpression expr = (BinaryExpression) item;
			Expression left = expr.getLeft();
			Expression right = expr.getRight();
			ItemList<Expression> params = new ItemList<Expression>();
			params.add(new LiteralExpression(LiteralType.STRING, expr.getOperatorText()));
			params.add(rewrite(left));
			params.add(rewrite(right));
			 return new FunctionCall("EXPR", params);
		}
		return super.rewrite(item);
	}



	@Override
	protected SelectItem rewrite(ExpressionColumn item) throws Exception {
		// The column becomes an EXPR call that keeps the column alias when there is one, or has no
		// alias otherwise.
		FunctionCall func = (FunctionCall) rewrite((BinaryExpression) item.getExpression());
		if (item.hasAlias())
			return new FunctionCall(func.getName(), item.getAlias(), func.getArguments(), func.getWindow());
		else
			return new FunctionCall(func.getName(), null, func.getArguments(), func.getWindow());
	}

	@Override
	protected SelectItem rewrite(FunctionCall item) throws Exception {
		if (StringUtils.equalsIgnoreCase("EXPR", item.getName())) {
			// An existing EXPR call that wraps a single binary expression is flattened: EXPR(a+b)
			// becomes EXPR('+', a, b), keeping its alias and window.
			if (item.getArguments().size()==1 && item.getArguments().get(0) instanceof BinaryExpression){
				FunctionCall func = (FunctionCall)rewrite(item.getArguments().get(0));
				return new FunctionCall(item.getName(), item.getAlias(), func.getArguments(),
						item.getWindow());
			} else
				return super.rewrite(item);
		} else 
			return super.rewrite(item);	
	}



}
