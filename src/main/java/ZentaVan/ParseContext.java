package ZentaVan;

/**
 * What the parser consults while it reads a statement: how a name token is resolved.
 */
public interface ParseContext {
  /** The name the token stands for, or null to take the token's text. */
  String resolveName(Token token);
}
