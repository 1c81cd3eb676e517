/*
 * Implements the TOSTRING SQL function as VARCHAR, converting the first argument to a string
 * through Convert.asString.
 */
package ZentaVan;

public class ToStringFunction extends SqlFunction {

	public ToStringFunction() {
		super("TOSTRING", java.sql.Types.VARCHAR, 1, 1);
		
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);
		if (args != null && args.length > 0)
			return Convert.asString(args[0], "");
		else
			return "";
	}


	
}
