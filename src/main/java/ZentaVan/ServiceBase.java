package ZentaVan;

import java.util.Properties;

/**
 * A service of the driver's installation: started with its settings, it registers the driver it
 * serves and runs a worker for it, unless it is disabled.
 */
abstract class ServiceBase {
  protected Properties settings = new Properties();
  protected boolean disabled;
  /**
   * Protected, so a subclass may replace it.
   */
  protected String productName = "QuickBase";

  public abstract void start() throws Exception;

  protected abstract String getServiceName();

  public abstract String getDescription();

  protected abstract Worker createWorker();

  /** Serves the driver installed at the path: the service's worker starts. */
  protected void register(String path, String name) throws Exception {
    // The worker starts before the message is logged, so a start that throws logs nothing.
    createWorker().start(this);
    System.err.println(getServiceName() + ": serving " + name + " from " + path + ".");
  }

  public boolean isDisabled() {
    return disabled;
  }
}
