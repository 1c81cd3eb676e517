/*
 * Tests the query engine through the JDBC driver directly. It covers name resolution and the
 * per-connection field cache, select-item rewrites checked on real rows, CASE, and the rule passes
 * chosen by NormalizationOptions. connect adds settings after StandIn.url() and a user token. rows
 * flattens a result into a label line followed by "|"-joined rows. prepared runs only the engine's
 * prepare step and formats the rewritten query back to SQL, so rewrites can be checked as text.
 * fieldRequests counts schema requests from the request log StandIn collects.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The rule passes NormalizationOptions choose, the metadata cache they read, and the select-item rewrites. */
class RuleTest {
  static Connection connect(String settings) throws Exception {
    return DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;" + settings);
  }

  static List<String> rows(Connection connection, String sql) throws SQLException {
    List<String> rows = new ArrayList<String>();
    // The first entry is the label line, so callers comparing data use subList(1, ...); a SQL NULL
    // prints as "null".
    ResultSet rs = connection.createStatement().executeQuery(sql);
    StringBuilder labels = new StringBuilder();
    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
      labels.append(i == 1 ? "" : "|").append(rs.getMetaData().getColumnLabel(i));
    }
    rows.add(labels.toString());
    while (rs.next()) {
      StringBuilder row = new StringBuilder();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        row.append(i == 1 ? "" : "|").append(rs.getString(i));
      }
      rows.add(row.toString());
    }
    return rows;
  }

  /** The statement as the engine prepared it, written back as SQL. */
  static String prepared(Connection connection, String sql) throws Exception {
    StatementWrapper statement = new StatementWrapper(QueryParser.parse(sql), 0);
    // The cast requires the driver's own connection class. prepare rewrites the wrapped statement
    // in place, and getSelectStatement then reads the rewritten form.
    new StatementEngine(((ConnectionHandle) connection).getConnectionInfo(), null).prepare(statement);
    return ExpressionFormatter.getInstance().format(statement.getSelectStatement().getQuery());
  }

  static long fieldRequests() {
    // Counts only schema requests for the table id named in the suffix.
    return StandIn.requests.stream().filter(r -> r.endsWith("bsales0002 API_GetSchema")).count();
  }

  @Test
  void resolvesNamesAndAsksForFieldsOncePerConnection() throws Exception {
    Connection connection = connect("");
    // Lower-case names resolve to the schema's spelling, so the labels come back as "Name|Tier".
    List<String> resolved = rows(connection, "select name, tier from sales.customers where active = 1");
    assertEquals(rows(connection, "SELECT Name, Tier FROM Sales.Customers WHERE Active = 1"), resolved);
    assertEquals("Name|Tier", resolved.get(0));
    // The second query on the same table adds no schema request because fields are cached per
    // connection. After EXEC SYS_CLEARMETADATACACHE, exactly one new request is made.
    long asked = fieldRequests();
    rows(connection, "SELECT Customer_Code FROM Sales.Customers");
    assertEquals(asked, fieldRequests());
    connection.createStatement().execute("EXEC SYS_CLEARMETADATACACHE");
    rows(connection, "SELECT Customer_Code FROM Sales.Customers");
    assertEquals(asked + 1, fieldRequests());
  }

  @Test
  void rewritesSelectItemsIntoFunctionsTheTableEvaluates() throws Exception {
    Connection connection = connect("Schema=Sales");
    String[] time = rows(connection, "SELECT CURTIME(), CURRENT_TIME()").get(1).split("\\|");
    assertTrue(time[0].matches("\\d\\d:\\d\\d:\\d\\d") && time[1].matches("\\d\\d:\\d\\d:\\d\\d"), time[0]);
    // Population figures of 50000, 20000, 5000, 75000, 8000, 15000, 60000 (one customer has none).
    String[] spread = rows(connection, "SELECT STDDEV(Credit_Limit), VARIANCE(Credit_Limit), STDDEV_POP(Credit_Limit),"
        + " VAR_POP(Credit_Limit) FROM Sales.Customers").get(1).split("\\|");
    // The seven values sum to 233000, a mean of about 33285.71. The squared deviations total about
    // 4.68343e9, and dividing by 7 gives 669061224.49, whose square root is 25866.22. So STDDEV
    // and VARIANCE here are population figures, and the customer with no value is skipped.
    assertEquals(25866.2178234, Double.parseDouble(spread[0]), 1e-6);
    assertEquals(669061224.489796, Double.parseDouble(spread[1]), 1e-5);
    // Joining the strings checks that STDDEV equals STDDEV_POP and VARIANCE equals VAR_POP
    // exactly, in one assertion.
    assertEquals(spread[0] + spread[1], spread[2] + spread[3]);
    // In an ORDER BY that names it by its alias too.
    List<String> byTier = rows(connection, "SELECT Tier, STDDEV(Credit_Limit) AS s FROM Sales.Customers GROUP BY Tier ORDER BY s");
    // ORDER BY s is ascending, so the Gold group, with the largest deviation, comes last.
    assertEquals("Gold|10274.023338281628", byTier.get(byTier.size() - 1));
    assertEquals(List.of("DATABASE()|SCHEMA()", "Sales|Sales"), rows(connection, "SELECT DATABASE(), SCHEMA()"));
    // Amount + 1 = 299.21 gives Amount 298.21, and 1491.050 / 298.21 = 5 for Quantity. 7 % 3 is 1,
    // and division by zero yields NULL.
    assertEquals("O-1001|1491.050|299.21|1|null", rows(connection, "SELECT Order_No, Amount * Quantity AS total, Amount + 1,"
        + " 7 % 3, Amount / 0 FROM Sales.Orders WHERE Order_No = 'O-1001'").get(1));
    // The check does not depend on row order: each row's number must be one more than its name's
    // index in the sorted name list.
    List<String> numbered = rows(connection, "SELECT Name, ROW_NUMBER() OVER (ORDER BY Name) FROM Sales.Customers");
    List<String> names = new ArrayList<String>();
    numbered.subList(1, numbered.size()).forEach(row -> names.add(row.split("\\|")[0]));
    names.sort(null);
    for (String row : numbered.subList(1, numbered.size())) {
      assertEquals(names.indexOf(row.split("\\|")[0]) + 1, Integer.parseInt(row.split("\\|")[1]), row);
    }
  }

  @Test
  void evaluatesCase() throws Exception {
    // An unaliased CASE gets its SQL text as the label, and a CASE with no ELSE gives null when no
    // branch matches.
    assertEquals(List.of("t|CASE WHEN Credit_Limit > 20000 THEN 'big' END", "G|big", "S|null", "-|null"),
        rows(connect(""), "SELECT CASE Tier WHEN 'Gold' THEN 'G' WHEN 'Silver' THEN 'S' ELSE '-' END t, CASE WHEN"
            + " Credit_Limit > 20000 THEN 'big' END FROM Sales.Customers WHERE Customer_Code IN ('C001', 'C002', 'C003')"));
  }

  @Test
  void runsTheRulePassesTheOptionsName() throws Exception {
    Connection plain = connect("");
    // Option, query, what its rewrite shows ($ ends the statement), and whether it gives the rows it gives without the option.
    String[][] cases = {
      { "RemoveDistinctIfColumnUnique", "SELECT DISTINCT Customer_Code, Name FROM Sales.Customers", "Name FROM Sales.Customers$", "=" },
      { "ReplaceCaseWithNotIn", "SELECT Name FROM Sales.Customers WHERE CASE WHEN Customer_Code IN ('C001', 'C002') THEN 1"
          + " ELSE 0 END = 0", "WHERE NOT Customer_Code IN", "=" },
      { "ReplaceAliasInProjection", "SELECT Amount * Quantity AS total, total + 1 AS more FROM Sales.Orders",
          "EXPR('+', EXPR('*', Amount, Quantity), 1) AS more", "" },
      { "ReplaceByAliasInGroupBy,ReplaceByAliasInOrderBy,ReplaceByAliasInHaving", "SELECT Tier AS t, COUNT(*) AS n FROM"
          + " Sales.Customers GROUP BY t HAVING n > 1 ORDER BY t", "GROUP BY Tier HAVING COUNT(*) > 1 ORDER BY Tier", "=" },
      { "AnonymousAlias", "SELECT Amount + 1, Amount + 1 FROM Sales.Orders", "AS Amount + 1, EXPR('+', Amount, 1) AS Amount + 1_1", "=" },
      { "FormulaAlias", "SELECT Amount * Quantity AS total FROM Sales.Orders WHERE total > 10000",
          "WHERE EXPR('*', Amount, Quantity) > 10000", "" },
      { "TableauOperator", "SELECT Name + ' (' + Tier + ')' FROM Sales.Customers", "SELECT CONCAT(Name, ' (', Tier, ')')", "" },
      { "Distinct", "SELECT DISTINCT Tier FROM Sales.Customers", "GROUP BY Tier", "=" } };
    for (String[] c : cases) {
      // Each case turns on ResolveObjectNames plus the options under test through the Other
      // setting.
      Connection connection = connect("Other='NormalizationOptions=ResolveObjectNames," + c[0] + "'");
      // The "$" lets a fragment anchor at the end of the statement; "Name FROM Sales.Customers$"
      // proves no GROUP BY replaced the removed DISTINCT.
      String sql = prepared(connection, c[1]) + "$";
      assertTrue(sql.contains(c[2]), sql);
      // Alias references in GROUP BY, ORDER BY and HAVING, and DISTINCT as GROUP BY, are rewritten by default too.
      if (!c[2].contains("GROUP BY")) {
        assertFalse((prepared(plain, c[1]) + "$").contains(c[2]), c[0]);
      }
      // Only cases marked "=" compare data rows, without their label lines; the others check only
      // the rewritten text.
      if (c[3].equals("=")) {
        List<String> expected = rows(plain, c[1]);
        List<String> got = rows(connection, c[1]);
        assertEquals(expected.subList(1, expected.size()), got.subList(1, got.size()), c[0]);
      }
    }
  }

  @Test
  void givesEachNestedQueryTheContextOfTheQueryAroundIt() throws Exception {
    // The query has two IN subqueries, and each should get a context whose parent is the outer
    // query's context.
    Query query = QueryParser.parse("SELECT Name FROM Sales.Customers WHERE Customer_Code IN (SELECT Customer_Code FROM"
        + " Sales.Orders) AND Tier IN (SELECT Tier FROM Sales.Customers)").getQuery();
    QueryContext root = QueryContext.of(query);
    List<QueryContext> seen = new ArrayList<QueryContext>();
    List<Exception> errors = new ArrayList<Exception>();
    // The anonymous visitor records the QueryContext of each node it visits; the assertion checks
    // that the first two visited both have root as their parent.
    new SafeVisitor(new QueryVisitor(null, errors) {
      @Override
      public void visit(BaseSqlNode node, Context context, QueryContext queryContext) {
        seen.add(queryContext);
      }
    }, errors, null, root).visitSafely(query);
    assertEquals(List.of(root, root), List.of(seen.get(0).getParent(), seen.get(1).getParent()));
  }

  @Test
  void namesTheProblem() throws Exception {
    SQLException unknown = assertThrows(SQLException.class, () -> rows(connect(""), "SELECT FOO(Name) FROM Sales.Customers"));
    assertTrue(unknown.getMessage().contains("Unknown function FOO"), unknown.getMessage());
    // The name resolution pass collects the failed table lookup; the statement fails with it.
    Connection wrong = DriverManager.getConnection(StandIn.url() + "UserToken=wrong");
    // The error is raised in prepare, before execution, and carries the failed token lookup's
    // message.
    SQLException pass = assertThrows(SQLException.class, () -> prepared(wrong, "SELECT Name FROM Sales.Customers"));
    assertTrue(pass.getMessage().contains("User token invalid"), pass.getMessage());
  }
}
