package ZentaVan;

/**
 * What a parse runs with: the name a name token stands for in the dialect it parses for, and the
 * options a statement's root starts from (null for the defaults).
 */
public interface ParseContext {
  /** The name the token stands for; empty or null leaves the token's own text. */
  String resolveName(Token token) throws Exception;

  /**
   * Read when a statement's root is made; a null return gives the default options.
   */
  ParseOptions getOptions();
}
