/*
 * Holds option names trimmed and lower-cased, so a lookup ignores case and spacing.
 */
package ZentaVan;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of named options, parsed from a comma-separated list.
 */
public class Option {
  private final Set<String> names = new LinkedHashSet<String>();

  public static Option parse(String list) {
    Option option = new Option();
    // The list must not be null; blank entries are skipped, so " A, b ,," gives {a, b}.
    for (String name : list.split(",")) {
      if (!name.trim().isEmpty()) {
        option.names.add(name.trim().toLowerCase());
      }
    }
    return option;
  }

  public boolean has(String name) {
    // The name is lower-cased before the lookup, so has("A") matches "a".
    return names.contains(name.toLowerCase());
  }
}
