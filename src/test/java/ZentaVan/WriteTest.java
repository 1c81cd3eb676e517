package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** INSERT, UPDATE, DELETE, batches and DDL against the stand-in, on Projects tables the other tests do not read. */
class WriteTest {
  static Connection connection;

  @BeforeAll
  static void connect() throws Exception {
    connection = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;BatchSize=2");
  }

  static int update(String sql) throws SQLException {
    try (Statement statement = connection.createStatement()) {
      return statement.executeUpdate(sql);
    }
  }

  static PreparedStatement prepare(String sql) throws SQLException {
    ConnectionHandle handle = (ConnectionHandle) connection;
    return handle.getClassFactory().createPreparedStatement(sql, handle, ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT, Statement.RETURN_GENERATED_KEYS);
  }

  @Test
  void insertsUpdatesAndDeletesRecordsByTheirKey() throws SQLException {
    Statement statement = connection.createStatement();
    assertEquals(1, statement.executeUpdate("INSERT INTO Projects.Members (Email, Full_Name, Role) VALUES ('eve@example.com', 'Eve Moss', 'Designer')",
        Statement.RETURN_GENERATED_KEYS));
    ResultSet keys = statement.getGeneratedKeys();
    assertTrue(keys.next());
    String id = keys.getString("Record_Id_");
    assertEquals(List.of(id + ".0 Eve Moss Designer"), QueryTest.rows(statement.executeQuery(
        "SELECT Record_ID_, Full_Name, Role FROM Projects.Members WHERE Email = 'eve@example.com'")));
    assertEquals(2, update("INSERT INTO Projects.Members (Email, Full_Name, Role) VALUES ('fay@example.com', 'Fay', NULL), ('gus@example.com', 'Gus', NULL)"));
    assertEquals(1, update("UPDATE Projects.Members SET Role = 'Manager', Rate = 60 WHERE Email = 'eve@example.com'"));
    assertEquals(List.of("Eve Moss Manager 60.0", "Fay  null", "Gus  null"), QueryTest.rows(statement.executeQuery(
        "SELECT Full_Name, Role, Rate FROM Projects.Members WHERE Joined IS NULL ORDER BY Full_Name")));
    assertEquals(0, update("UPDATE Projects.Members SET Role = 'Manager' WHERE Email = 'nobody@example.com'"));
    assertEquals(3, update("DELETE FROM Projects.Members WHERE Joined IS NULL"));
    assertEquals(4, QueryTest.rows(statement.executeQuery("SELECT Email FROM Projects.Members")).size());
  }

  @Test
  void batchesWriteSeveralRowsPerRequestAndReportEachRow() throws SQLException {
    PreparedStatement insert = prepare("INSERT INTO Projects.Tasks (Title, Hours) VALUES (?, ?)");
    for (int i = 1; i <= 3; i++) {
      insert.setString(1, "Batch " + i);
      insert.setDouble(2, i);
      insert.addBatch();
    }
    assertArrayEquals(new int[] { 1, 1, 1 }, insert.executeBatch());
    // BatchSize=2: the first two rows share a request, and so their creation time.
    List<String> created = QueryTest.rows(connection.createStatement().executeQuery(
        "SELECT Date_Created FROM Projects.Tasks WHERE Title LIKE 'Batch %' ORDER BY Hours"));
    assertEquals(created.get(0), created.get(1));
    assertNotEquals(created.get(1), created.get(2));
    PreparedStatement byTitle = prepare("UPDATE Projects.Tasks SET Done = 1 WHERE Title = ?");
    byTitle.setString(1, "Batch 1");
    byTitle.addBatch();
    SQLException e = assertThrows(SQLException.class, byTitle::executeBatch);
    assertTrue(e.getMessage().contains("must use '=' on key columns"), e.getMessage());
    PreparedStatement select = prepare("SELECT Title FROM Projects.Tasks WHERE Title = ?");
    select.setString(1, "Batch 1");
    select.addBatch();
    assertThrows(SQLException.class, select::executeBatch);
    PreparedStatement delete = prepare("DELETE FROM Projects.Tasks WHERE Record_ID_ = ?");
    for (String id : QueryTest.rows(connection.createStatement().executeQuery("SELECT Record_ID_ FROM Projects.Tasks WHERE Title LIKE 'Batch %'"))) {
      delete.setInt(1, (int) Double.parseDouble(id));
      delete.addBatch();
    }
    assertArrayEquals(new int[] { 1, 1, 1 }, delete.executeBatch());
    Statement statement = connection.createStatement();
    statement.addBatch("INSERT INTO Projects.Tasks (Title) VALUES ('Plain')");
    statement.addBatch("DELETE FROM Projects.Tasks WHERE Title = 'Plain' OR Title LIKE 'Batch %'");
    assertArrayEquals(new int[] { 1, 1 }, statement.executeBatch());
  }

