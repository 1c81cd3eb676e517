/*
 * Checks DatabaseMetaData and the metadata cache on connections to the server StandIn.url() names.
 * Each test varies connection-string settings such as AdminOnly, Schema, IncludeTableReports, the
 * login and the certificate setting. The url is fetched once before all tests; meta opens a new
 * connection on each call. Each listing is flattened into strings by column for comparison.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Lists schemas, tables, views and columns from the QuickBase stand-in through DatabaseMetaData. */
class MetadataTest {
  /**
   * Connection-string prefix for every test: settings are appended straight after it. It holds
   * SSLServerCert=*; which the certificate test strips out.
   */
  static String url;

  @BeforeAll
  static void startStandIn() throws Exception {
    url = StandIn.url();
  }

  /**
   * Reads rs to the end and joins the named columns of each row with single spaces; a null value
   * is appended as the text null, as the Choices checks rely on.
   */
  static List<String> column(ResultSet rs, String... names) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next()) {
      StringBuilder value = new StringBuilder();
      for (String name : names) {
        value.append(value.length() == 0 ? "" : " ").append(rs.getString(name));
      }
      values.add(value.toString());
    }
    return values;
  }

  /**
   * Returns the metadata of a fresh connection, so each call sees only the settings passed in.
   */
  static DatabaseMetaData meta(String settings) throws SQLException {
    Connection connection = DriverManager.getConnection(url + settings);
    return connection.getMetaData();
  }

  @Test
  void listsSchemasHonouringAdminOnlyAndSchema() throws Exception {
    assertEquals(List.of("Information", "Projects", "Sales"),
        column(meta("UserToken=standin-user-token").getSchemas(), "TABLE_SCHEM"));
    // AdminOnly=true, passed inside Other, drops Projects from the schema list.
    assertEquals(List.of("Information", "Sales"),
        column(meta("UserToken=standin-user-token;Other=\"AdminOnly=true\"").getSchemas(), "TABLE_SCHEM"));
    // Schema acts as a LIKE pattern here: Proj% keeps only Projects.
    assertEquals(List.of("Projects"),
        column(meta("UserToken=standin-user-token;Schema=Proj%").getSchemas(), "TABLE_SCHEM"));
  }

  @Test
  void listsTablesWithATicketAndRefusesAWrongToken() throws Exception {
    // Logs in with user, password and application token instead of a user token; the listing must
    // still reach tables in all three schemas.
    DatabaseMetaData meta = meta("User=tester@example.com;Password=standin-password;ApplicationToken=standin-app-token");
    List<String> tables = column(meta.getTables(null, null, null, new String[] { "TABLE" }), "TABLE_SCHEM", "TABLE_NAME");
    assertTrue(tables.containsAll(List.of("Sales Customers", "Sales Orders", "Projects Tasks", "Information Apps")), tables.toString());
    // The server's refusal of a wrong token reaches the caller as an SQLException that carries its
    // message.
    SQLException wrong = assertThrows(SQLException.class,
        () -> meta("UserToken=wrong").getTables(null, "Sales", null, null));
    assertTrue(wrong.getMessage().contains("User token invalid"), wrong.getMessage());
  }

  @Test
  void listsReportsAsViewsOnlyWhenAsked() throws Exception {
    // Without IncludeTableReports no report tables are listed, even for a pattern that names
    // reports.
    assertEquals(List.of(), column(meta("UserToken=standin-user-token")
        .getTables(null, "Sales", "%_Report_%", null), "TABLE_NAME"));
    // With the setting on, reports are listed with TABLE_TYPE VIEW, named after their table with
    // _Report_ and the report name.
    List<String> views = column(meta("UserToken=standin-user-token;IncludeTableReports=true")
        .getTables(null, "Sales", "Customers%", new String[] { "VIEW" }), "TABLE_NAME", "TABLE_TYPE");
    assertTrue(views.contains("Customers_Report_List_All VIEW"), views.toString());
  }

  @Test
  void cachesATablesMetadataApartFromItsReports() throws Exception {
    Connection connection = DriverManager.getConnection(url + "UserToken=standin-user-token;IncludeTableReports=true");
    // The cache is reached through the driver's ConnectionHandle. Reading related metadata between
    // two getMetadata calls must not replace the table's own entry with a report.
    CatalogMetadataCache cache = ((ConnectionHandle) connection).getConnectionInfo().getMetadataCache();
    assertEquals("Customers", cache.getMetadata(null, "Sales", "Customers")[0].getName());
    assertTrue(cache.getRelatedMetadata(null, "Sales", "Customers")[0].getName().startsWith("Customers_Report_"));
    assertEquals("Customers", cache.getMetadata(null, "Sales", "Customers")[0].getName());
  }

  @Test
  void listsColumnsWithTypesKeysAndFieldProperties() throws Exception {
    DatabaseMetaData meta = meta("UserToken=standin-user-token");
    ResultSet rs = meta.getColumns(null, "Sales", "Customers", null);
    List<String> columns = column(rs, "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "IsKey", "NULLABLE", "FieldId", "Choices");
    // Each string is name, SQL type code, type name, key flag, nullability, field id and choices;
    // nullability 0 is columnNoNulls and 1 is columnNullable.
    assertTrue(columns.contains("Customer_Code " + Types.VARCHAR + " VARCHAR true 0 6 null"), columns.toString());
    assertTrue(columns.contains("Tier " + Types.VARCHAR + " VARCHAR false 1 10 Gold,Silver,Bronze"), columns.toString());
    assertTrue(columns.contains("Since " + Types.DATE + " DATE false 1 8 null"), columns.toString());
    assertTrue(columns.contains("Address_City " + Types.VARCHAR + " VARCHAR false 1 12 null"), columns.toString());
    // Only the key column Customer_Code is reported as primary key.
    assertEquals(List.of("Customer_Code"), column(meta.getPrimaryKeys(null, "Sales", "Customers"), "COLUMN_NAME"));
  }

  @Test
  void refusesTheSelfSignedCertificateUnlessAsked() {
    // Removing SSLServerCert=*; makes the connection check the server certificate, and the
    // handshake fails with a certificate error.
    SQLException refused = assertThrows(SQLException.class, () -> DriverManager.getConnection(
        url.replace("SSLServerCert=*;", "") + "UserToken=standin-user-token").getMetaData().getSchemas());
    assertTrue(refused.getMessage().contains("certif"), refused.getMessage());
  }
}
