package ZentaVan;

/**
 * A statement prepared on a backend: the operation that runs it, its result columns and the key
 * columns it takes as parameters.
 */
final class PreparedCommand {
  /**
   * Fixed at creation; handle, columns and parameters stay null until they are set.
   */
  private final boolean select;
  private Object handle;
  private ColumnInfo[] columns;
  private Parameter[] parameters;

  public PreparedCommand(boolean select) {
    this.select = select;
  }

  public Object getHandle() {
    return handle;
  }

  public void setHandle(Object handle) {
    this.handle = handle;
  }

  public ColumnInfo[] getColumns() {
    return columns;
  }

  public void setColumns(ColumnInfo[] columns) {
    this.columns = columns;
  }

  public void setParameters(Parameter[] parameters) {
    this.parameters = parameters;
  }
}
