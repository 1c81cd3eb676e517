package ZentaVan;

public class SysDateTimeFunction extends FunctionBase {

    public SysDateTimeFunction() {
        // Takes no arguments and delegates to CurrentDateFunction, so it returns whatever that
        // function produces.
        super("SYSDATETIME", 93, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArgs(args);
        return new CurrentDateFunction().evaluate(context, args);
    }
}
