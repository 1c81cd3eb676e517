package ZentaVan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Starts the QuickBase stand-in once for the test run and gives the URL prefix that reaches it. */
final class StandIn {
  private static String url;
  /** The requests the stand-in has taken, e.g. "POST /db/bsales0002 API_GetSchema". */
  static final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

  static synchronized String url() throws Exception {
    if (url == null) {
      int port = freePort();
      Process process = new ProcessBuilder("java", "stubs/quickbase/QuickBaseStandIn.java", String.valueOf(port))
          .redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
      BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
      for (String line = out.readLine(); line != null && !line.contains("listening"); line = out.readLine()) {
      }
      // The stand-in prints each request it takes; they are kept for the tests to read.
      Thread reader = new Thread(() -> out.lines().forEach(requests::add));
      // A daemon thread keeps draining the output so the child never blocks on a full pipe, and it
      // does not keep the JVM alive.
      reader.setDaemon(true);
      reader.start();
      System.setProperty("quickbase.apiBaseUrl", "https://localhost:" + port + "/v1");
      url = "jdbc:quickbase:Domain=localhost:" + port + ";SSLServerCert=*;";
    }
    return url;
  }

  /** A port nothing listens on now. */
  static int freePort() throws Exception {
    // The port is only free when checked. Something else may bind it before the caller does.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
