package ZentaVan;

/**
 * The context a statement's requests run in.
 */
public class ExecutionContext {
  public static final ExecutionContext DEFAULT = new ExecutionContext();
  private boolean enabled;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
