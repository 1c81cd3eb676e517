package ZentaVan;

import java.sql.SQLException;

/**
 * The driver's own checked error; it is a SQLException, so it reaches JDBC callers as it is.
 */
public class SQLException2 extends SQLException {
  public SQLException2() {
    super();
  }

  public SQLException2(String message) {
    super(message);
  }

  public SQLException2(String message, Throwable cause) {
    super(message, cause);
  }
}
