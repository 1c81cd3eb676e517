/*
 * Exercises stored procedures in two ways. exec runs EXEC text through a plain Statement; call
 * builds a CallableStatement through the connection's class factory, which allows OUT parameters
 * and JDBC {call} escapes. One connection opened before all tests is shared, so file versions and
 * solutions made in one test stay on the server for later ones.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Stored procedures against the QuickBase stand-in: EXEC through Statement, {call} behind the licence check. */
class ProcedureTest {
  static Connection connection;

  @BeforeAll
  static void connect() throws Exception {
    connection = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token");
  }

  /**
   * Builds the CallableStatement from the driver's class factory instead of prepareCall, with
   * forward-only, read-only, holdable settings.
   */
  static CallableStatement call(String sql) throws SQLException {
    ConnectionHandle handle = (ConnectionHandle) connection;
    return handle.getClassFactory().createCallableStatement(sql, handle, ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
  }

  /** The first row of an EXEC by column. */
  static Map<String, String> exec(String sql) throws SQLException {
    // Only the first row is read, keyed by column name in column order, so the map's toString
    // lists columns as the result gives them; an empty result fails the assertion.
    try (Statement statement = connection.createStatement()) {
      ResultSet rs = statement.executeQuery(sql);
      assertTrue(rs.next(), sql);
      Map<String, String> row = new LinkedHashMap<String, String>();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        row.put(rs.getMetaData().getColumnName(i), rs.getString(i));
      }
      return row;
    }
  }

  @Test
  void uploadsDownloadsAndDeletesFileVersions(@TempDir Path dir) throws Exception {
    Path file = Files.writeString(dir.resolve("note.txt"), "first version");
    CallableStatement upload = call("EXEC UploadFile @SchemaName = 'Projects', @TableName = 'Tasks', @FieldName = 'Attachment',"
        + " @RecordId = 3, @LocalFile = ?, @URL = ?");
    // Parameters are numbered by the ? markers in order: 1 is LocalFile, 2 the URL output.
    upload.setString(1, file.toString());
    upload.registerOutParameter(2, Types.VARCHAR);
    upload.execute();
    // The URL ends with record 3, field 13 and version 1, the same record and field the
    // DownloadFile calls below use.
    assertTrue(upload.getString(2).endsWith("/r3/e13/v1"), upload.getString(2));
    // A second upload to the same field, this time from inline FileData and FileName, becomes
    // version 2.
    assertTrue(exec("EXEC UploadFile @SchemaName='Projects', @TableName='Tasks', @FieldName='Attachment', @RecordId=3,"
        + " @FileData='c2Vjb25k', @FileName='second.txt'").get("URL").endsWith("/v2"));
    // Encoding NONE returns the file text as is; without it FileData comes back in the same
    // encoded form it was uploaded in, as the version 2 check shows.
    assertEquals("first version", exec("EXEC DownloadFile @TableId='bprojs0002', @FieldId=13, @RecordId=3,"
        + " @VersionNumber=1, @Encoding='NONE'").get("FileData"));
    // With FileLocation the download is written into that directory under the original name with
    // the version number appended.
    exec("EXEC DownloadFile @TableId='bprojs0002', @FieldId=13, @RecordId=3, @VersionNumber=1, @FileLocation='" + dir + "'");
    assertEquals("first version", Files.readString(dir.resolve("note_1.txt")));
    // Positional form: table id, field id, record id and version as literals, then four markers;
    // the fourth marker returns the deleted file's name.
    CallableStatement delete = call("{call DeleteFile('bprojs0002', 13, 3, 1, ?, ?, ?, ?)}");
    delete.registerOutParameter(4, Types.VARCHAR);
    delete.execute();
    assertEquals("note.txt", delete.getString(4));
    // Deleting version 1 leaves version 2 readable, while asking for version 1 now fails.
    assertEquals("c2Vjb25k", exec("EXEC DownloadFile @TableId='bprojs0002', @FieldId=13, @RecordId=3, @VersionNumber=2").get("FileData"));
    SQLException gone = assertThrows(SQLException.class,
        () -> exec("EXEC DownloadFile @TableId='bprojs0002', @FieldId=13, @RecordId=3, @VersionNumber=1"));
    assertTrue(gone.getMessage().contains("No such file version"), gone.getMessage());
  }

