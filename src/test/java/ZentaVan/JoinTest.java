/*
 * Runs SELECT text through one connection opened before all tests with Pagesize 7, and compares
 * each result as a list of strings, one per row with values joined by spaces, built by
 * QueryTest.rows. Every test reads the same Sales.Customers, Sales.Orders and Projects.Members
 * rows, so the counts and names expected below all follow from that data: 8 customers in tiers
 * Gold, Silver, Bronze and an empty one, 4 members and 30 joined orders. Failing queries are
 * checked by text in the SQLException message.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Joins, derived tables, IN subqueries, UNION, DISTINCT, select aliases and || through the rewrite passes. */
class JoinTest {
  /**
   * The Status filter sits in ON, so customers without an open order still appear with a null
   * order; later tests rebuild this text with replace, which needs the FROM clause exactly as
   * written.
   */
  static final String OPEN_ORDERS = "SELECT c.Customer_Code, o.Order_No FROM Sales.Customers c LEFT JOIN Sales.Orders o"
      + " ON o.Customer_Code = c.Customer_Code AND o.Status = 'Open' ORDER BY c.Customer_Code, o.Order_No";

  static Connection connection;

  @BeforeAll
  static void connect() throws Exception {
    // UserToken is appended straight after StandIn.url() with no separator between them.
    connection = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;Pagesize=7");
  }

  /**
   * The statement closes on return, so QueryTest.rows must have read every row before then.
   */
  static List<String> rows(String sql) throws SQLException {
    try (Statement statement = connection.createStatement()) {
      return QueryTest.rows(statement.executeQuery(sql));
    }
  }

  @Test
  void joinsEachOrderWithItsCustomer() throws SQLException {
    List<String> rows = rows("SELECT c.Name, o.Order_No, o.Amount FROM Sales.Customers c JOIN Sales.Orders o"
        + " ON o.Customer_Code = c.Customer_Code ORDER BY o.Order_No");
    // Each of the 30 orders pairs with one customer, ordered by order number.
    assertEquals(30, rows.size());
    assertEquals(List.of("Birch & Sons O-1001 298.21", "Cobalt Labs O-1002 361.39"), rows.subList(0, 2));
    // Conditions on one table are pushed to its read; the rest is applied to the joined rows.
    assertEquals(List.of("Granite Works O-1014"), rows("SELECT c.Name, o.Order_No FROM Sales.Customers c JOIN Sales.Orders o"
        + " ON o.Customer_Code = c.Customer_Code AND o.Amount > 800 WHERE c.Tier = 'Gold' AND o.Status <> 'Open'"));
    // A comma join is a cross product, 8 customers by 4 members giving 32; USING joins on the
    // shared column and gives the same 30 as the ON form.
    assertEquals(List.of("32", "30"), List.of(rows("SELECT COUNT(*) FROM Sales.Customers c, Projects.Members m").get(0),
        rows("SELECT COUNT(*) FROM Sales.Customers JOIN Sales.Orders USING (Customer_Code)").get(0)));
  }

