package ZentaVan;

/**
 * The work of a service, started and stopped with it.
 */
abstract class Worker {
  public abstract void start(ServiceBase service) throws Exception;

  public abstract void stop();
}
