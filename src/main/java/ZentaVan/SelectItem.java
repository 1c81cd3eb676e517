package ZentaVan;

/**
 * An item of a select list or column list: a named column or expression, with an optional alias.
 */
public abstract class SelectItem extends Expression {
  public abstract String getName();
}
