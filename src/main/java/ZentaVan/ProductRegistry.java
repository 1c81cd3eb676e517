package ZentaVan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The products whose URL prefix the driver accepts ("product:jdbc:quickbase:") and their
 * connection property definitions. Index 0 is the generic "jdbc" set; every product uses the
 * definitions shipped in jdbc-properties.tsv.
 */
public final class ProductRegistry {
  public static final String[] productNames = {"jdbc", "remoting"};

  private ProductRegistry() {
  }

  /** Returns a fresh cursor over the product's definitions, or null for an unknown product. */
  public static PropertyDefinitionCursor getPropertyDefinitions(String product) {
    boolean known = false;
    for (String name : productNames) {
      // Case-insensitive, so "JDBC" and "Remoting" are known too.
      known |= name.equalsIgnoreCase(product);
    }
    InputStream in = ProductRegistry.class.getResourceAsStream("jdbc-properties.tsv");
    // An unknown product and a missing resource both give null.
    if (!known || in == null) {
      return null;
    }
    List<String[]> rows = new ArrayList<String[]>();
    try (BufferedReader reader =
        new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // Blank lines and lines starting with '#' are not definitions.
        if (!line.isEmpty() && !line.startsWith("#")) {
          // The -1 limit keeps trailing empty columns, so "a\tb\t\t" gives four columns.
          rows.add(line.split("\t", -1));
        }
      }
    } catch (java.io.IOException e) {
      // A read failure gives null, as an unknown product does, not a partial cursor.
      return null;
    }
    // Every call reads the file again, so cursors never share a position.
    return new PropertyDefinitionCursor(rows);
  }
}
