package ZentaVan;

import java.math.BigDecimal;

/**
 * Converts function argument values; a null value gives the default.
 */
public final class Convert {
  private Convert() {
  }

  public static String asString(Object value, String dflt) {
    return value == null ? dflt : value.toString();
  }

  /** Throws NumberFormatException or ArithmeticException when the value is not a whole number. */
  public static int asInt(Object value, int dflt) {
    // Surrounding blanks are trimmed, and "12.0" gives 12, but "12.5" or a value beyond the int
    // range such as "3000000000" throws instead of being rounded or cut.
    return value == null ? dflt : new BigDecimal(value.toString().trim()).intValueExact();
  }

  /** A value that is not a number gives the default. */
  public static double toDouble(Object value, double dflt) {
    // A Number is converted directly, so a Long or BigDecimal is not printed and parsed again.
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    try {
      // Surrounding blanks are trimmed; text such as "abc" gives the default rather than an error.
      return value == null ? dflt : Double.parseDouble(value.toString().trim());
    } catch (NumberFormatException e) {
      return dflt;
    }
  }
}
