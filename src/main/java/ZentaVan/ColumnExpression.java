package ZentaVan;

/**
 * A reference to a column, [table.]name, with an optional alias.
 */
public class ColumnExpression extends SelectItem {
  public ColumnExpression(String name, String alias) {
    super(name, alias);
  }
}
