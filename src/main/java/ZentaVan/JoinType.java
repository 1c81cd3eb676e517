package ZentaVan;

/**
 * How a join pairs rows: INNER keeps pairs whose condition holds, LEFT also keeps left rows
 * without a pair, RIGHT right rows, FULL both.
 */
public enum JoinType {
  /**
   * Declaration order fixes ordinal() and values(), so reordering changes them.
   */
  INNER,
  LEFT,
  RIGHT,
  FULL
}
