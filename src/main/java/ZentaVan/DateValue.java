package ZentaVan;

import java.time.LocalDateTime;

/**
 * A date and time without a zone that the date functions change in place; months count from 1.
 */
public class DateValue {
  /**
   * Not final: addDays and addYears replace it, so every holder of this DateValue sees the change.
   */
  private LocalDateTime value;

  /** The current local date and time. */
  public DateValue() {
    this(LocalDateTime.now());
  }

  DateValue(LocalDateTime value) {
    this.value = value;
  }

  public DateValue(int year, int month, int day) {
    this(year, month, day, 0, 0, 0);
  }

  public DateValue(int year, int month, int day, int hour, int minute, int second) {
    // LocalDateTime.of throws DateTimeException for fields out of range, such as month 13 or
    // February 30.
    this(LocalDateTime.of(year, month, day, hour, minute, second));
  }

  public static DateValue now() {
    return new DateValue();
  }

  public int getYear() {
    return value.getYear();
  }

  public int getMonth() {
    return value.getMonthValue();
  }

  public int getDay() {
    return value.getDayOfMonth();
  }

  public void addDays(int days) {
    value = value.plusDays(days);
  }

  public void addYears(int years) {
    // From February 29 into a year that is not a leap year, the day becomes February 28.
    value = value.plusYears(years);
  }

  LocalDateTime toLocalDateTime() {
    return value;
  }
}
