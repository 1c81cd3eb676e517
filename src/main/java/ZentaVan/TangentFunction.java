/*
 * SQL TAN function: one double argument in radians; a null argument yields null.
 */
package ZentaVan;

public class TangentFunction extends SqlFunction {
    public TangentFunction() {
        super("TAN", java.sql.Types.DOUBLE, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[0])) {
            return null;
        }
        // E.g. 0.7853981633974483 gives about 1.0, converted by toNumber.
        return toNumber(Math.tan(Convert.toDouble(args[0], 0.0)));
    }
}
