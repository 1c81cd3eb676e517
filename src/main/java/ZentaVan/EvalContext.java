package ZentaVan;

/**
 * The context a scalar function is evaluated in; the functions read nothing from it yet.
 */
public class EvalContext {
  /**
   * Holds no state, so one instance can serve any call.
   */
  public EvalContext() {
  }
}
