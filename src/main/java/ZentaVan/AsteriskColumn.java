package ZentaVan;

/**
 * The * of a select list (or t.*): every column of the table.
 */
public class AsteriskColumn extends SelectItem {
  public AsteriskColumn() {
    // Only the bare * is made here, with no alias.
    super("*", null);
  }
}
