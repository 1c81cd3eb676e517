package ZentaVan;

import java.sql.SQLException;

/**
 * The driver's own checked error; it is a SQLException, so it reaches JDBC callers as it is.
 */
public class DriverException extends SQLException {
  /**
   * Has no message, so getMessage returns null.
   */
  public DriverException() {
    super();
  }

  public DriverException(String message) {
    super(message);
  }

  public DriverException(String message, Throwable cause) {
    super(message, cause);
  }
}
