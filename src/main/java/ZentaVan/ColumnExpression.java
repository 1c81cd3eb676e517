package ZentaVan;

/**
 * A reference to a column, [[schema.]table.]name, with an optional alias. A reference made from a
 * name alone (in a condition or clause) has that name as its alias.
 */
public class ColumnExpression extends SelectItem {
  public ColumnExpression(String name, String alias) {
    super(name, alias);
  }

  public ColumnExpression(String name) {
    super(name, name);
  }

  /** True when the reference names the schema of its table too. */
  public boolean isComplex() {
    return table != null && table.getSchema() != null;
  }
}
