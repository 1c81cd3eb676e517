/*
 * Runs SELECT statements over one shared connection and checks rows, types and error messages.
 * Covered are multi-page results, filters, ordering and limits, scalar functions, grouping,
 * counts, system and information tables, saved reports and prepared parameters. rows flattens a
 * result into one string per row, so each expectation is a list of such strings. Several checks
 * compare two queries that must give identical rows.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SELECT against the QuickBase stand-in through Statement and PreparedStatement. */
class QueryTest {
  /**
   * Pagesize=7 makes the 30 orders arrive in 5 pages of at most 7, so reading to the end crosses
   * page boundaries.
   */
  static Connection connection;

  @BeforeAll
  static void connect() throws Exception {
    connection = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;Pagesize=7");
  }

  static List<String> rows(String sql) throws SQLException {
    // The statement is closed once its rows are read, so the returned strings are all that
    // remains.
    try (Statement statement = connection.createStatement()) {
      return rows(statement.executeQuery(sql));
    }
  }

  static List<String> rows(ResultSet rs) throws SQLException {
    List<String> rows = new ArrayList<String>();
    while (rs.next()) {
      StringBuilder row = new StringBuilder();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        // Values are joined with single spaces, and a null value becomes the text null.
        row.append(i == 1 ? "" : " ").append(rs.getString(i));
      }
      rows.add(row.toString());
    }
    return rows;
  }

  @Test
  void selectsEveryRecordAcrossPagesWithTypedColumns() throws SQLException {
    try (Statement statement = connection.createStatement()) {
      ResultSet rs = statement.executeQuery("SELECT * FROM Sales.Orders");
      ResultSetMetaData meta = rs.getMetaData();
      int amount = rs.findColumn("Amount");
      assertEquals(Types.DOUBLE, meta.getColumnType(amount));
      assertEquals(Types.DATE, meta.getColumnType(rs.findColumn("Order_Date")));
      assertEquals(Types.BOOLEAN, meta.getColumnType(rs.findColumn("Shipped")));
      assertTrue(rs.next());
      assertEquals("O-1001", rs.getString("Order_No"));
      assertEquals(298.21, rs.getDouble(amount), 0.001);
      assertEquals(java.sql.Date.valueOf("2024-02-08"), rs.getDate("Order_Date"));
      assertTrue(rs.getBoolean("Shipped"));
      // One row was already read above, so count starts at 1 and must reach 30 across the pages.
      int count = 1;
      while (rs.next()) {
        count++;
      }
      assertEquals(30, count);
      // setMaxRows caps the next query at 9 rows, and a query reports -1 as its update count.
      statement.setMaxRows(9);
      assertEquals(9, rows(statement.executeQuery("SELECT Order_No FROM Orders WHERE Amount > 0")).size());
      assertEquals(-1, statement.getUpdateCount());
    }
  }

  @Test
  void filtersSortsAndLimitsEvenWhatQuickBaseCannotTake() throws SQLException {
    // Alias c qualifies one column; Credit_Limit comes back as a double, hence 75000.0.
    assertEquals(List.of("Delta Freight 75000.0", "Granite Works 60000.0", "Acme Tools 50000.0"),
        rows("SELECT Name, Credit_Limit FROM Customers c WHERE Active = 1 AND c.Credit_Limit > 1000 ORDER BY Credit_Limit DESC LIMIT 3"));
    assertEquals(List.of("O-1009", "O-1008", "O-1007"),
        rows("SELECT Order_No FROM Orders WHERE Order_No LIKE 'O-100_' ORDER BY Order_No DESC LIMIT 3"));
    // The same condition pushed down and evaluated by the driver gives the same rows.
    assertEquals(rows("SELECT Order_No FROM Orders WHERE Status IN ('Open', 'Closed') AND NOT Shipped = 1 ORDER BY Amount"),
        rows("SELECT Order_No FROM Orders WHERE (Status IN ('Open', 'Closed') AND NOT Shipped = 1) AND Order_No LIKE 'O-1___' ORDER BY Amount"));
    // Here too the added LIKE and an explicit ORDER BY Record_ID_ must reproduce the plain query's
    // rows in its order.
    assertEquals(rows("SELECT Order_No FROM Orders WHERE Order_Date >= '2024-06-01' OR Amount < 100"),
        rows("SELECT Order_No FROM Orders WHERE (Order_Date >= '2024-06-01' OR Amount < 100) AND Order_No LIKE 'O-%' ORDER BY Record_ID_"));
    // Strings compare in order: of the statuses present only Shipped sorts after Open, so the two
    // conditions match the same rows.
    assertEquals(rows("SELECT Status FROM Orders WHERE Status = 'Shipped'"), rows("SELECT Status FROM Orders WHERE Status > 'Open'"));
    // DISTINCT with LIMIT 5 OFFSET 0 still returns just the two matching statuses, sorted.
    assertEquals(List.of("Closed", "Open"), rows("SELECT DISTINCT Status FROM Orders WHERE Status IN ('Open', 'Closed') ORDER BY Status LIMIT 5 OFFSET 0"));
  }

  @Test
  void evaluatesScalarFunctionsInSelectWhereAndOrder() throws SQLException {
    // SUBSTRING keeps 5 characters, so Acme Tools becomes Acme plus a space, shown as a double
    // space before its quarter. Ordering by LOG10 of the limit gives the same order as the limit
    // itself.
    assertEquals(List.of("Delta 4", "Grani 1", "Acme  1"), rows("SELECT SUBSTRING(Name, 1, 5) AS short, QUARTER(Since) q FROM Customers"
        + " WHERE RTRIM(Tier) = 'Gold' ORDER BY LOG10(Credit_Limit) DESC"));
    // An unknown function fails with a message that names it.
    SQLException e = assertThrows(SQLException.class, () -> rows("SELECT NOPE(Name) FROM Customers"));
    assertTrue(e.getMessage().contains("NOPE"), e.getMessage());
  }

  @Test
  void trimsInItsSqlFormsShowsBytesAsHexAndTakesNextNYears() throws SQLException {
    // TRIM results are x, a, y followed by a space, and zzq; that trailing space plus the joining
    // spaces gives the double space in the expected string.
    assertEquals(List.of("x a y  zzq"), rows("SELECT TRIM('  x '), TRIM(BOTH 'x' FROM 'xxaxx'), TRIM(LEADING FROM ' y '),"
        + " TRIM(TRAILING 'z' FROM 'zzqzz')"));
    // HASHBYTES returns the digest as lowercase hex text.
    assertEquals(List.of("900150983cd24fb0d6963f7d28e17f72"), rows("SELECT HASHBYTES('MD5', 'abc')"));
    // NEXT_N_YEARS takes a count of years: with 1000 it matches one task, with 1 none.
    assertEquals(List.of("Archive old records"), rows("SELECT Title FROM Projects.Tasks WHERE Due = NEXT_N_YEARS(1000)"));
    assertEquals(List.of(), rows("SELECT Title FROM Projects.Tasks WHERE Due = NEXT_N_YEARS(1)"));
  }

  @Test
  void groupsAndAggregatesLikeTheRowsSay() throws SQLException {
    // Builds the expected count and amount sum per status by hand from the raw rows: sums[0]
    // counts rows, sums[1] adds amounts.
    java.util.Map<String, double[]> expected = new java.util.TreeMap<String, double[]>();
    for (String row : rows("SELECT Status, Amount FROM Orders")) {
      String[] parts = row.split(" ");
      double[] sums = expected.computeIfAbsent(parts[0], k -> new double[2]);
      sums[0]++;
      sums[1] += Double.parseDouble(parts[1]);
    }
    List<String> grouped = rows("SELECT Status, COUNT(*) AS n, SUM(Amount) total FROM Orders GROUP BY Status HAVING COUNT(*) > 0 ORDER BY Status");
    assertEquals(expected.size(), grouped.size());
    for (String row : grouped) {
      String[] parts = row.split(" ");
      // COUNT is read back as text and parsed to a double to compare with the hand count.
      assertEquals(expected.get(parts[0])[0], Double.parseDouble(parts[1]));
      assertEquals(expected.get(parts[0])[1], Double.parseDouble(parts[2]), 0.001);
    }
    // HAVING on an aggregate that is not selected keeps only Closed.
    assertEquals(List.of("Closed"), rows("SELECT Status FROM Orders GROUP BY Status HAVING SUM(Amount) > 3000"));
    // Selecting Amount without grouping or aggregating it is refused.
    assertThrows(SQLException.class, () -> rows("SELECT Status, Amount FROM Orders GROUP BY Status"));
  }

  @Test
  void countsPushedAndLocally() throws SQLException {
    // The plain and equality counts can be handed to the server, while the LIKE count is worked
    // out by the driver; each answer is one text row.
    assertEquals(List.of("30"), rows("SELECT COUNT(*) FROM Orders"));
    assertEquals(List.of("8"), rows("SELECT COUNT(*) AS shipped FROM Orders WHERE Status = 'Shipped'"));
    assertEquals(List.of("9"), rows("SELECT COUNT(*) FROM Orders WHERE Order_No LIKE 'O-100_'"));
  }

  @Test
  void queriesSystemTablesAndReportsServerErrors() throws Exception {
    assertTrue(rows("SELECT TableName FROM sys_tables WHERE SchemaName = 'Sales'").containsAll(List.of("Customers", "Orders")));
    assertTrue(rows("SELECT ColumnName, IsKey FROM sys_tablecolumns WHERE TableName = 'Customers' AND SchemaName = 'Sales'")
        .contains("Customer_Code true"));
    // sys_connect returns a single true row once the login succeeds; with a wrong token the same
    // query fails below.
    assertEquals(List.of("true"), rows("SELECT * FROM sys_connect"));
    Connection reports = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;IncludeTableReports=true");
    // Reports need a connection with IncludeTableReports=true and are queried like tables.
    assertEquals(List.of("Acme Tools Gold", "Delta Freight Gold", "Granite Works Gold"), rows(reports.createStatement()
        .executeQuery("SELECT Name, Tier FROM Sales.Customers_Report_Active_Gold ORDER BY Name")));
    // OFFSET 1 skips the first report row, so C002 and C003 follow.
    assertEquals(List.of("C002", "C003"), rows(reports.createStatement()
        .executeQuery("SELECT Customer_Code FROM Sales.Customers_Report_List_All LIMIT 2 OFFSET 1")));
    // The report's run takes neither the condition nor the ordering: the engine applies them over all its rows.
    assertEquals(List.of("2"), rows(reports.createStatement()
        .executeQuery("SELECT COUNT(*) AS n FROM Sales.Customers_Report_List_All WHERE Tier = 'Bronze'")));
    assertEquals(List.of("C008"), rows(reports.createStatement()
        .executeQuery("SELECT Customer_Code FROM Sales.Customers_Report_List_All ORDER BY Customer_Code DESC LIMIT 1")));
    // A report's COUNT(*) without an alias is answered under its own column name.
    assertEquals(List.of("8"), rows(reports.createStatement().executeQuery("SELECT COUNT(*) FROM Sales.Customers_Report_List_All")));
    // A quoted column name and a bracketed table name are both accepted.
    assertEquals(List.of("Customers", "Orders"), rows("SELECT \"Name\" FROM [TableDefinitions] WHERE appid = 'bsales0001' ORDER BY Name"));
    // A condition on a column not selected finds it, and COUNT(*) counts the rows read.
    assertEquals(List.of("1"), rows("SELECT COUNT(*) FROM Information.FieldDefinitions WHERE tableId = 'bsales0002' AND Label = 'Name'"));
    // Each Information table, filtered as written here, must return at least one row; Users is
    // queried without a filter.
    for (String table : new String[] {"Apps WHERE Id = 'bsales0001'", "AppVariables WHERE appId = 'bsales0001'", "FieldDefinitions WHERE tableid = 'bsales0002'",
        "FieldPermissions WHERE TableId = 'bsales0002'", "ReportMetadata WHERE TableId = 'bsales0002'", "TableDefinitions WHERE AppId = 'bsales0001'", "Users"}) {
      assertFalse(rows("SELECT * FROM Information." + table).isEmpty(), table);
    }
    Connection wrong = DriverManager.getConnection(StandIn.url() + "UserToken=wrong");
    SQLException e = assertThrows(SQLException.class, () -> wrong.createStatement().executeQuery("SELECT * FROM sys_connect"));
    assertTrue(e.getMessage().contains("User token invalid"), e.getMessage());
  }

  @Test
  void runsPreparedQueriesBehindTheLicenceCheck() throws SQLException {
    ConnectionHandle handle = (ConnectionHandle) connection;
    // Built through the class factory with explicit cursor settings; binding Open and 500 must
    // give the same rows as the literal query.
    PreparedStatement statement = handle.getClassFactory().createPreparedStatement(
        "SELECT Order_No, Amount FROM Orders WHERE Status = ? AND Amount > ? ORDER BY Amount DESC", handle,
        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT, Statement.NO_GENERATED_KEYS);
    statement.setString(1, "Open");
    statement.setDouble(2, 500);
    assertEquals(rows("SELECT Order_No, Amount FROM Orders WHERE Status = 'Open' AND Amount > 500 ORDER BY Amount DESC"),
        rows(statement.executeQuery()));
    // Parameter 2 takes the DOUBLE type of Amount, the column it is compared with.
    assertEquals(Types.DOUBLE, statement.getParameterMetaData().getParameterType(2));
    assertEquals("Amount", statement.getMetaData().getColumnName(2));
  }

  @Test
  void namesTheProblemInBadQueries() {
    // Each pair is a bad statement and text its error must contain: the misspelled keyword, the
    // unknown table or column, or the place where the statement ends too early.
    for (String[] bad : new String[][] { { "SELEC * FROM Orders", "SELEC" }, { "SELECT * FROM Nowhere", "Nowhere" },
        { "SELECT Nope FROM Orders", "Nope" }, { "SELECT * FROM Orders WHERE Amount >", "end of the statement" } }) {
      SQLException e = assertThrows(SQLException.class, () -> rows(bad[0]));
      assertTrue(e.getMessage().contains(bad[1]), e.getMessage());
    }
  }
}
