package ZentaVan;

/**
 * What a parser asks of the dialect it parses for: the name a name token stands for.
 */
public interface ParseContext {
  /** The name the token stands for; empty or null leaves the token's own text. */
  String resolveName(Token token) throws Exception;
}