  @Test
  void uploadsTheContentStreamBoundToItsParameter() throws Exception {
    // The bytes include a zero and a high byte, so the Base64 FileData must decode back to exactly
    // the streamed bytes.
    byte[] bytes = { 0, 1, (byte) 0xff, 'h', 'i' };
    CallableStatement upload = call("EXEC UploadFile @SchemaName = 'Projects', @TableName = 'Tasks', @FieldName = 'Attachment',"
        + " @RecordId = 2, @FileName = 'stream.bin', @Content = ?");
    upload.setBinaryStream(1, new ByteArrayInputStream(bytes));
    upload.execute();
    assertArrayEquals(bytes, Base64.getDecoder().decode(exec("EXEC DownloadFile @TableId='bprojs0002', @FieldId=13, @RecordId=2,"
        + " @VersionNumber=1").get("FileData")));
  }

  @Test
  void keepsSolutionsAsQblWithTheirChanges() throws SQLException {
    // The QBL literal holds an embedded newline, and GetSolutionQBL must return both lines
    // unchanged.
    String id = exec("EXEC CreateSolution @QBL = 'alias: demo\nversion: 1'").get("SolutionId");
    CallableStatement get = call("{call GetSolutionQBL(?, ?, ?, ?)}");
    get.setString(1, id);
    get.registerOutParameter(4, Types.VARCHAR);
    get.execute();
    assertEquals("alias: demo\nversion: 1", get.getString(4));
    // Parameter 2 of GetSolutionQBL is the Success output, reported as BOOLEAN.
    assertEquals(Types.BOOLEAN, get.getParameterMetaData().getParameterType(2));
    assertEquals("demo", exec("EXEC UpdateSolution @SolutionId='" + id + "', @QBL='alias: demo\nversion: 2'").get("Alias"));
    List<String> changes = new ArrayList<String>();
    try (Statement statement = connection.createStatement()) {
      // The given text is compared with the stored version-2 QBL: alias is missing from it, so it
      // is a delete, and owner is new, so a create; version is unchanged and not listed.
      ResultSet rs = statement.executeQuery("EXEC ListSolutionChanges @SolutionId='" + id + "', @QBL='version: 2\nowner: ann'");
      while (rs.next()) {
        changes.add(rs.getString("ChangeLogicalId") + " " + rs.getString("ChangeAction"));
      }
    }
    assertEquals(List.of("alias delete", "owner create"), changes);
    // Exporting writes the QBL into a record of field 13, and CreateSolution from that record
    // yields a copy with the same text.
    String record = exec("EXEC ExportQBLToRecord @SolutionId='" + id + "', @TableId='bprojs0002', @FieldId=13").get("RecordId");
    String copy = exec("EXEC CreateSolution @TableId='bprojs0002', @FieldId=13, @RecordId=" + record).get("SolutionId");
    assertEquals("alias: demo\nversion: 2", exec("EXEC GetSolutionQBL @SolutionId='" + copy + "'").get("QBL"));
    // A table id alone gives CreateSolution no QBL source, so it is refused.
    SQLException e = assertThrows(SQLException.class, () -> exec("EXEC CreateSolution @TableId='bprojs0002'"));
    assertTrue(e.getMessage().contains("needs the QBL input"), e.getMessage());
  }

  @Test
  void managesGroupMembers() throws SQLException {
    // On add only one of the three ids is processed and the other two are listed as unprocessed;
    // removing that one id then processes it.
    assertEquals("{Success=true, UnprocessedUserId=[\"60001.ab12\",\"1.x\"], ProcessedUserId=[\"60003.ef56\"]}",
        exec("EXEC ManageGroupMembership @GroupId=7001, @UserHashIDs='60003.ef56,60001.ab12,1.x', @Mode='add'").toString());
    assertEquals("{Success=true, UnprocessedUserId=[], ProcessedUserId=[\"60003.ef56\"]}",
        exec("EXEC ManageGroupMembership @GroupId=7001, @UserHashIDs='60003.ef56', @Mode='remove'").toString());
  }

