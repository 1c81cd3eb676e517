/*
 * Returns a new, empty ConnectionProperties on each create call; never instantiated.
 */
package ZentaVan;

/**
 * Makes empty property bags.
 */
public final class PropertiesFactory {
  private PropertiesFactory() {
  }

  public static ConnectionProperties create() {
    return new ConnectionProperties();
  }
}
