package ZentaVan;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * The clock the date functions read.
 */
public class TimeProvider {
  /**
   * One shared clock; getInstance always returns this same object.
   */
  private static final TimeProvider INSTANCE = new TimeProvider();

  public static TimeProvider getInstance() {
    return INSTANCE;
  }

  /** The current date and time in UTC, as a timestamp without a zone. */
  public Timestamp utcNow() {
    // Reads the UTC wall time into a timestamp that carries no zone.
    return Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC));
  }
}
