package ZentaVan;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache database of a connection: the JDBC URL in CacheConnection, opened with the driver
 * class in CacheDriver (else the dialect's). With AutoCache, the records a SELECT reads from a
 * QuickBase table are kept in the cache table of the same name; with Offline, SELECTs read that
 * table instead of QuickBase.
 */
public class CacheConnection {
  private final ConnectionInfo connection;
  /**
   * Cache SQL is always built in MySQL syntax, whatever the cache database is.
   */
  private final BaseDialect dialect = new MySqlDialect();

  private CacheConnection(ConnectionInfo connection) {
    this.connection = connection;
  }

  /** The connection's cache, or null when it names no cache database or sets neither AutoCache nor Offline. */
  public static CacheConnection of(ConnectionInfo connection) {
    boolean used = connection.getBoolean("AutoCache", false) || connection.getBoolean("Offline", false);
    // Both are needed: a cache mode, and a non-empty CacheConnection URL.
    return used && !StringUtils.isEmpty(connection.getProperty("CacheConnection")) ? new CacheConnection(connection) : null;
  }

  public boolean isOffline() {
    return connection.getBoolean("Offline", false);
  }

  private Connection open() throws DriverException {
    String driver = connection.getProperty("CacheDriver");
    String url = connection.getProperty("CacheConnection");
    try {
      // Loading the class lets DriverManager register its driver before getConnection.
      Class.forName(StringUtils.isEmpty(driver) ? dialect.getDriverClassName() : driver);
    } catch (ClassNotFoundException e) {
      if (!StringUtils.isEmpty(driver)) {
        throw new DriverException("The CacheDriver class " + driver + " cannot be found.", e);
      }
      // Without the dialect's driver class, DriverManager may still have a driver for the URL.
    }
    try {
      return DriverManager.getConnection(url);
    } catch (SQLException e) {
      // The message keeps the URL only up to its first "?".
      throw new DriverException("Cannot connect to the cache database (CacheConnection " + url.replaceAll("\\?.*", "")
          + "): " + StringUtils.getMessage(e), e);
    }
  }

  /** The cache database's own spelling of a table named in any case; the name itself when it has none. */
  private static String spelling(Connection database, String table) throws SQLException {
    // Lists every table of the current catalog on each call; the first case-insensitive match
    // wins.
    try (ResultSet tables = database.getMetaData().getTables(database.getCatalog(), null, "%", null)) {
      while (tables.next()) {
        if (tables.getString("TABLE_NAME").equalsIgnoreCase(table)) {
          return tables.getString("TABLE_NAME");
        }
      }
    }
    return table;
  }

  /** The columns of a cache table, typed as the cache database gives them. */
  public FieldInfo[] getColumns(String table) throws DriverException {
    try (Connection database = open(); Statement statement = database.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + dialect.quoteIdentifier(spelling(database, table)) + " WHERE 1 = 0")) {
      ResultSetMetaData meta = rs.getMetaData();
      FieldInfo[] columns = new FieldInfo[meta.getColumnCount()];
      for (int i = 0; i < columns.length; i++) {
        columns[i] = new FieldInfo(meta.getColumnName(i + 1));
        int type = meta.getColumnType(i + 1);
        // BIT columns are typed as bool, and any other type takes its JDBCType name.
        columns[i].setDataType(type == Types.BIT ? "bool" : JDBCType.valueOf(type).getName());
      }
      return columns;
    } catch (SQLException e) {
      throw failure(table, e);
    }
  }

  /** The rows of a cache table, as the text a live read gives (dates in milliseconds). */
  public List<Map<String, String>> read(String table) throws DriverException {
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    try (Connection database = open(); Statement statement = database.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + dialect.quoteIdentifier(spelling(database, table)))) {
      while (rs.next()) {
        // LinkedHashMap keeps the columns in result order.
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          Object value = rs.getObject(i);
          // Null columns are left out of the row map rather than stored as null.
          if (value != null) {
            // Dates become epoch milliseconds. Decimals lose trailing zeros without exponent form:
            // 12.500 gives "12.5" and 100.00 gives "100".
            row.put(rs.getMetaData().getColumnName(i), value instanceof java.util.Date ? String.valueOf(((java.util.Date) value).getTime())
                : value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : value.toString());
          }
        }
        rows.add(row);
      }
      return rows;
    } catch (SQLException e) {
      throw failure(table, e);
    }
  }

  /**
   * With AutoCache, keeps the records read from a QuickBase table in the cache table of the same
   * name, created on first use with the table's columns and key. The rows go into a staging table,
   * and the dialect's upsert moves them over, overwriting the columns read of a record already
   * kept. Rows without the key (a count, a few columns) match no record and are not kept.
   */
  public void store(String table, FieldInfo[] columns, List<Map<String, String>> rows) throws DriverException {
    FieldInfo key = null;
    for (FieldInfo column : columns) {
      // The first key column wins; any later key columns are ignored.
      key = key == null && column.isKey() ? column : key;
    }
    // The first row decides: if it lacks a key value, nothing is stored.
    if (!connection.getBoolean("AutoCache", false) || key == null || rows.isEmpty() || rows.get(0).get(key.getName()) == null) {
      return;
    }
    StringBuilder definitions = new StringBuilder();
    List<FieldInfo> read = new ArrayList<FieldInfo>();
    List<String> names = new ArrayList<String>();
    for (FieldInfo column : columns) {
      // The table definition takes every column, but only the columns present in the first row are
      // inserted.
      definitions.append(dialect.quoteColumn(column.getName())).append(' ').append(typeOf(column)).append(", ");
      if (rows.get(0).containsKey(column.getName())) {
        read.add(column);
        names.add(column.getName());
      }
    }
    String target = dialect.quoteIdentifier(table);
    String staging = dialect.quoteIdentifier(table + "_staging");
    try (Connection database = open(); Statement statement = database.createStatement()) {
      // Created only once; the columns of an existing table are not changed to match.
      statement.execute("CREATE TABLE IF NOT EXISTS " + target + " (" + definitions + "PRIMARY KEY (" + dialect.quoteColumn(key.getName()) + "))");
      // A MySQL temporary table is seen only by this connection and goes when it closes. LIKE
      // copies the target's columns and key.
      statement.execute("CREATE TEMPORARY TABLE " + staging + " LIKE " + target);
      String quoted = String.join(", ", names.stream().map(dialect::quoteColumn).toArray(String[]::new));
      try (PreparedStatement insert = database.prepareStatement("INSERT INTO " + staging + " (" + quoted + ") VALUES ("
          + "?, ".repeat(names.size() - 1) + "?)")) {
        for (Map<String, String> row : rows) {
          for (int i = 0; i < read.size(); i++) {
            // Text is converted to each column's SQL type; a row missing a column binds null.
            insert.setObject(i + 1, BaseResultSet.convert(row.get(read.get(i).getName()), read.get(i).getSqlType()));
          }
          insert.addBatch();
        }
        insert.executeBatch();
      }
      // The upsert copies the staging rows into the target, overwriting only the read columns of
      // existing keys.
      statement.execute(dialect.buildUpsertSql(target, staging, names, read.stream().mapToInt(FieldInfo::getSqlType).toArray()));
      // If an earlier step fails, this is skipped and the staging table lasts until the connection
      // closes.
      statement.execute("DROP TEMPORARY TABLE " + staging);
    } catch (Exception e) {
      throw failure(table, e);
    }
  }

  /** The cache database's type of a column; a text key is a VARCHAR, as keys need a length. */
  private static String typeOf(FieldInfo column) {
    switch (column.getSqlType()) {
      case Types.VARCHAR:
        // A key needs a bounded length, so a text key is VARCHAR(255); other text is TEXT.
        return column.isKey() ? "VARCHAR(255)" : "TEXT";
      case Types.DECIMAL:
        // Up to 65 digits, 10 of them after the point.
        return "DECIMAL(65,10)";
      case Types.TIMESTAMP:
        // Millisecond precision, the same unit that read() gives dates in.
        return "DATETIME(3)";
      default:
        return JDBCType.valueOf(column.getSqlType()).getName();
    }
  }

  private static DriverException failure(String table, Exception e) {
    // A DriverException passes through unchanged, so the message from open() is kept.
    return e instanceof DriverException ? (DriverException) e
        : new DriverException("The cache table " + table + " cannot be used: " + StringUtils.getMessage(e), e);
  }
}