  @Test
  void leftJoinKeepsRowsWithoutPartnerAndRightJoinIsItsMirror() throws SQLException {
    List<String> left = rows(OPEN_ORDERS);
    // 13 rows, every customer at least once, with null where no open order exists.
    assertEquals(13, left.size());
    assertTrue(left.containsAll(List.of("C001 O-1008", "C002 null", "C008 null")), left.toString());
    // Swapping the sides into a RIGHT JOIN gives the same rows, with or without parentheses around
    // the join.
    assertEquals(left, rows(OPEN_ORDERS.replace("Sales.Customers c LEFT JOIN Sales.Orders o", "Sales.Orders o RIGHT JOIN Sales.Customers c")));
    assertEquals(left, rows(OPEN_ORDERS.replace("Sales.Customers c LEFT JOIN Sales.Orders o", "(Sales.Orders o RIGHT JOIN Sales.Customers c")
        .replace(" ORDER BY", ") ORDER BY")));
    // The inner LEFT JOIN sits on the right side of an outer LEFT JOIN, whose ON names only the
    // member; rewriting the inner join as a RIGHT JOIN must not change the result.
    String nested = "SELECT m.Full_Name, c.Name, o.Order_No FROM Projects.Members m LEFT JOIN (Sales.Customers c LEFT JOIN Sales.Orders o"
        + " ON o.Customer_Code = c.Customer_Code AND o.Quantity > 19) ON m.Rate > 90 ORDER BY m.Full_Name, c.Name";
    assertEquals(rows(nested), rows(nested.replace("Sales.Customers c LEFT JOIN Sales.Orders o", "Sales.Orders o RIGHT JOIN Sales.Customers c")));
    // WHERE on the right side of a LEFT JOIN filters after the join, so the rows without partner go.
    assertEquals(7, rows(OPEN_ORDERS.replace(" AND o.Status", " WHERE o.Status")).size());
    // A FULL JOIN keeps the rows of both sides, so its ON condition is not pushed to either read.
    List<String> full = rows("SELECT c.Name, m.Full_Name FROM Sales.Customers c FULL JOIN Projects.Members m ON m.Rate > 90 AND c.Tier = 'Silver'");
    // Unmatched rows of both sides appear with null on the other side, giving 11 rows.
    assertEquals(11, full.size());
    assertTrue(full.containsAll(List.of("Birch & Sons Ann Lee", "Acme Tools null", "null Dee Ford")), full.toString());
  }

  @Test
  void mergesDerivedTablesAndEvaluatesTheOnesKept() throws SQLException {
    // The outer x.Tier filter and the inner Active filter both apply, leaving the three active
    // Gold customers.
    assertEquals(List.of("Acme Tools", "Delta Freight", "Granite Works"),
        rows("SELECT x.Name FROM (SELECT Name, Tier FROM Sales.Customers WHERE Active = 1) x WHERE x.Tier = 'Gold'"));
    // A derived table over a join keeps its tables; one over an aliased table takes the outer alias.
    assertEquals(List.of("Evergreen Farms 853.46", "Granite Works 878.87"), rows("SELECT x.Name, x.Amount FROM (SELECT c.Name, o.Amount"
        + " FROM Sales.Customers c JOIN Sales.Orders o ON o.Customer_Code = c.Customer_Code) x WHERE x.Amount > 850"));
    // The inner ORDER BY DESC carries through, so the names come in reverse order.
    assertEquals(List.of("Granite Works", "Delta Freight", "Acme Tools"), rows("SELECT x.Name FROM (SELECT c.Name, c.Tier"
        + " FROM Sales.Customers c WHERE c.Active = 1 ORDER BY c.Name DESC) x WHERE x.Tier = 'Gold'"));
    // Column labels come from the inner aliases, so the second column is labelled amt.
    ResultSet named = connection.createStatement().executeQuery("SELECT x.n, x.amt FROM (SELECT Name AS n, Credit_Limit AS amt"
        + " FROM Sales.Customers) x WHERE x.amt > 50000 ORDER BY x.n");
    assertEquals("amt", named.getMetaData().getColumnLabel(2));
    assertEquals(List.of("Delta Freight 75000.0", "Granite Works 60000.0"), QueryTest.rows(named));
    // A derived table of plain columns on the outer side of a LEFT JOIN is merged, even one naming a column by itself.
    assertEquals(List.of("Evergreen Farms 853.46", "Granite Works 878.87"), rows("SELECT c.Name, o.Amount FROM Sales.Customers c LEFT JOIN"
        + " (SELECT Customer_Code, Amount AS Amount FROM Sales.Orders) o ON o.Customer_Code = c.Customer_Code WHERE o.Amount > 850"));
    // A grouped derived table joined on Customer_Code gives each customer's count of open orders:
    // 3 and 4.
    assertEquals(List.of("Acme Tools 3", "Evergreen Farms 4"), rows("SELECT c.Name, t.n FROM Sales.Customers c JOIN (SELECT"
        + " Customer_Code, COUNT(*) AS n FROM Sales.Orders WHERE Status = 'Open' GROUP BY Customer_Code) t ON t.Customer_Code = c.Customer_Code"));
    // Its HAVING may name its own select aliases.
    assertEquals(List.of("Silver", "Bronze"), rows("SELECT t.x AS y FROM (SELECT Tier AS x FROM Sales.Customers GROUP BY Tier HAVING x <> 'Gold') t"));
    // Expanding * over a grouped derived table is refused with this message.
    SQLException e = assertThrows(SQLException.class,
        () -> rows("SELECT * FROM (SELECT Tier, COUNT(*) AS n FROM Sales.Customers GROUP BY Tier) x"));
    assertTrue(e.getMessage().contains("Normalization is not supported"), e.getMessage());
  }

