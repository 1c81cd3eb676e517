/*
 * Tests a MySQL-protocol server end to end. startDaemon makes a self-signed PKCS12 key with
 * keytool and picks a free port. It writes a properties file that maps user tester and database
 * Sales to a driver URL, then starts RemotingDaemon once for the whole class. Most tests connect
 * through the MariaDB driver using the shared url and check logins, schema commands, query results
 * against the underlying driver, prepared statements, TLS and error codes. Two tests call
 * lower-level classes directly: a TLS handshake handler driven by a client SSLEngine, and the
 * packet string readers.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.TrustManagerFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The MySQL-protocol server, started as its main does, serving the stand-in to MariaDB Connector/J. */
class RemotingTest {
  /**
   * Base MariaDB URL with host and port but no database, set once in startDaemon; tests add a
   * database name and query options to it.
   */
  static String url;
  /**
   * Used again by the TLS handshake test, as the server certificate and as the client's trust
   * store.
   */
  static File keyStore;

  @BeforeAll
  static void startDaemon() throws Exception {
    // The database entry's driver URL carries a user token and Schema=Sales, so queries sent to
    // database Sales run in that schema.
    String driverUrl = StandIn.url() + "UserToken=standin-user-token;Schema=Sales";
    File dir = Files.createTempDirectory("remoting").toFile();
    keyStore = new File(dir, "remoting.p12");
    // keytool is taken from the running JDK's home; waitFor blocks until it exits, so the keystore
    // is written before the settings name it and the daemon starts.
    new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "remoting", "-keyalg", "RSA",
        "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "changeit")
        .inheritIO().start().waitFor();
    int port;
    // Binding port 0 lets the OS choose a free port; the socket is closed at once so the daemon
    // can bind the same number.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    File settings = new File(dir, "remoting.properties");
    // Backslashes become forward slashes because a properties file treats a backslash as an
    // escape, which would garble a Windows path.
    Files.writeString(settings.toPath(), "port=" + port + "\nuser.tester=secret\ndatabase.Sales=" + driverUrl
        + "\ncertificate=" + keyStore.getPath().replace('\\', '/') + "\ncertificatePassword=changeit\n");
    // The daemon is started in-process with the settings path as its only argument, as from a
    // command line.
    RemotingDaemon.main(new String[] {settings.getPath()});
    url = "jdbc:mariadb://127.0.0.1:" + port + "/";
  }

  static Connection mysql(String options) throws SQLException {
    // Options are appended to the query string, so each caller's options must begin with "&" or be
    // empty.
    return DriverManager.getConnection(url + "Sales?user=tester&password=secret" + options);
  }

  static List<String> rows(Connection connection, String sql) throws SQLException {
    try (Statement statement = connection.createStatement()) {
      // QueryTest.rows turns the result set into strings, so results through this server can be
      // compared with results read straight from the driver.
      return QueryTest.rows(statement.executeQuery(sql));
    }
  }

