package ZentaVan;

/**
 * The SQL a connector accepts; DEFAULT is the engine's full dialect.
 */
public class SqlCapabilities {
  /**
   * A single shared instance; the class has no fields for instances to differ in.
   */
  public static final SqlCapabilities DEFAULT = new SqlCapabilities();
}
