package ZentaVan;

public class ToStringFunction extends SqlFunction {

	public ToStringFunction() {
		// Accepts exactly one argument.
		super("TOSTRING", java.sql.Types.VARCHAR, 1, 1);
		
	}

	@Override
	public Object evaluate(EvalContext context, Object[] arg1) throws Exception {
		checkArguments(arg1);
		// With no argument an empty string is returned rather than null.
		if (arg1 != null && arg1.length > 0)
			return Convert.asString(arg1[0], "");
		else
			return "";
	}


	
}
