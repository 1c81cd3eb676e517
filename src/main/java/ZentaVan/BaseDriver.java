package ZentaVan;

import java.sql.SQLException;
import java.util.HashSet;

/**
 * Shared part of the driver: checks connection property names.
 */
public abstract class BaseDriver {
  public BaseDriver() throws SQLException {
  }

  /** Refuses a normalized property name that is not among the valid ones. */
  protected void validatePropertyName(HashSet<String> validNames, String name) throws SQLException {
    // The match is exact and case-sensitive, so the caller has to normalize the name before
    // checking it.
    if (!validNames.contains(name)) {
      throw new DriverException("The connection property '" + name + "' is not valid.");
    }
  }
}