  @Test
  void selectsWhatAnInSubqueryGives() throws SQLException {
    // IN keeps customers whose code the subquery returns; an empty subquery result gives no rows
    // rather than an error.
    assertEquals(List.of("Acme Tools", "Evergreen Farms"),
        rows("SELECT Name FROM Sales.Customers WHERE Customer_Code IN (SELECT Customer_Code FROM Sales.Orders WHERE Status = 'Open')"));
    // NOT IN combines with a further filter on the outer table.
    assertEquals(List.of("Acme Tools", "Delta Freight"), rows("SELECT Name FROM Sales.Customers WHERE Customer_Code NOT IN"
        + " (SELECT Customer_Code FROM Sales.Orders WHERE Amount > 800) AND Tier = 'Gold'"));
    assertEquals(List.of(), rows("SELECT Name FROM Sales.Customers WHERE Customer_Code IN (SELECT Customer_Code FROM Sales.Orders WHERE Status = 'None')"));
    // A column IN its own table's values holds for every row but the one without a credit limit.
    assertEquals(7, rows("SELECT Name FROM Sales.Customers WHERE Credit_Limit IN (SELECT Credit_Limit FROM Sales.Customers)").size());
    // A joined table's column of the same name is not that table's.
    assertEquals(List.of("8"), rows("SELECT COUNT(*) FROM Sales.Customers c JOIN Sales.Orders o ON o.Customer_Code = c.Customer_Code"
        + " WHERE o.Record_ID_ IN (SELECT Record_ID_ FROM Sales.Customers)"));
  }

  @Test
  void unionDropsDuplicatesAndUnionAllKeepsThem() throws SQLException {
    // 8 customer names and 4 member names share none, giving 12.
    List<String> union = rows("SELECT Name FROM Sales.Customers UNION SELECT Full_Name FROM Projects.Members");
    assertEquals(12, union.size());
    assertTrue(union.containsAll(List.of("Acme Tools", "Dee Ford")));
    // UNION of the tier column with itself leaves its 4 distinct values, the empty one included.
    assertEquals(4, rows("SELECT Tier FROM Sales.Customers UNION SELECT Tier FROM Sales.Customers").size());
    // UNION ALL keeps all 8 tiers plus the 3 Gold rows: 11.
    assertEquals(11, rows("SELECT Tier FROM Sales.Customers UNION ALL SELECT Tier FROM Sales.Customers WHERE Tier = 'Gold'").size());
    // ORDER BY and LIMIT after the last SELECT order and limit the whole UNION.
    assertEquals(List.of("Granite Works", "Delta Freight", "Dee Ford"), rows("SELECT Name FROM Sales.Customers WHERE Tier = 'Gold'"
        + " UNION ALL SELECT Full_Name FROM Projects.Members ORDER BY Name DESC LIMIT 3"));
    // Branches of 2 and 1 columns are refused, and the message gives both counts.
    SQLException e = assertThrows(SQLException.class, () -> rows("SELECT Name, Tier FROM Sales.Customers UNION SELECT Role FROM Projects.Members"));
    assertTrue(e.getMessage().contains("2 and 1"), e.getMessage());
  }

