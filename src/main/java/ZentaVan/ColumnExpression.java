package ZentaVan;

/**
 * A reference to a column, [[schema.]table.]name, with an optional alias. Its alias is the name it
 * is known by: the alias given, or else its name.
 */
public class ColumnExpression extends SelectItem {
  public ColumnExpression(String name, String alias) {
    super(name, alias);
  }

  public ColumnExpression(String name) {
    super(name, null);
  }

  @Override
  public String getAlias() {
    // Without an alias the name stands in, so a named column always has an alias.
    return alias != null ? alias : name;
  }

  /** True when the reference names the schema of its table too. */
  public boolean isComplex() {
    // A table that names no schema does not count as complex.
    return table != null && table.getSchema() != null;
  }
}
