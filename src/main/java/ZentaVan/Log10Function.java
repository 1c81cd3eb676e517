/*
 * Implements the one-argument LOG10 SQL function: null input gives null, any other input gives its
 * base-10 logarithm.
 */
package ZentaVan;

public class Log10Function extends SqlFunction {
	public Log10Function() {
		super("LOG10", java.sql.Types.DOUBLE, 1, 1);
	}
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);
		if (isNull(args[0]))
			return null;
		return toNumber(Math.log10(Convert.toDouble(args[0], 1.)));
	}
}