  @Test
  void connectsAndRefusesAWrongPassword() throws Exception {
    try (Connection connection = mysql("")) {
      assertTrue(connection.isValid(5));
    }
    // This URL names no database, so the failure comes from the password. 1045 with SQLSTATE 28000
    // is MySQL's access-denied error.
    SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url + "?user=tester&password=wrong"));
    assertEquals(1045, e.getErrorCode());
    assertEquals("28000", e.getSQLState());
  }

  @Test
  void listsDatabasesAndTables() throws Exception {
    // The connection has no default database, so SHOW TABLES fails with 1046 (no database
    // selected) until USE Sales. USE with an unknown name gives 1049.
    try (Connection connection = DriverManager.getConnection(url + "?user=tester&password=secret")) {
      // Each row string holds a database name followed by its collation.
      assertEquals(List.of("information_schema utf8mb4_general_ci", "Sales utf8mb4_general_ci"), rows(connection, "SHOW DATABASES"));
      SQLException e = assertThrows(SQLException.class, () -> rows(connection, "SHOW TABLES"));
      assertEquals(1046, e.getErrorCode());
      connection.createStatement().execute("USE Sales");
      assertEquals(List.of("Customers", "Orders"), rows(connection, "SHOW TABLES"));
      e = assertThrows(SQLException.class, () -> connection.createStatement().execute("USE Nowhere"));
      assertEquals(1049, e.getErrorCode());
    }
  }

  @Test
  void answersQueriesAsTheDriverDoes() throws Exception {
    String sql = "SELECT Name, Tier FROM Customers WHERE Active = 1 ORDER BY Name";
    // The second connection goes to the driver directly, so both sides return the same rows for
    // the same SQL.
    try (Connection connection = mysql(""); Connection jdbc = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token")) {
      assertEquals(QueryTest.rows(jdbc.createStatement().executeQuery(sql)), rows(connection, sql));
      assertEquals(List.of("QuickBase JDBC remoting server Sales"), rows(connection, "SELECT @@version_comment, DATABASE();"));
      assertEquals(List.of("1"), rows(connection, "SELECT 1 FROM DUAL"));
      assertEquals("Success", rows(connection, "EXEC CreateSchema @TableName = 'Customers'").get(0).split(" ")[0]);
      // Through the database's driver connection DATABASE() gives that connection's schema.
      assertEquals(List.of("Acme Tools Sales"), rows(connection, "SELECT Name, DATABASE() FROM Customers WHERE Customer_Code = 'C001'"));
    }
  }

  @Test
  void listsTablesAndColumnsInInformationSchema() throws Exception {
    try (Connection connection = mysql("")) {
      assertTrue(rows(connection, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES").containsAll(List.of("Customers", "Orders", "COLUMNS")));
      assertTrue(rows(connection, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'Customers'")
          .containsAll(List.of("Name", "Tier", "Active")));
    }
  }

  @Test
  void runsServerPreparedStatementsBehindTheLicenceCheck() throws Exception {
    // useServerPrepStmts=true makes the driver prepare and execute statements on the server
    // instead of substituting parameters itself.
    try (Connection connection = mysql("&useServerPrepStmts=true")) {
      PreparedStatement data = connection.prepareStatement("SELECT Name FROM Customers WHERE Tier = ?");
      // Preparing a query on table data and asking for its metadata fails with a licence message,
      // while the sys_tables statements below still run.
      SQLException e = assertThrows(SQLException.class, data::getMetaData);
      assertTrue(e.getMessage().contains("license"), e.getMessage());
      PreparedStatement statement = connection.prepareStatement("SELECT TableName FROM sys_tables WHERE SchemaName = ? AND TableName = ?");
      statement.setString(1, "Sales");
      statement.setString(2, "Orders");
      assertEquals(List.of("Orders"), QueryTest.rows(statement.executeQuery()));
      // The bound value is 100006 characters, sent as a character stream. The WHERE clause is true
      // only if the whole value reaches the server unchanged and equals the literal.
      String value = "x".repeat(100000) + "Orders";
      statement = connection.prepareStatement("SELECT TableName FROM sys_tables WHERE TableName = 'Orders' AND ? = '" + value + "'");
      statement.setCharacterStream(1, new StringReader(value));
      assertEquals(List.of("Orders"), QueryTest.rows(statement.executeQuery()));
    }
  }

  @Test
  void runsQueriesOverTls() throws Exception {
    // sslMode=trust makes the driver accept the self-signed certificate without checking it.
    try (Connection connection = mysql("&sslMode=trust")) {
      assertEquals(List.of("Acme Tools", "Delta Freight", "Granite Works"),
          rows(connection, "SELECT Name FROM Customers WHERE Tier = 'Gold' ORDER BY Name"));
    }
  }

  @Test
  void keepsWhatIsSentDuringTheTlsHandshake() throws Exception {
    Properties settings = new Properties();
    settings.setProperty("certificate", keyStore.getPath());
    settings.setProperty("certificatePassword", "changeit");
    // The handler runs without a daemon. A ProtocolSession is registered under id "1" whose socket
    // reads nothing and writes into wire, so every byte the server sends can be fed to the client
    // engine.
    TlsServerConfig config = new TlsServerConfig(settings, new SessionListener(0));
    ByteArrayOutputStream wire = new ByteArrayOutputStream();
    config.connections.put("1", new ProtocolSession(new Socket() {
      @Override
      public InputStream getInputStream() {
        return InputStream.nullInputStream();
      }

      @Override
      public OutputStream getOutputStream() {
        return wire;
      }
    }, new ExecutionOptions(settings, new TableRegistry(), new SessionListener(0), config)));
    TlsHandshakeHandler server = new TlsHandshakeHandler("1", config);
    server.start();
    // "early" is queued before any handshake bytes arrive; the test passes only if the handler
    // keeps it and delivers it encrypted once the handshake completes.
    server.send("early".getBytes(StandardCharsets.UTF_8), 0, 5);
    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The client trusts the same keystore, so the self-signed server certificate validates.
    trust.init(KeyStore.getInstance(keyStore, "changeit".toCharArray()));
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, trust.getTrustManagers(), null);
    SSLEngine client = context.createSSLEngine();
    client.setUseClientMode(true);
    client.beginHandshake();
    ByteArrayOutputStream toServer = new ByteArrayOutputStream();
    ByteBuffer in = ByteBuffer.allocate(0), plain = ByteBuffer.allocate(1 << 16);
    // A hand-driven SSLEngine loop of at most 40 steps that stops once any application data is
    // decrypted. NEED_TASK runs delegated work, and NEED_WRAP collects client records in toServer.
    // Any other status passes pending client bytes to server.receive, then unwraps whatever the
    // server wrote to wire.
    for (int step = 0; step < 40 && plain.position() == 0; step++) {
      HandshakeStatus status = client.getHandshakeStatus();
      if (status == HandshakeStatus.NEED_TASK) {
        client.getDelegatedTask().run();
      } else if (status == HandshakeStatus.NEED_WRAP) {
        ByteBuffer net = ByteBuffer.allocate(1 << 16);
        client.wrap(ByteBuffer.allocate(0), net);
        toServer.write(net.array(), 0, net.position());
      } else {
        if (toServer.size() > 0) {
          server.receive(toServer.toByteArray(), 0, toServer.size());
          toServer.reset();
        }
        in = ByteBuffer.allocate(in.remaining() + wire.size()).put(in).put(wire.toByteArray()).flip();
        wire.reset();
        client.unwrap(in, plain);
      }
    }
    // plain.position() is the count of decrypted bytes, so this checks the exact text and nothing
    // more.
    assertEquals("early", new String(plain.array(), 0, plain.position(), StandardCharsets.UTF_8));
  }

  @Test
  void readsNullAndMultiByteTerminatedStrings() throws Exception {
    // 0xfb is the MySQL length-encoded NULL marker, so the first read returns null. The next
    // bytes, 1 then 'a', are a length of 1 followed by "a".
    PacketReader in = new PacketReader(new byte[] {(byte) 0xfb, 1, 'a'}, 0);
    assertNull(MysqlPackets.readLengthEncodedString(in, StandardCharsets.UTF_8));
    assertEquals("a", MysqlPackets.readLengthEncodedString(in, StandardCharsets.UTF_8));
    in = new PacketReader(new byte[] {'a', 0, 'b', 0, 0, 'c'}, 0);
    // With a terminator width of 2, only a pair of zero bytes ends the string, so the lone zero
    // after 'a' stays in "a\0b". The second read starts at 'c' and returns "c" even though no
    // terminator follows it.
    assertEquals("a\0b", MysqlPackets.readNullTerminatedString(in, StandardCharsets.UTF_8, 2));
    assertEquals("c", MysqlPackets.readNullTerminatedString(in, StandardCharsets.UTF_8, 2));
  }

  @Test
  void reportsErrorsAndStaysUsable() throws Exception {
    try (Connection connection = mysql("")) {
      // 1064 is MySQL's syntax-error code. The next error must name the unknown column, and the
      // final SELECT shows the connection still works after two failed statements.
      SQLException e = assertThrows(SQLException.class, () -> rows(connection, "SELEC Name FROM Customers"));
      assertEquals(1064, e.getErrorCode());
      assertTrue(e.getMessage().contains("Malformed SQL"), e.getMessage());
      e = assertThrows(SQLException.class, () -> rows(connection, "SELECT Nope FROM Customers"));
      assertTrue(e.getMessage().contains("Nope"), e.getMessage());
      assertEquals(List.of("1"), rows(connection, "SELECT 1"));
    }
  }
}
