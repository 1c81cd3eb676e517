/*
 * SQL function SYSDATETIME, which takes no arguments and returns whatever CurrentDateFunction
 * evaluates to for the same context and arguments.
 */
package ZentaVan;

public class SysDateTimeFunction extends SqlFunction {

    public SysDateTimeFunction() {
        super("SYSDATETIME", java.sql.Types.TIMESTAMP, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        return new CurrentDateFunction().evaluate(context, args);
    }
}
