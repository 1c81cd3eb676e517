/*
 * Implements the one-argument RTRIM SQL function, right-trimming its argument after converting it
 * to a string with null as the default.
 */
package ZentaVan;

public class RtrimFunction extends SqlFunction {
	public RtrimFunction() {
		super("RTRIM", java.sql.Types.VARCHAR, 1, 1);
	}
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);
		return StringUtils.rtrim(Convert.asString(args[0], null));
	}
}
