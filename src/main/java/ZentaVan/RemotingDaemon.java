/*
 * Entry point and service class for the remoting daemon. main loads the settings file and then
 * calls start. start looks up the installation folder and registers the service there, or marks
 * the daemon disabled when the lookup reports a positive status.
 */
package ZentaVan;

public class RemotingDaemon extends ServiceBase {
  /** Starts the daemon with the settings file given (remoting.properties by default). */
  public static void main(String[] args) throws Exception {
    RemotingDaemon daemon = new RemotingDaemon();
    // The first argument overrides the default settings path; settings must be loaded before start
    // reads them.
    try (java.io.FileReader in = new java.io.FileReader(args.length > 0 ? args[0] : "remoting.properties")) {
      daemon.settings.load(in);
    }
    daemon.start();
    if (daemon.isDisabled()) {
      System.err.println(daemon.getServiceName() + " is disabled: the driver's installation folder was not found.");
    }
  }

  @Override
  public void start() throws Exception {
    int[] status = new int[1];
    InstallInfo.lookup(14, getClass(), settings, false, status);

    String value = InstallInfo.getResult();
    String resolved = PathHelper.resolve(value);

    if (status[0] > 0) {
      disabled = true;
    }
    else if (value != null && value.length() > 0) {
      register(resolved, "Examplesoft JDBC Driver For Quickbase 2026");
    }
  }

  @Override
  protected String getServiceName() {
    return productName +
        " Remoting JDBC";
  }

  @Override
  public String getDescription() {
    return "Examplesoft JDBC remoting daemon";
  }

  @Override
  protected Worker createWorker() {
    return new RemotingWorker();
  }

}
