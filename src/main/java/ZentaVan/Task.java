package ZentaVan;

/**
 * A unit of work a TaskExecutor runs; its result is kept for the listener.
 */
public abstract class Task {
  /**
   * Null until a subclass assigns it.
   */
  protected Object result;

  public abstract void run() throws Exception;

  public Object getResult() {
    return result;
  }
}
