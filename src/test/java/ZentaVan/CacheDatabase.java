/*
 * Starts the database server on the first call and keeps the URL in a static field, so every later
 * call, from any test class, returns the same string without starting anything. The method is
 * synchronized, so tests that call it at the same time still start only one server.
 */
package ZentaVan;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;

/**
 * Starts a MariaDB server of its own once for the test run (data in target/mariadb, a free port) and
 * gives the JDBC URL of its cache database.
 */
final class CacheDatabase {
  private static String url;

  static synchronized String url() throws Exception {
    if (url == null) {
      int port = StandIn.freePort();
      Path dir = Files.createDirectories(Path.of("target", "mariadb").toAbsolutePath());
      // The data folder is initialised only when it is missing, so a kept target/mariadb is reused
      // across runs; waitFor makes the install finish before the server starts on it.
      if (!Files.exists(dir.resolve("data"))) {
        new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + dir.resolve("data"),
            "--auth-root-authentication-method=normal", "--skip-test-db").redirectErrorStream(true)
            .redirectOutput(dir.resolve("install.log").toFile()).start().waitFor();
      }
      // Uses the usual system location of the server binary when it is there, and otherwise leaves
      // the lookup to PATH.
      String server = new File("/usr/sbin/mariadbd").exists() ? "/usr/sbin/mariadbd" : "mariadbd";
      Process process = new ProcessBuilder(server, "--no-defaults", "--datadir=" + dir.resolve("data"), "--port=" + port,
          "--socket=/tmp/quickbase-cache-" + port + ".sock", "--pid-file=" + dir.resolve("pid"), "--user=root").redirectErrorStream(true)
          .redirectOutput(dir.resolve("server.log").toFile()).start();
      // The hook stops the server when the JVM exits.
      Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
      // createDatabaseIfNotExist lets the first connection create the cache database.
      String found = "jdbc:mariadb://localhost:" + port + "/cache?user=root&createDatabaseIfNotExist=true";
      // The URL is set only after a connection succeeds. Tries run every 500 ms and give up after
      // the 61st failure, about 30 seconds, or at once if the server process has exited.
      for (int i = 0; url == null; i++) {
        try {
          DriverManager.getConnection(found).close();
          url = found;
        } catch (java.sql.SQLException e) {
          if (i == 60 || !process.isAlive()) {
            throw e;
          }
          Thread.sleep(500);
        }
      }
    }
    return url;
  }
}
