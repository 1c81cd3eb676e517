/*
 * SQL function LAST_WEEK, which takes no arguments and returns the date seven days before the
 * current one.
 */
package ZentaVan;

public class LastWeekFunction extends SqlFunction {

    public LastWeekFunction() {
        // Takes exactly zero arguments.
        super("LAST_WEEK", java.sql.Types.TIMESTAMP, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        DateValue now = DateValue.now();
        // Only year, month and day are copied, so the current time of day is not carried into the
        // result.
        DateValue lastWeek = new DateValue(now.getYear(), now.getMonth(), now.getDay());
        lastWeek.addDays(-7);
        return lastWeek;
    }
}
