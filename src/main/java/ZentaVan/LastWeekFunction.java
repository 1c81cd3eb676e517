package ZentaVan;

public class LastWeekFunction extends SqlFunction {

    public LastWeekFunction() {
        // Takes exactly zero arguments; 93 is passed as the result type code.
        super("LAST_WEEK", 93, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        DateValue now = DateValue.now();
        // Copies only year, month and day, so the time of day is dropped before subtracting seven
        // days.
        DateValue lastWeek = new DateValue(now.getYear(), now.getMonth(), now.getDay());
        lastWeek.addDays(-7);
        return lastWeek;
    }
}
