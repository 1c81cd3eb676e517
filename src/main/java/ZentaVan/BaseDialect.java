package ZentaVan;

/**
 * The SQL dialect of a database the driver writes statements for; it says how names are quoted.
 */
public abstract class BaseDialect {
  /** The pattern a quoted name is written with; %s stands for the name. */
  public String getQuotePattern() {
    return "\"%s\"";
  }

  public String quoteIdentifier(String identifier) {
    return String.format(getQuotePattern(), identifier);
  }
}
