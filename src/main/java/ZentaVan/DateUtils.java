package ZentaVan;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * Date helpers of the SQL functions.
 */
public final class DateUtils {
  private DateUtils() {
  }

  /** Reads the text with a DateTimeFormatter pattern; without a time in the pattern the time is midnight. */
  public static Object parseDate(String value, String format) {
    // Text the pattern does not match throws DateTimeParseException; a pattern without date fields
    // leaves no localDate, and LocalDateTime.of then throws.
    TemporalAccessor parsed = DateTimeFormatter.ofPattern(format).parse(value);
    LocalTime time = parsed.query(TemporalQueries.localTime());
    return Timestamp.valueOf(LocalDateTime.of(parsed.query(TemporalQueries.localDate()), time == null ? LocalTime.MIDNIGHT : time));
  }
}
