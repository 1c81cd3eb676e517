package ZentaVan;

/**
 * A table constraint of ALTER TABLE ADD CONSTRAINT: its name, its kind (e.g. PRIMARY KEY, UNIQUE)
 * and the columns it covers.
 */
public class TableConstraint implements ExpressionArgument {
  public String name;
  public String kind;
  /**
   * Starts empty and is never null; items are added after construction.
   */
  public final ItemList<SelectItem> columns = new ItemList<SelectItem>();
}
