/*
 * Supplies the NEXT_N_YEARS date range, from January 1 of next year to January 1 count years
 * later, with both ends converted by the extractor's date converter.
 */
package ZentaVan;

class NextNYearsFunction extends RelativeDateFunction {
    public NextNYearsFunction(ValueExtractor extractor) {
        super(extractor);
    }
    @Override
    public String getFunctionName() {
        return "NEXT_N_YEARS";
    }
    @Override
    public TypedValue getStartDate() {
        // January 1st of next year.
    	DateValue cal = new DateValue();
        cal.addYears(1);
        DateValue firstOfYear = new DateValue(cal.getYear(), 1, 1, 0, 0,  0);
        return new TypedValue(ValueType.DATETIME, extractor.getDateConverter().convert(firstOfYear));
    }
    @Override
    public TypedValue getEndDate() {
        // January 1st, count years after next year.
    	DateValue cal = new DateValue();
        // Adding 1 + count years puts the end at the first day after the last covered year; with
        // count 2 from year Y, it ends at January 1 of Y+3.
        cal.addYears(1 + count);
        DateValue firstOfYear = new DateValue(cal.getYear(), 1, 1, 0, 0,  0);
        return new TypedValue(ValueType.DATETIME, extractor.getDateConverter().convert(firstOfYear));
    }
}
