/*
 * SQL RADIANS function: one argument, converted to double and multiplied by the degrees-to-radians
 * factor; a null argument yields null.
 */
package ZentaVan;

public class RadiansFunction extends SqlFunction {
    public RadiansFunction() {
        super("RADIANS", java.sql.Types.DOUBLE, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[0])) {
            return null;
        }
        // E.g. 180 gives 180 × 0.017453292519943295 ≈ 3.141592653589793.
        return Convert.toDouble(args[0], 0d) * 0.017453292519943295d;
    }
}
