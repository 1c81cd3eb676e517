package ZentaVan;

/**
 * this rewriter is used to rewrite binary SQL expressions
 * into nested EXPR function calls of the form EXPR(operator, left, right).
 */
class ExprFunctionRewriter extends ExpressionTransformer {

	/**
	 * The operator text is passed as a string literal first, and both operands are rewritten
	 * recursively, so a+b*c becomes EXPR('+', a, EXPR('*', b, c)).
	 */
	@Override
	protected Expression a(Expression item) throws Exception {
		if (item instanceof BinaryExpression) {
			BinaryExpression expr = (BinaryExpression) item;
			Expression left = expr.e();
			Expression right = expr.f();
			ItemList<Expression> params = new ItemList<Expression>();
			params.add(new LiteralExpression(LiteralType.STRING, expr.d()));
			params.add(a(left));
			params.add(a(right));
			 return new FunctionCall("EXPR", params);
		}
		return super.a(item);
	}



	@Override
	protected SelectItem a(SelectColumn item) throws Exception {
		// The cast assumes every column reaching here wraps a binary expression; other column
		// kinds throw ClassCastException.
		FunctionCall func = (FunctionCall) a((BinaryExpression) item.l());
		if (item.m())
			return new FunctionCall(func.c(), item.d(), func.o(), func.p());
		else
			return new FunctionCall(func.c(), func.o(), func.p());
	}

	@Override
	protected SelectItem a(FunctionCall item) throws Exception {
		if (ExceptionFormatter.n("EXPR", item.c())) {
			// Only EXPR with a single binary argument is unfolded; its arguments replace the
			// original ones while the name, alias and over clause are kept.
			if (item.o().size()==1 && item.o().get(0) instanceof BinaryExpression){
				FunctionCall func = (FunctionCall)a((Expression)item.o().get(0));
				return new FunctionCall(item.c(), item.d(), func.o(),
						item.p());
			} else
				return super.a(item);
		} else 
			return super.a(item);	
	}



}
