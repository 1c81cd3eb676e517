package ZentaVan;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Converts between argument values and DateValue.
 */
public class DateConverter {
  /** A Date, a DateValue or date text as a DateValue; null gives the default. */
  public static DateValue convert(Object value, DateValue dflt) throws DriverException {
    if (value == null || value instanceof DateValue) {
      return value == null ? dflt : (DateValue) value;
    }
    // A value that is neither a Date nor a DateValue is read as text with its time of day kept;
    // text that matches no form throws DriverException.
    Date date = value instanceof Date ? (Date) value : DateTimeParser.parse(value.toString(), false, false).getValue();
    // Going through Timestamp gives the local date and time of the instant in the JVM's default
    // zone.
    return new DateValue(new Timestamp(date.getTime()).toLocalDateTime());
  }

  /** The DateValue as a JDBC timestamp. */
  public Object convert(DateValue value) {
    return Timestamp.valueOf(value.toLocalDateTime());
  }
}
