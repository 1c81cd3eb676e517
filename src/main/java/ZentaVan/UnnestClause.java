package ZentaVan;

/**
 * An UNNEST source in FROM, named by its alias. The parser makes none yet.
 */
public class UnnestClause {
  private final String alias;

  /**
   * Only the alias is kept; it names the source in FROM.
   */
  public UnnestClause(String alias) {
    this.alias = alias;
  }

  public String getAlias() {
    return alias;
  }
}
