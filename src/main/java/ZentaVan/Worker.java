package ZentaVan;

/**
 * The work of a service, started with it.
 */
abstract class Worker {
  /**
   * Given the service the work belongs to; any failure is thrown to the caller.
   */
  public abstract void start(ServiceBase service) throws Exception;
}
