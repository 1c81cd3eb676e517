package ZentaVan;

import java.util.Hashtable;

/**
 * Named options a parsed query carries to the operations that run it.
 */
public class ParseOptions extends Hashtable<String, String> {
}
