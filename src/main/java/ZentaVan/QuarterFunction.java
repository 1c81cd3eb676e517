/*
 * SQL function QUARTER, taking exactly one argument. A null argument yields null; otherwise the
 * value is converted to a date and its month is mapped to a quarter, for example month 5 gives 2.
 * Months below 1 or above 12 raise an error.
 */
package ZentaVan;

public class QuarterFunction extends SqlFunction {

    public QuarterFunction() {
        super("QUARTER", java.sql.Types.INTEGER, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[0])) return null;
        DateValue date = DateConverter.convert(args[0], new DateValue());
        int month = date.getMonth();
        if (month <= 0) {
            throw ErrorMessages.create("Function", Messages.localize("Month is not a valid value."));
        }
        if (month <= 3) return 1;
        else if (month <= 6) return 2;
        else if (month <= 9) return 3;
        else if (month <= 12) return 4;
        else throw ErrorMessages.create("Function", Messages.localize("Month is not a valid value."));
    }
}
