/*
 * Exercises the JDBC driver through DriverManager and the driver class: which URL prefixes it
 * claims, how URL text and Properties merge into the connection's ConnectionInfo, how unknown keys
 * are refused, and which wrapper objects a connection hands out. Each test reaches the parsed
 * settings by casting the returned Connection to ConnectionHandle through the info helper, so it
 * relies on DriverManager returning that object unwrapped. Tests that change global state (a
 * system property, the static runtimeKey) restore it in finally blocks so later tests see the
 * defaults. The last test drives the pooled data source and its event listeners.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdata.jdbc.quickbase.QuickBaseConnectionPoolDataSource;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import org.junit.jupiter.api.Test;

class DriverTest {
  /**
   * Shared base URL; the Domain value itself contains a colon, and pairs are separated by ';', so
   * getProperty("Domain") must return "localhost:1" whole.
   */
  private static final String URL = "jdbc:quickbase:Domain=localhost:1;UserToken=tok";

  /**
   * The cast throws ClassCastException if a connection arrives as any type other than
   * ConnectionHandle.
   */
  private static ConnectionInfo info(Connection connection) {
    return ((ConnectionHandle) connection).getConnectionInfo();
  }

  @Test
  void acceptsItsUrlFormsOnly() throws SQLException {
    QuickBaseDriver driver = new QuickBaseDriver();
    assertTrue(driver.acceptsURL("jdbc:quickbase:Domain=x"));
    assertTrue(driver.acceptsURL("JDBC:CDATA:QUICKBASE:Domain=x"));
    assertTrue(driver.acceptsURL("remoting:jdbc:quickbase:Domain=x"));
    assertFalse(driver.acceptsURL("jdbc:mysql://localhost/x"));
    // A null URL is rejected, and connect returns null rather than throwing for a foreign URL, as
    // the JDBC contract expects so DriverManager can try the next driver.
    assertFalse(driver.acceptsURL(null));
    assertNull(driver.connect("jdbc:mysql://localhost/x", new Properties()));
    // With this system property set only the prefix containing cdata is accepted; the finally
    // block clears it because every test runs in the same JVM.
    System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
    try {
      assertFalse(driver.acceptsURL("jdbc:quickbase:Domain=x"));
      assertTrue(driver.acceptsURL("jdbc:cdata:quickbase:Domain=x"));
    } finally {
      System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
    }
  }

  @Test
  void connectParsesUrlAndProperties() throws SQLException {
    Properties props = new Properties();
    props.setProperty("Proxy_Server", "proxy");
    try (Connection conn = DriverManager.getConnection(
        URL + ";Schema='my;app';IncludeTableReports=true", props)) {
      ConnectionInfo info = info(conn);
      assertEquals("localhost:1", info.getProperty("Domain"));
      assertEquals("my;app", info.getProperty("Schema"));
      // The Proxy_Server key given in Properties is read back under ProxyServer, and Pagesize,
      // never given, comes back as the default 1000.
      assertEquals("proxy", info.getProperty("ProxyServer"));
      assertEquals("1000", info.getProperty("Pagesize"));
      assertTrue(info.getBoolean("IncludeTableReports", false));
    }
    try (Connection conn = DriverManager.getConnection("remoting:jdbc:quickbase:Domain=d")) {
      // Lookup by lower-case "domain" still finds the value, so names match without regard to
      // case.
      assertEquals("d", info(conn).getProperty("domain"));
    }
  }

  @Test
  void unknownPropertiesAreRefusedUnlessNoValidation() throws SQLException {
    SQLException e = assertThrows(SQLException.class,
        () -> DriverManager.getConnection(URL + ";Colour=red"));
    // The message names the offending key in lower case, whether it came from the URL or from
    // Properties.
    assertTrue(e.getMessage().contains("colour"), e.getMessage());
    Properties props = new Properties();
    props.setProperty("Shade", "dark");
    e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, props));
    assertTrue(e.getMessage().contains("shade"), e.getMessage());
    // The novalidation segment turns the check off, and the unknown key is then stored with its
    // value.
    try (Connection conn = DriverManager.getConnection(
        "jdbc:quickbase:novalidation:Domain=x;Colour=red")) {
      assertEquals("red", info(conn).getProperty("colour"));
    }
  }

  @Test
  void configFormAndRuntimeKey() throws SQLException {
    // runtimeKey is static, so it is reset to null in finally to keep it out of every later
    // connection.
    QuickBaseDriver.runtimeKey = "RTK1";
    try {
      try (Connection conn = DriverManager.getConnection("jdbc:cdata:quickbase:config:Domain=x")) {
        assertEquals("true", info(conn).getProperty("DriverConfigOnly"));
        assertEquals("RTK1", info(conn).getProperty("rtk"));
      }
      try (Connection conn = DriverManager.getConnection(URL + ";RTK=own")) {
        // An RTK in the URL wins over the static key, and without the config segment
        // DriverConfigOnly stays unset.
        assertEquals("own", info(conn).getProperty("rtk"));
        assertNull(info(conn).getProperty("DriverConfigOnly"));
      }
    } finally {
      QuickBaseDriver.runtimeKey = null;
    }
  }

  @Test
  void propertyInfoTakesValuesFromUrlAndProperties() throws SQLException {
    Properties props = new Properties();
    props.setProperty("timeout", "5");
    DriverPropertyInfo[] infos =
        new QuickBaseDriver().getPropertyInfo(URL + ";AuthScheme=Token", props);
    // 57 is the whole count of described properties; adding or removing one means changing this
    // number.
    assertEquals(57, infos.length);
    for (DriverPropertyInfo info : infos) {
      if (info.name.equals("AuthScheme")) {
        assertEquals("Token", info.value);
        assertEquals(2, info.choices.length);
      } else if (info.name.equals("Domain")) {
        assertEquals("localhost:1", info.value);
        assertTrue(info.required);
      } else if (info.name.equals("Timeout")) {
        assertEquals("5", info.value);
      }
    }
  }

  @Test
  void connectionCreatesWrappedObjectsAndCloses() throws SQLException {
    Connection conn = DriverManager.getConnection(URL);
    Statement stmt = conn.createStatement();
    assertInstanceOf(JdbcStatementWrapper.class, stmt);
    // The inner statement of a plain createStatement carries flag value 2.
    assertEquals(2, DriverUtil.unwrap(stmt).getStatement().getFlags());
    // Checked by identity: getConnection gives back the very object the caller holds, not an inner
    // connection.
    assertTrue(stmt.getConnection() == conn);
    PreparedStatement ps = conn.prepareStatement("SELECT * FROM sys_tables WHERE x = ?");
    assertInstanceOf(PreparedStatementWrapper.class, ps);
    assertEquals(1, ps.getParameterMetaData().getParameterCount());
    CallableStatement cs = conn.prepareCall("SELECT * FROM sys_schemas");
    assertInstanceOf(CallableStatementWrapper.class, cs);
    DatabaseMetaData md = conn.getMetaData();
    assertInstanceOf(DatabaseMetaDataWrapper.class, md);
    assertEquals(URL, md.getURL());
    // At least one procedure row is listed for the pattern %.
    assertTrue(md.getProcedures(null, null, "%").next());
    assertFalse(conn.isClosed());
    conn.close();
    assertTrue(conn.isClosed());
    // After close, creating a statement fails with SQLException.
    assertThrows(SQLException.class, conn::createStatement);
  }

  @Test
  void dataStatementsNeedALicence() throws SQLException {
    try (Connection conn = DriverManager.getConnection(URL)) {
      // Without a licence, preparing against a user table throws a RuntimeException mentioning
      // license, and so does a call; a system table such as sys_tables, even bracketed, still
      // prepares.
      RuntimeException e = assertThrows(RuntimeException.class,
          () -> conn.prepareStatement("SELECT Name FROM Customers WHERE Id = ?"));
      assertTrue(e.getMessage().contains("license"), e.getMessage());
      assertThrows(RuntimeException.class, () -> conn.prepareCall("EXEC UploadFile"));
      assertTrue(conn.prepareStatement("SELECT * FROM [sys_tables]") != null);
    }
  }

  @Test
  void pooledConnectionReportsCloseAndError() throws SQLException {
    QuickBaseConnectionPoolDataSource source = new QuickBaseConnectionPoolDataSource();
    source.setURL(URL);
    PooledConnection pooled = source.getPooledConnection();
    List<String> events = new ArrayList<String>();
    pooled.addConnectionEventListener(new ConnectionEventListener() {
      @Override
      public void connectionClosed(ConnectionEvent event) {
        events.add("closed");
      }

      @Override
      public void connectionErrorOccurred(ConnectionEvent event) {
        events.add("error:" + event.getSQLException().getMessage());
      }
    });
    Connection logical = pooled.getConnection();
    // While open, getConnection keeps returning the same logical handle.
    assertTrue(logical == pooled.getConnection());
    logical.createStatement().close();
    logical.close();
    assertTrue(logical.isClosed());
    // Closing a statement fires nothing; closing the logical connection fires only
    // connectionClosed.
    assertEquals(List.of("closed"), events);
    pooled.close();
    pooled.addConnectionEventListener(new ConnectionEventListener() {
      @Override
      public void connectionClosed(ConnectionEvent event) {
      }

      @Override
      public void connectionErrorOccurred(ConnectionEvent event) {
        events.add("error:" + event.getSQLException().getMessage());
      }
    });
    // After pooled.close this call does not throw; the failure reaches listeners as
    // connectionErrorOccurred, and its message is at index 1, just after the earlier "closed"
    // entry.
    pooled.getConnection();
    assertEquals("error:Invalid physical connection.", events.get(1));
  }
}