  @Test
  void createsSchemaFilesAndListsIndexes(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("Customers.rsd");
    // With FileName the schema is written to that file and FileData is null.
    assertEquals("{Result=Success, FileData=null}",
        exec("EXEC CreateSchema @SchemaName='Sales', @TableName='Customers', @FileName='" + file + "'").toString());
    String schema = Files.readString(file);
    assertTrue(schema.contains("<attr name=\"Customer_Code\" xs:type=\"string\" key=\"true\"") && schema.contains("quickbaseadoSelect"), schema);
    String data = exec("EXEC CreateSchema @TableName='Customers'").get("FileData");
    // Without FileName the same schema comes back Base64 in FileData, differing only in an empty
    // schema name because no SchemaName was given.
    assertEquals(schema.replace("\"Sales\"", "\"\""), new String(java.util.Base64.getDecoder().decode(data), "UTF-8"));
    assertEquals("{IndexName=PK_Customers, ColumnName=Customer_Code, IsPrimary=true}",
        exec("SELECT IndexName, ColumnName, IsPrimary FROM sys_indexes WHERE TableName = 'Customers'").toString());
    ResultSet indexes = connection.getMetaData().getIndexInfo(null, "Sales", "Orders", true, false);
    // Orders has at least two index rows; the second is the unique Order_No index, so NON_UNIQUE
    // reads false.
    assertTrue(indexes.next() && indexes.next());
    assertEquals("UQ_Orders_Order_No Order_No false", indexes.getString("INDEX_NAME") + " " + indexes.getString("COLUMN_NAME")
        + " " + indexes.getString("NON_UNIQUE"));
  }

  @Test
  void clearingTheMetadataCacheShowsNewTables() throws Exception {
    assertFalse(connection.getMetaData().getTables(null, "Projects", "Notes", null).next());
    HttpRequest create = new HttpRequest();
    // The Domain value is cut out of the connection URL so the table is created directly on the
    // server, outside the connection.
    create.setUrl(StandIn.url().replaceAll(".*Domain=([^;]*);.*", "https://$1/db/bprojs0001?a=API_CreateTable"));
    create.setMethod("POST");
    create.setBody("<qdbapi><usertoken>standin-user-token</usertoken><tname>Notes</tname></qdbapi>");
    assertTrue(create.send(HttpRequest.getClient("*")).contains("<newdbid>"));
    // The new table stays hidden until the cache is cleared, because table lists come from cached
    // metadata.
    assertFalse(connection.getMetaData().getTables(null, "Projects", "Notes", null).next());
    // A system procedure touches no QuickBase data, so it is callable without a licence.
    connection.prepareCall("{call SYS_CLEARMETADATACACHE(?)}").execute();
    assertTrue(connection.getMetaData().getTables(null, "Projects", "Notes", null).next());
  }

  @Test
  void listsProceduresAndEnforcesRequiredInputs() throws SQLException {
    DatabaseMetaData meta = connection.getMetaData();
    List<String> names = new ArrayList<String>();
    for (ResultSet rs = meta.getProcedures(null, null, "%"); rs.next(); ) {
      names.add(rs.getString("PROCEDURE_NAME"));
    }
    assertEquals(List.of("CreateSchema", "CreateSolution", "DeleteFile", "DownloadFile", "ExportQBLToRecord", "GetSolutionQBL",
        "ListSolutionChanges", "ManageGroupMembership", "UpdateSolution", "UploadFile"), names);
    ResultSet columns = meta.getProcedureColumns(null, null, "GetSolutionQBL", "%");
    List<String> parameters = new ArrayList<String>();
    while (columns.next()) {
      parameters.add(columns.getString("COLUMN_NAME") + " " + columns.getInt("COLUMN_TYPE"));
    }
    // COLUMN_TYPE 1 is procedureColumnIn and 3 is procedureColumnResult, so SolutionId is the only
    // input.
    assertEquals(List.of("SolutionId 1", "Success 3", "ErrorMessage 3", "QBL 3"), parameters);
    // Only two inputs are supplied, so execution fails naming the missing RecordId.
    SQLException e = assertThrows(SQLException.class, () -> call("{call DeleteFile('bprojs0002', 13)}").execute());
    assertTrue(e.getMessage().contains("requires the input RecordId"), e.getMessage());
    assertThrows(SQLException.class, () -> exec("EXEC NoSuchProcedure"));
  }

  @Test
  void savedReportHasItsOwnColumns() throws Exception {
    try (Connection reports = DriverManager.getConnection(StandIn.url() + "UserToken=standin-user-token;IncludeTableReports=true")) {
      // A saved report is queried like a table in its schema and exposes only its own three
      // columns.
      ResultSet rs = reports.createStatement().executeQuery("SELECT * FROM Sales.Customers_Report_Active_Gold");
      assertEquals(3, rs.getMetaData().getColumnCount());
      assertEquals("Customer_Code Name Tier", rs.getMetaData().getColumnName(1) + " " + rs.getMetaData().getColumnName(2)
          + " " + rs.getMetaData().getColumnName(3));
    }
  }
}
