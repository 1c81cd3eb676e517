package ZentaVan;

public class ToStringFunction extends ScalarFunction {

	public ToStringFunction() {
		// Accepts exactly one argument.
		super("TOSTRING", 12, 1, 1);
		
	}

	@Override
	public Object a(EvaluationContext context, Object[] arg1) throws Exception {
		b(arg1);
		// With no argument an empty string is returned rather than null.
		if (arg1 != null && arg1.length > 0)
			return valueConverter.a(arg1[0], "");
		else
			return "";
	}


	
}
