/*
 * Two shared connections are opened once: live goes through the driver with AutoCache writing to
 * the cache database, and cache reads that database directly. Each test compares what the driver
 * returned with what was stored. Some tests change cached rows or remote records and set them back
 * or overwrite them as they go.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** AutoCache and Offline against the QuickBase stand-in and a MariaDB cache database. */
class CacheTest {
  static Connection live;
  static Connection cache;

  @BeforeAll
  static void connect() throws Exception {
    // The cache URL is wrapped in single quotes so that it is passed as a single CacheConnection
    // value.
    live = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;AutoCache=true;CacheConnection='" + CacheDatabase.url() + "'");
    cache = DriverManager.getConnection(CacheDatabase.url());
  }

  static List<String> rows(Connection connection, String sql) throws SQLException {
    return QueryTest.rows(connection.createStatement().executeQuery(sql));
  }

  @Test
  void selectStoresTheRecordsReadInTheCacheTable() throws SQLException {
    List<String> read = rows(live, "SELECT * FROM Sales.Customers");
    // The test server returns eight customer rows, and the cache table must hold the same codes,
    // names and Since values.
    assertEquals(8, read.size());
    assertEquals(rows(live, "SELECT Customer_Code, Name, Since FROM Sales.Customers ORDER BY Customer_Code"),
        rows(cache, "SELECT Customer_Code, Name, Since FROM Customers ORDER BY Customer_Code"));
    // A select without the key reads the key too, so its records are kept.
    cache.createStatement().execute("DROP TABLE IF EXISTS Orders");
    // Orders was dropped just before, so the one cached row, with its Order_No, comes from this
    // select even though it asked only for Amount.
    assertEquals(List.of("93.78"), rows(live, "SELECT Amount FROM Sales.Orders WHERE Order_No = 'O-1004'"));
    assertEquals(List.of("1 O-1004"), rows(cache, "SELECT COUNT(*), MAX(Order_No) FROM Orders"));
  }

  @Test
  void aRecordChangedAndSelectedAgainIsUpdatedNotDuplicated() throws SQLException {
    rows(live, "SELECT * FROM Sales.Customers");
    // The cached row is changed behind the driver: Name becomes stale, and Tier, a column the next
    // select does not read, becomes kept.
    cache.createStatement().execute("UPDATE Customers SET Name = 'stale', Tier = 'kept' WHERE Customer_Code = 'C002'");
    // Only the columns read are written back; the others keep what the cache holds.
    rows(live, "SELECT Customer_Code, Name FROM Sales.Customers WHERE Customer_Code = 'C002'");
    // There must still be 8 rows, Name must be restored from the live record, and Tier must still
    // read kept.
    assertEquals(List.of("8 C002 Birch & Sons kept"), rows(cache, "SELECT (SELECT COUNT(*) FROM Customers), Customer_Code, Name, Tier FROM Customers WHERE Customer_Code = 'C002'"));
  }

  @Test
  void aRecordUpdatedThroughTheDriverIsUpdatedInTheCacheWhenSelectedAgain() throws SQLException {
    rows(live, "SELECT * FROM Projects.Members");
    // The update must report exactly one affected record.
    assertEquals(1, live.createStatement().executeUpdate("UPDATE Projects.Members SET Rate = 81 WHERE Email = 'bob@example.com'"));
    try {
      rows(live, "SELECT * FROM Projects.Members");
      // After the second select the cache still holds 4 members, and the member's rate reads 81.
      assertEquals(List.of("4 81"), rows(cache, "SELECT (SELECT COUNT(*) FROM Members), ROUND(Rate) FROM Members WHERE Email = 'bob@example.com'"));
    } finally {
      // The rate goes back to 80 whatever happened, so later tests and runs see the test server's
      // original data.
      live.createStatement().executeUpdate("UPDATE Projects.Members SET Rate = 80 WHERE Email = 'bob@example.com'");
    }
  }

  @Test
  void offlineAnswersFromTheCacheAsLiveRowsAreEvaluated() throws Exception {
    String sql = "SELECT * FROM Sales.Customers WHERE Active = 1 AND Credit_Limit > 10000 ORDER BY Name DESC";
    List<String> read = rows(live, sql);
    // Domain points at a port from freePort instead of the test server's URL, so the rows have to
    // come from the cache database.
    try (Connection offline = DriverManager.getConnection("jdbc:quickbase:Domain=localhost:" + StandIn.freePort()
        + ";UserToken=standin-user-token;Offline=true;CacheConnection='" + CacheDatabase.url() + "'")) {
      // The filters and the descending order by Name must give the same rows offline as live, four
      // of them.
      assertEquals(read, rows(offline, sql));
      assertEquals(4, read.size());
      // A table and its columns named in another case find the cache's own spelling.
      String named = "SELECT name FROM sales.customers WHERE tier = 'Gold' ORDER BY name";
      assertEquals(rows(live, named), rows(offline, named));
    }
  }

  @Test
  void anUnreachableCacheConnectionIsNamed() throws Exception {
    try (Connection unreachable = DriverManager.getConnection(StandIn.url()
        + "UserToken=standin-user-token;AutoCache=true;CacheConnection='jdbc:mariadb://localhost:1/cache?user=root'")) {
      // With nothing reachable on port 1, the error message must name the CacheConnection property
      // together with its URL.
      SQLException e = assertThrows(SQLException.class, () -> rows(unreachable, "SELECT * FROM Sales.Customers"));
      assertTrue(e.getMessage().contains("CacheConnection jdbc:mariadb://localhost:1/cache"), e.getMessage());
    }
  }

  @Test
  void theDialectQuotesNamesWithBackticks() {
    // A backtick inside a name is doubled, and the whole name is wrapped in backticks.
    assertEquals("`a``b`", new MySqlDialect().quoteIdentifier("a`b"));
  }
}