  @Test
  void distinctAndSelectAliasesGoThroughTheirPasses() throws SQLException {
    // The distinct tiers come in the order shown, not sorted, and the empty tier is kept.
    assertEquals(List.of("Gold", "Silver", "Bronze", ""), rows("SELECT DISTINCT Tier FROM Sales.Customers"));
    // GROUP BY, HAVING and ORDER BY name the select aliases t and n; the empty tier, with one
    // customer, fails n > 1.
    assertEquals(List.of("Bronze 2", "Gold 3", "Silver 2"),
        rows("SELECT Tier AS t, COUNT(*) AS n FROM Sales.Customers GROUP BY t HAVING n > 1 ORDER BY t"));
    // DISTINCT collapses equal group counts, leaving only 7 and 8.
    assertEquals(List.of("7", "8"), rows("SELECT DISTINCT COUNT(*) AS n FROM Sales.Orders GROUP BY Status ORDER BY n"));
    // LIMIT and OFFSET count the distinct rows, not the groups before duplicates go.
    assertEquals(List.of("7", "8"), rows("SELECT DISTINCT COUNT(*) AS n FROM Sales.Orders GROUP BY Status ORDER BY n LIMIT 2"));
    // OFFSET 1 skips the 7 after duplicates are gone, leaving 8.
    assertEquals(List.of("8"), rows("SELECT DISTINCT COUNT(*) AS n FROM Sales.Orders GROUP BY Status ORDER BY n LIMIT 1 OFFSET 1"));
    // The 4 member rows are all distinct.
    assertEquals(4, rows("SELECT DISTINCT * FROM Projects.Members").size());
    // An aggregate of a literal becomes the literal only where GROUP BY keeps one row per group.
    assertEquals(List.of("1"), rows("SELECT MAX(1) AS m FROM Sales.Customers"));
    // With GROUP BY, MIN(5) gives 5 in each of the 4 groups, and the empty tier prints as a
    // leading space.
    assertEquals(List.of("Gold 5", "Silver 5", "Bronze 5", " 5"), rows("SELECT Tier, MIN(5) AS m FROM Sales.Customers GROUP BY Tier"));
  }

  @Test
  void concatenatesWithBars() throws SQLException {
    // || joins text with literals, and ORDER BY uses the alias label.
    List<String> rows = rows("SELECT Name || ' (' || Tier || ')' AS label FROM Sales.Customers ORDER BY label");
    assertEquals("Acme Tools (Gold)", rows.get(0));
    // In WHERE, || concatenates with no separator.
    assertEquals(List.of("Cobalt Labs"), rows("SELECT Name FROM Sales.Customers WHERE Name || Tier = 'Cobalt LabsBronze'"));
  }

  @Test
  void preparedJoinsBindTheirParametersAndGiveColumnsBeforeRunning() throws SQLException {
    ConnectionHandle handle = (ConnectionHandle) connection;
    // Built through the class factory with explicit type, concurrency, holdability and key
    // options.
    PreparedStatement statement = handle.getClassFactory().createPreparedStatement(
        "SELECT c.Name, o.Amount FROM Sales.Customers c JOIN Sales.Orders o ON o.Customer_Code = c.Customer_Code"
            + " WHERE o.Amount > ? AND c.Customer_Code IN (SELECT Customer_Code FROM Sales.Customers WHERE Tier = ?)", handle,
        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT, Statement.NO_GENERATED_KEYS);
    // Metadata exists before any binding: Amount is DOUBLE, and the first ? takes DOUBLE from the
    // o.Amount it is compared with.
    assertEquals(Types.DOUBLE, statement.getMetaData().getColumnType(2));
    assertEquals(Types.DOUBLE, statement.getParameterMetaData().getParameterType(1));
    statement.setDouble(1, 800);
    statement.setString(2, "Gold");
    // Binding 800 and Gold leaves the one Gold customer with an order over 800.
    assertEquals(List.of("Granite Works 878.87"), QueryTest.rows(statement.executeQuery()));
  }

  @Test
  void namesTheUnknownOrAmbiguousColumnOfAJoin() {
    String join = " FROM Sales.Customers c JOIN Sales.Orders o ON o.Customer_Code = c.Customer_Code";
    // Each pair is a bad query and text its error must contain: an unknown alias z, a misspelled
    // c.Nme, Customer_Code found in both tables, and a JOIN with no ON.
    for (String[] bad : new String[][] { { "SELECT z.Name" + join, "'z'" }, { "SELECT c.Nme" + join, "c.Nme" },
        { "SELECT Customer_Code" + join, "ambiguous" }, { "SELECT c.Name" + join + " JOIN Sales.Orders", "ON" } }) {
      SQLException e = assertThrows(SQLException.class, () -> rows(bad[0]));
      assertTrue(e.getMessage().contains(bad[1]), e.getMessage());
    }
  }
}
