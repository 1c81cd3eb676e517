package ZentaVan;

/**
 * A connection setting passed to a backend: a property name and its value.
 */
final class ConnectionOption {
  /**
   * Both fields are final and set only by the constructor.
   */
  public final String name;
  public final String value;

  public ConnectionOption(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
