package ZentaVan;

/**
 * How well a filtered column narrows the rows a request reads: a key reached in one call ranks
 * Ultimate, a column the server cannot filter on ranks None.
 */
public class ColumnRank {
  public enum Level {
    /**
     * Declared weakest first, so ordinal order follows how well a column narrows.
     */
    None, Normal, Ultimate
  }

  public final Level level;
  public final int order;

  public ColumnRank(Level level, int order) {
    this.level = level;
    this.order = order;
  }
}
