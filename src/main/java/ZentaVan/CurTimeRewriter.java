package ZentaVan;

/**
 * <p>
 * This rewriter is used to rewrite function CURTIME() to
 * DATE_FORMAT(CURRENT_TIMESTAMP(), '%H:%i:%s').
 * </p>
 * 
 *
 */
final class CurTimeRewriter implements RewriteRule {
	
	/**
	 * One shared argument list is passed to every rewritten call, so changing it would change all
	 * of them.
	 */
	private static final ItemList<Expression> formatArguments =
			new ItemList<Expression>();
	
	static {
		formatArguments.add(new FunctionCall("CURRENT_TIMESTAMP", new ItemList<Expression>()));
		formatArguments.add(new LiteralExpression(LiteralType.STRING, "%H:%i:%s"));
	}

	//rewrite the node
	@Override
	public Expression rewrite(SelectItem n) throws Exception {
		FunctionCall call = (FunctionCall)n;
		if (call.hasAlias())
			return new FunctionCall("DATE_FORMAT", call.getAlias(), formatArguments);
		else
			return new FunctionCall("DATE_FORMAT", formatArguments);
	}

	//test if the node should be rewritten
	@Override
	public boolean canRewrite(SelectItem n) {
		if (!(n instanceof FunctionCall))
			return false;
		FunctionCall call = (FunctionCall)n;
		// Only the zero-argument forms are matched; CURTIME(n) with a precision is left unchanged.
		return (StringUtils.equalsIgnoreCase("CURTIME", call.getName())
				|| StringUtils.equalsIgnoreCase("CURRENT_TIME", call.getName()))
				&& 0 == call.getArguments().size();
	}

}
