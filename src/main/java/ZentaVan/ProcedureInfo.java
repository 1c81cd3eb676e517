package ZentaVan;

/**
 * A stored procedure of a connection, by name.
 */
final class ProcedureInfo {
  public final String name;

  public ProcedureInfo(String name) {
    this.name = name;
  }

  /** A list of procedures that gives them as an array. */
  static final class List extends java.util.ArrayList<ProcedureInfo> {
    /**
     * Gives a typed ProcedureInfo[] where ArrayList would give Object[].
     */
    @Override
    public ProcedureInfo[] toArray() {
      return toArray(new ProcedureInfo[0]);
    }
  }
}