  @Test
  void createsATableWithItsKeyThatTakesRows() throws SQLException {
    assertEquals(0, update("CREATE TABLE Projects.Visits (Visit_No VARCHAR(20) PRIMARY KEY, Visited DATE, Minutes INT)"));
    assertEquals(List.of("Visit_No"), QueryTest.rows(connection.getMetaData().getPrimaryKeys(null, "Projects", "Visits")).stream()
        .map(row -> row.split(" ")[3]).toList());
    assertEquals(1, update("INSERT INTO Projects.Visits (Visit_No, Visited, Minutes) VALUES ('V-1', '2024-05-06', 45)"));
    assertEquals(List.of("V-1 2024-05-06 45.0"), QueryTest.rows(connection.createStatement().executeQuery(
        "SELECT Visit_No, Visited, Minutes FROM Projects.Visits")));
  }

  @Test
  void deletesRowsThatDoNotShareARequest() throws SQLException {
    assertEquals(0, update("CREATE TABLE Projects.Codes (Code VARCHAR(400000) PRIMARY KEY, Kind VARCHAR(10))"));
    // Two codes of 200000 characters do not fit into one request; one of 360000 fits into none.
    PreparedStatement insert = prepare("INSERT INTO Projects.Codes (Code, Kind) VALUES (?, ?)");
    for (String[] note : new String[][] { { "a".repeat(200000), "pair" }, { "b".repeat(200000), "pair" }, { "c".repeat(360000), "odd" }, { "d", "odd" } }) {
      insert.setString(1, note[0]);
      insert.setString(2, note[1]);
      assertEquals(1, insert.executeUpdate());
    }
    assertEquals(2, update("DELETE FROM Projects.Codes WHERE Kind = 'pair'"));
    assertEquals(1, update("DELETE FROM Projects.Codes WHERE Kind = 'odd'"));
    assertEquals(List.of("odd"), QueryTest.rows(connection.createStatement().executeQuery("SELECT Kind FROM Projects.Codes")));
  }

  @Test
  void commitsAndRefusesTheAlterTableForms() throws SQLException {
    assertEquals(0, update("COMMIT"));
    for (String[] alter : new String[][] { { "DROP COLUMN Rate", "DROP COLUMN" }, { "DROP CONSTRAINT pk", "DROP CONSTRAINT" },
        { "ADD CONSTRAINT pk PRIMARY KEY (Email)", "ADD CONSTRAINT" }, { "ADD FOREIGN KEY (Role) REFERENCES Tasks (Title)", "ADD FOREIGN KEY" } }) {
      SQLException e = assertThrows(SQLException.class, () -> update("ALTER TABLE Projects.Members " + alter[0]));
      assertEquals("ALTER TABLE " + alter[1] + " is not supported.", e.getMessage());
    }
  }

  @Test
  void badInsertsGiveTheServersOrTheDriversText() {
    for (String[] bad : new String[][] { { "Email, Nope) VALUES ('x@example.com', 1", "Unknown column 'Nope'" },
        { "Full_Name) VALUES ('Nobody'", "Missing required value for field Email [50]" },
        { "Email, Rate) VALUES ('x@example.com', 'high'", "'high' is not a valid number for field Rate [2]" },
        { "Email, Joined) VALUES ('x@example.com', 'someday'", "someday" } }) {
      SQLException e = assertThrows(SQLException.class, () -> update("INSERT INTO Projects.Members (" + bad[0] + ")"));
      assertTrue(e.getMessage().contains(bad[1]), e.getMessage());
    }
  }
}
