package ZentaVan;

import java.util.HashSet;
import java.util.Set;

/**
 * The select aliases taken in a query, and in the queries around it.
 */
final class AliasScope {
  private final AliasScope parent;
  private final Set<String> names = new HashSet<String>();

  /** The catalog is not asked: aliases only have to differ from each other. */
  AliasScope(AliasScope parent, Context context) {
    this.parent = parent;
  }

  /**
   * Names compare case-insensitively, and a name taken in an enclosing query counts as taken here.
   */
  private boolean has(String name) {
    return names.contains(name.toLowerCase()) || parent != null && parent.has(name);
  }

  /** Takes the name, or the name with the first number that makes it free. */
  String claim(String name) {
    String free = name;
    // For example, with total and total_1 taken, claim("total") returns total_2.
    for (int i = 1; has(free); i++) {
      free = name + "_" + i;
    }
    names.add(free.toLowerCase());
    return free;
  }
}
