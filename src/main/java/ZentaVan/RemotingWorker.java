/*
 * Starts a listener thread that accepts client sockets and runs each one in its own
 * ProtocolSession thread. Before it listens, it opens a catalog session for every database.NAME
 * setting and registers that session under NAME with an information-schema connection. The table
 * registry holds that connection, and the shared ExecutionOptions pass it to every session.
 */
package ZentaVan;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Listens on the port of the settings and runs one protocol session per client. The databases
 * served are the settings' database.NAME entries, each a driver connection string; with them,
 * INFORMATION_SCHEMA.
 */
final class RemotingWorker extends Worker {
  @Override
  public void start(ServiceBase service) throws Exception {
    Properties settings = service.settings;
    SessionListener log = new SessionListener(1);
    TableRegistry catalog = new TableRegistry();
    InformationSchemaConnection informationSchema = new InformationSchemaConnection(catalog, catalog, "information_schema", log);
    catalog.register("information_schema", informationSchema);
    for (String key : settings.stringPropertyNames()) {
      if (key.startsWith("database.")) {
        // The driver must return a ConnectionHandle, or the cast fails.
        ConnectionHandle connection = (ConnectionHandle) DriverManager.getConnection(settings.getProperty(key));
        ConnectionInfo info = connection.getConnectionInfo();
        info.setOperationFactory(new OperationFactory(connection));
        // substring(9) drops the database. prefix, so database.sales is served as sales.
        CatalogSessionAdapter database = new CatalogSessionAdapter(info, key.substring(9), info.getSchema());
        database.open();
        informationSchema.register(key.substring(9), database);
      }
    }
    TlsServerConfig tls = settings.getProperty("certificate") == null ? null : new TlsServerConfig(settings, log);
    ExecutionOptions options = new ExecutionOptions(settings, catalog, log, tls);
    // The port defaults to 3306, and surrounding spaces are trimmed before parsing.
    ServerSocket server = new ServerSocket(Integer.parseInt(settings.getProperty("port", "3306").trim()));
    Thread listener = new Thread(() -> {
      while (!server.isClosed()) {
        try {
          Socket socket = server.accept();
          new Thread(new ProtocolSession(socket, options), "remoting-" + socket.getPort()).start();
        } catch (Exception e) {
          log.onError(1, "server", StringUtils.getMessage(e));
        }
      }
    }, "remoting-listener");
    listener.start();
  }
}
