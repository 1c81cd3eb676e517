package ZentaVan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads a date, time or timestamp from text: ISO forms (yyyy-MM-dd, with a time after a space or
 * T, optional fraction and Z), a time of day (HH:mm[:ss]) or UNIX milliseconds.
 */
public class DateTimeParser {
  /**
   * SimpleDateFormat.parse(String) accepts text left over after a match, so the longer forms must
   * come first; otherwise "yyyy-MM-dd" would take a timestamp and drop its time.
   */
  private static final String[] PATTERNS = {
    "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"
  };
  private final Date value;
  private final boolean utc;

  private DateTimeParser(Date value, boolean utc) {
    this.value = value;
    this.utc = utc;
  }

  /** Reads the text; with dateOnly the time of day is dropped; utc reads and formats in UTC. */
  public static DateTimeParser parse(String text, boolean dateOnly, boolean utc) throws DriverException {
    // Null reads as empty text, which no form matches, so it ends in the error below.
    String trimmed = text == null ? "" : text.trim();
    Date date = null;
    // Only nine or more digits count as UNIX milliseconds, e.g. "123456789"; shorter numbers go on
    // to the patterns.
    if (trimmed.matches("-?\\d{9,}")) {
      date = new Date(Long.parseLong(trimmed));
    }
    for (int i = 0; date == null && i < PATTERNS.length; i++) {
      // With dateOnly every pass uses the same date pattern, and any time after the date is
      // ignored.
      SimpleDateFormat format = new SimpleDateFormat(dateOnly ? "yyyy-MM-dd" : PATTERNS[i]);
      // A field out of range, such as month 13, fails instead of rolling over into the next unit.
      format.setLenient(false);
      if (utc) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
      }
      try {
        date = format.parse(trimmed);
      } catch (ParseException e) {
        // try the next form
      }
    }
    if (date == null) {
      throw ErrorMessages.error("Cannot read a date or time from '" + trimmed + "'.");
    }
    return new DateTimeParser(date, utc);
  }

  public static DateTimeParser parseDate(String text, boolean utc) throws DriverException {
    return parse(text, true, utc);
  }

  public Date getValue() {
    return value;
  }

  public DateTimeParser getTime() {
    return this;
  }

  /** Formats with a date pattern in which "tt" stands for the AM/PM marker. */
  public String format(String pattern) {
    // Every "tt" is replaced, even inside quoted text; Locale.US keeps the marker as AM/PM
    // whatever the default locale is.
    SimpleDateFormat format = new SimpleDateFormat(pattern.replace("tt", "a"), java.util.Locale.US);
    if (utc) {
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    return format.format(value);
  }
}
