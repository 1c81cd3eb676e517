package ZentaVan;

import java.util.List;

/**
 * The databases whose tables a backend can read, by name.
 */
interface TableSource {
  List<String> names();

  /**
   * The connection of a database listed by names().
   */
  ConnectionBase resolve(String name);
}
