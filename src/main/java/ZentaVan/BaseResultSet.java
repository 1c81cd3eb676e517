/*
 * Exposes an in-memory list of rows, taken from a Result at construction, as a JDBC result set
 * that is read once from front to back. Every supported cell getter reaches the cells through
 * getValue, which checks that the set is open, the cursor is on a row and the column index is in
 * range, records wasNull, and converts the cell on each read with the static convert. Numeric,
 * date, byte and stream getters build on getNumber, getDateValue, getBytes and getString, and
 * label getters resolve through findColumn first. Positioning other than next, all updates and
 * several object types throw SQLFeatureNotSupportedException.
 */
package ZentaVan;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A forward-only, read-only result set over the rows of a Result. Values come from QuickBase as
 * text and are converted to the type of their column: numbers, checkbox booleans ("1", "true",
 * "yes") and dates given as milliseconds since 1970 (UNIXMILIS) or as ISO text.
 */
public class BaseResultSet implements ResultSet {
  /**
   * Closed by close, once; the row list and column metadata are taken from it at construction.
   */
  protected final Result result;
  /**
   * Used only to reach the class factory that builds the metadata object in getMetaData.
   */
  protected final ConnectionHandle connection;
  /**
   * Column i+1 of the result set is columns[i]; its name is what findColumn matches and its SQL
   * type drives conversion.
   */
  private final FieldInfo[] columns;
  /**
   * Each Object[] is one row with cells in column order; cells may be text, objects of other
   * types, or null.
   */
  private final List<Object[]> rows;
  /**
   * Cursor position: 0 before the first row, 1 to rows.size() on a row, rows.size()+1 once next
   * has passed the end.
   */
  private int row;
  private boolean closed;
  /**
   * Set by every getValue call, so wasNull reflects the last getter that read a cell, including
   * getters that map null to 0 or false.
   */
  private boolean wasNull;
  /**
   * Only stored and reported back; reading always goes through the whole rows list.
   */
  private int fetchSize;
  private Statement statement;

  /**
   * Reads the column metadata and the row list from the result once; the cursor starts before the
   * first row and the set starts open.
   */
  public BaseResultSet(Result result, ConnectionHandle connection) throws SQLException {
    this.result = result;
    this.connection = connection;
    this.columns = result.getMetaData();
    this.rows = result.getRows();
  }

  /** The statement that produced this result set, as getStatement reports it. */
  public void setStatement(Statement statement) {
    this.statement = statement;
  }

  private void checkOpen() throws SQLException {
    // next and every cell getter (through getValue) check this first, so reading or moving after
    // close throws instead of touching the closed Result.
    if (closed) {
      throw new DriverException("The result set is closed.");
    }
  }

  /** The current row's value of a column, converted to the column's type; null stays null. */
  protected Object getValue(int columnIndex) throws SQLException {
    checkOpen();
    // Row 0 (before next was called) and rows.size()+1 (after next returned false) both fail here,
    // as does any row of an empty result.
    if (row < 1 || row > rows.size()) {
      throw new DriverException("The result set is not on a row.");
    }
    if (columnIndex < 1 || columnIndex > columns.length) {
      throw new DriverException("Invalid column index " + columnIndex + ".");
    }
    // Conversion happens on each read, not once per row, so reading the same cell twice parses its
    // text twice; the 1-based indexes map to 0-based array slots.
    Object value = convert(rows.get(row - 1)[columnIndex - 1], columns[columnIndex - 1].getSqlType());
    wasNull = value == null;
    return value;
  }

  /** Converts a raw value to the Java type of a JDBC type; empty text of a non-text type is null. */
  public static Object convert(Object value, int sqlType) throws SQLException {
    // Non-text cells, including null, pass through unchanged, so a cell already holding an Integer
    // or Timestamp keeps its type whatever the column says.
    if (!(value instanceof String)) {
      return value;
    }
    String text = ((String) value).trim();
    // Only VARCHAR keeps blank text, and the default branch returns it untrimmed; every other
    // type, including text types such as CHAR that also land in default, turns blank text into
    // null.
    if (text.isEmpty() && sqlType != Types.VARCHAR) {
      return null;
    }
    try {
      switch (sqlType) {
        case Types.INTEGER:
          // Going through BigDecimal lets "12.0" or "1.2E1" become 12, while "12.5" or a value
          // beyond int range throws ArithmeticException, reported below as a conversion error.
          return Integer.valueOf(new BigDecimal(text).intValueExact());
        case Types.BIGINT:
          // The same exact parse for long: "9.0" gives 9, while a fraction or a value past long
          // range is an error.
          return Long.valueOf(new BigDecimal(text).longValueExact());
        case Types.DOUBLE:
          return Double.valueOf(text);
        case Types.DECIMAL:
          return new BigDecimal(text);
        case Types.BOOLEAN:
          // Any text other than "1", "true" or "yes" (case-insensitive for the words) is false
          // rather than an error, e.g. "0", "no" or "2".
          return Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true")
              || text.equalsIgnoreCase("yes"));
        case Types.DATE:
          // Both DATE and TIMESTAMP keep the full millisecond value from toMillis; DATE does not
          // cut the time of day off.
          return new Date(toMillis(text));
        case Types.TIMESTAMP:
          return new Timestamp(toMillis(text));
        case Types.TIME:
          // An all-digit value, optionally negative, is milliseconds since 1970; anything else
          // must be hh:mm:ss for Time.valueOf.
          return text.matches("-?\\d+") ? new Time(Long.parseLong(text)) : Time.valueOf(text);
        default:
          return value;
      }
    } catch (IllegalArgumentException | ArithmeticException e) {
      throw new DriverException("Cannot convert '" + text + "' to " + JDBCType.valueOf(sqlType) + ".");
    }
  }

  /**
   * Three forms: a signed run of digits is epoch milliseconds, and one too long for a long throws
   * NumberFormatException. Text of at most ten characters must be yyyy-[m]m-[d]d for Date.valueOf.
   * Longer text has T turned into a space and every Z removed, then goes to Timestamp.valueOf.
   * Both text forms are read in the JVM's default time zone.
   */
  private static long toMillis(String text) {
    if (text.matches("-?\\d+")) {
      return Long.parseLong(text);
    }
    if (text.length() <= 10) {
      return Date.valueOf(text).getTime();
    }
    // Text that still carries an offset such as +01:00, or that lacks the yyyy-mm-dd hh:mm:ss
    // layout, makes Timestamp.valueOf throw IllegalArgumentException, which callers turn into
    // DriverException.
    return Timestamp.valueOf(text.replace('T', ' ').replace("Z", "")).getTime();
  }

  @Override
  public boolean next() throws SQLException {
    checkOpen();
    // The cursor stops at rows.size()+1, so calling next again after it returned false keeps
    // returning false; with two rows the calls give true, true, false, false.
    if (row <= rows.size()) {
      row++;
    }
    return row <= rows.size();
  }

  @Override
  public void close() throws SQLException {
    // Closing twice is harmless: the Result is closed only on the first call.
    if (!closed) {
      closed = true;
      result.close();
    }
  }

  @Override
  public boolean isClosed() throws SQLException {
    return closed;
  }

  @Override
  public boolean wasNull() throws SQLException {
    return wasNull;
  }

  @Override
  public int findColumn(String columnLabel) throws SQLException {
    // Matches the column name, ignoring case; with duplicate names the leftmost column wins.
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getName().equalsIgnoreCase(columnLabel)) {
        return i + 1;
      }
    }
    throw new DriverException("Column '" + columnLabel + "' was not found in the result set.");
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    return getValue(columnIndex);
  }

  @Override
  public String getString(int columnIndex) throws SQLException {
    Object value = getValue(columnIndex);
    // toPlainString keeps large or small decimals out of exponent form: a value built from "1E+3"
    // prints as 1000, not 1E+3.
    if (value instanceof BigDecimal) {
      return ((BigDecimal) value).toPlainString();
    }
    if (value instanceof byte[]) {
      // Byte arrays come back as lowercase hex, two digits per byte.
      return java.util.HexFormat.of().formatHex((byte[]) value);
    }
    // Other objects use their own toString, e.g. a Timestamp prints as yyyy-mm-dd hh:mm:ss.f and a
    // Boolean as true or false.
    return value == null ? null : value.toString();
  }

  @Override
  public String getNString(int columnIndex) throws SQLException {
    return getString(columnIndex);
  }

  /**
   * Common route for all numeric getters: booleans become 1 or 0, dates become their epoch
   * milliseconds, and anything else is parsed from its trimmed text, so a VARCHAR holding "abc" or
   * a DOUBLE holding NaN throws.
   */
  private BigDecimal getNumber(int columnIndex) throws SQLException {
    Object value = getValue(columnIndex);
    if (value == null) {
      return null;
    }
    if (value instanceof Boolean) {
      return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
    }
    if (value instanceof java.util.Date) {
      return BigDecimal.valueOf(((java.util.Date) value).getTime());
    }
    try {
      return new BigDecimal(value.toString().trim());
    } catch (NumberFormatException e) {
      throw new DriverException("Cannot convert '" + value + "' to a number.");
    }
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    return getNumber(columnIndex);
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    // HALF_UP rounding: 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35.
    return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
  }

  @Override
  public boolean getBoolean(int columnIndex) throws SQLException {
    Object value = getValue(columnIndex);
    // A null cell reads as false; wasNull has already been set by getValue.
    if (value == null) {
      return false;
    }
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    String text = value.toString().trim();
    // Non-Boolean cells are true for true or yes in any case, or for numeric text that is not
    // zero: "2.5" is true, while "0.00" and "no" are false.
    return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes")
        || (text.matches("-?[\\d.]+") && new BigDecimal(text).signum() != 0);
  }

  @Override
  public byte getByte(int columnIndex) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    // byteValue keeps only the low bits of the integer part, so 3.9 gives 3 and 300 gives 44; null
    // gives 0 with wasNull true.
    return value == null ? 0 : value.byteValue();
  }

  @Override
  public short getShort(int columnIndex) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    return value == null ? 0 : value.shortValue();
  }

  @Override
  public int getInt(int columnIndex) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    // intValue truncates the fraction and keeps the low 32 bits, so a value past int range wraps
    // instead of failing, unlike convert's exact INTEGER parse.
    return value == null ? 0 : value.intValue();
  }

  @Override
  public long getLong(int columnIndex) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    return value == null ? 0 : value.longValue();
  }

  @Override
  public float getFloat(int columnIndex) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    // floatValue and doubleValue take the nearest representable value, so very long decimals lose
    // digits but do not throw; null gives 0.
    return value == null ? 0 : value.floatValue();
  }

  @Override
  public double getDouble(int columnIndex) throws SQLException {
    BigDecimal value = getNumber(columnIndex);
    return value == null ? 0 : value.doubleValue();
  }

  @Override
  public byte[] getBytes(int columnIndex) throws SQLException {
    Object value = getValue(columnIndex);
    // A byte-array cell is returned as the same array object. Any other value gives the UTF-8
    // bytes of its toString, e.g. Integer 12 gives the two bytes of "12".
    if (value == null || value instanceof byte[]) {
      return (byte[]) value;
    }
    return value.toString().getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Values already of a java.util.Date type, which includes java.sql Date, Time and Timestamp,
   * pass through. Anything else is read by toMillis from its trimmed text, so a number cell
   * holding 5 becomes 5 ms after 1970, and "true" throws.
   */
  private java.util.Date getDateValue(int columnIndex) throws SQLException {
    Object value = getValue(columnIndex);
    if (value == null || value instanceof java.util.Date) {
      return (java.util.Date) value;
    }
    try {
      return new Timestamp(toMillis(value.toString().trim()));
    } catch (IllegalArgumentException e) {
      throw new DriverException("Cannot convert '" + value + "' to a date.");
    }
  }

  @Override
  public Date getDate(int columnIndex) throws SQLException {
    java.util.Date value = getDateValue(columnIndex);
    // Built from the milliseconds of whatever getDateValue returns, so a TIMESTAMP cell can be
    // read as Date or Time and the other way round; the time of day stays in the millisecond
    // value.
    return value == null ? null : new Date(value.getTime());
  }

  @Override
  public Time getTime(int columnIndex) throws SQLException {
    java.util.Date value = getDateValue(columnIndex);
    return value == null ? null : new Time(value.getTime());
  }

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    java.util.Date value = getDateValue(columnIndex);
    return value == null ? null : new Timestamp(value.getTime());
  }

  /**
   * The Calendar argument is not used by this method or the two below; each returns the same value
   * as its one-argument form.
   */
  @Override
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    return getDate(columnIndex);
  }

  @Override
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    return getTime(columnIndex);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    return getTimestamp(columnIndex);
  }

  @Override
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    // Returns the same stream as getBinaryStream: the UTF-8 bytes of the value's text, or the raw
    // bytes of a byte-array cell.
    return getBinaryStream(columnIndex);
  }

  @Override
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    byte[] value = getBytes(columnIndex);
    return value == null ? null : new ByteArrayInputStream(value);
  }

  @Override
  public Reader getCharacterStream(int columnIndex) throws SQLException {
    String value = getString(columnIndex);
    // Reads from getString, so numbers, bytes and dates arrive in the text forms getString
    // produces.
    return value == null ? null : new StringReader(value);
  }

  @Override
  public Reader getNCharacterStream(int columnIndex) throws SQLException {
    return getCharacterStream(columnIndex);
  }

  @Override
  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
    // The type map is not used; the value is the plain getObject result.
    return getObject(columnIndex);
  }

  @Override
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    // Dispatches on the requested class to the matching getter, so Integer uses getInt truncation
    // and Boolean uses getBoolean's rules. Any other class, such as Float or Time, takes the raw
    // converted object, which must already be of that class or the cast fails.
    Object value;
    if (type == String.class) {
      value = getString(columnIndex);
    } else if (type == Integer.class) {
      value = getInt(columnIndex);
    } else if (type == Long.class) {
      value = getLong(columnIndex);
    } else if (type == Double.class) {
      value = getDouble(columnIndex);
    } else if (type == BigDecimal.class) {
      value = getBigDecimal(columnIndex);
    } else if (type == Boolean.class) {
      value = getBoolean(columnIndex);
    } else if (type == Date.class) {
      value = getDate(columnIndex);
    } else if (type == Timestamp.class) {
      value = getTimestamp(columnIndex);
    } else {
      value = getObject(columnIndex);
    }
    // Needed because the primitive getters return 0 or false for null; without this check a null
    // cell would come back as a boxed zero or false.
    if (wasNull) {
      return null;
    }
    try {
      return type.cast(value);
    } catch (ClassCastException e) {
      // The ClassCastException becomes a DriverException naming the 1-based column and the class
      // asked for.
      throw new DriverException("Cannot convert column " + columnIndex + " to " + type.getName() + ".");
    }
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    // Asks the connection's class factory for metadata on each call, passing this set's columns
    // and null for the last argument.
    return connection.getClassFactory().createResultSetMetaData(connection, columns, null);
  }

  @Override
  public Statement getStatement() throws SQLException {
    // Null unless setStatement was called.
    return statement;
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    // No warnings are ever collected here, so this always returns null and clearWarnings does
    // nothing.
    return null;
  }

  @Override
  public void clearWarnings() throws SQLException {
  }

  @Override
  public boolean isBeforeFirst() throws SQLException {
    // These four position tests are false on an empty result, whatever the cursor holds.
    return row == 0 && !rows.isEmpty();
  }

  @Override
  public boolean isAfterLast() throws SQLException {
    return row > rows.size() && !rows.isEmpty();
  }

  @Override
  public boolean isFirst() throws SQLException {
    return row == 1 && !rows.isEmpty();
  }

  @Override
  public boolean isLast() throws SQLException {
    // With one row, isFirst and isLast are both true while the cursor is on it.
    return row == rows.size() && !rows.isEmpty();
  }

  @Override
  public int getRow() throws SQLException {
    // Reports 0 both before the first row and after the last, and the 1-based row number in
    // between.
    return row <= rows.size() ? row : 0;
  }

  /**
   * One shared exception for every positioning call other than next, since the cursor only moves
   * forward.
   */
  private SQLException forwardOnly() {
    return new SQLFeatureNotSupportedException("The result set is forward-only.");
  }

  @Override
  public void beforeFirst() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public void afterLast() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean first() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean last() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean absolute(int row) throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean relative(int rows) throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean previous() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    // FETCH_FORWARD is accepted and changes nothing; any other direction throws.
    if (direction != FETCH_FORWARD) {
      throw forwardOnly();
    }
  }

  @Override
  public int getFetchDirection() throws SQLException {
    return FETCH_FORWARD;
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    this.fetchSize = rows;
  }

  @Override
  public int getFetchSize() throws SQLException {
    return fetchSize;
  }

  @Override
  public int getType() throws SQLException {
    return TYPE_FORWARD_ONLY;
  }

  @Override
  public int getConcurrency() throws SQLException {
    return CONCUR_READ_ONLY;
  }

  @Override
  public int getHoldability() throws SQLException {
    // A fixed answer; no commit or transaction state is consulted.
    return HOLD_CURSORS_OVER_COMMIT;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // unwrap and isWrapperFor succeed only for types that this object itself implements or
    // extends.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new DriverException("Not a wrapper for " + iface.getName() + ".");
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  /**
   * Each label-based method below resolves the label with findColumn, case-insensitively, then
   * delegates to its index-based form. An unknown label throws before any cell is read, and a
   * duplicated name reads the leftmost column.
   */
  @Override
  public String getString(String columnLabel) throws SQLException {
    return getString(findColumn(columnLabel));
  }

  @Override
  public boolean getBoolean(String columnLabel) throws SQLException {
    return getBoolean(findColumn(columnLabel));
  }

  @Override
  public byte getByte(String columnLabel) throws SQLException {
    return getByte(findColumn(columnLabel));
  }

  @Override
  public short getShort(String columnLabel) throws SQLException {
    return getShort(findColumn(columnLabel));
  }

  @Override
  public int getInt(String columnLabel) throws SQLException {
    return getInt(findColumn(columnLabel));
  }

  @Override
  public long getLong(String columnLabel) throws SQLException {
    return getLong(findColumn(columnLabel));
  }

  @Override
  public float getFloat(String columnLabel) throws SQLException {
    return getFloat(findColumn(columnLabel));
  }

  @Override
  public double getDouble(String columnLabel) throws SQLException {
    return getDouble(findColumn(columnLabel));
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    return getBigDecimal(findColumn(columnLabel), scale);
  }

  @Override
  public byte[] getBytes(String columnLabel) throws SQLException {
    return getBytes(findColumn(columnLabel));
  }

  @Override
  public Date getDate(String columnLabel) throws SQLException {
    return getDate(findColumn(columnLabel));
  }

  @Override
  public Time getTime(String columnLabel) throws SQLException {
    return getTime(findColumn(columnLabel));
  }

  @Override
  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  @Override
  public InputStream getAsciiStream(String columnLabel) throws SQLException {
    return getAsciiStream(findColumn(columnLabel));
  }

  @Override
  public InputStream getUnicodeStream(String columnLabel) throws SQLException {
    // Delegates to the index form, which throws SQLFeatureNotSupportedException, but only after
    // findColumn has found the label; an unknown label gives the not-found error instead.
    return getUnicodeStream(findColumn(columnLabel));
  }

  @Override
  public InputStream getBinaryStream(String columnLabel) throws SQLException {
    return getBinaryStream(findColumn(columnLabel));
  }

  @Override
  public Object getObject(String columnLabel) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  @Override
  public Reader getCharacterStream(String columnLabel) throws SQLException {
    return getCharacterStream(findColumn(columnLabel));
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return getBigDecimal(findColumn(columnLabel));
  }

  @Override
  public Object getObject(String columnLabel, Map<String,Class<?>> map) throws SQLException {
    return getObject(findColumn(columnLabel), map);
  }

  @Override
  public Ref getRef(String columnLabel) throws SQLException {
    // Like getUnicodeStream above, the Ref, Blob, Clob, Array, URL, RowId, NClob and SQLXML label
    // forms here reach index forms that throw SQLFeatureNotSupportedException.
    return getRef(findColumn(columnLabel));
  }

  @Override
  public Blob getBlob(String columnLabel) throws SQLException {
    return getBlob(findColumn(columnLabel));
  }

  @Override
  public Clob getClob(String columnLabel) throws SQLException {
    return getClob(findColumn(columnLabel));
  }

  @Override
  public Array getArray(String columnLabel) throws SQLException {
    return getArray(findColumn(columnLabel));
  }

  @Override
  public Date getDate(String columnLabel, Calendar cal) throws SQLException {
    return getDate(findColumn(columnLabel), cal);
  }

  @Override
  public Time getTime(String columnLabel, Calendar cal) throws SQLException {
    return getTime(findColumn(columnLabel), cal);
  }

  @Override
  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
    return getTimestamp(findColumn(columnLabel), cal);
  }

  @Override
  public URL getURL(String columnLabel) throws SQLException {
    return getURL(findColumn(columnLabel));
  }

  @Override
  public RowId getRowId(String columnLabel) throws SQLException {
    return getRowId(findColumn(columnLabel));
  }

  @Override
  public NClob getNClob(String columnLabel) throws SQLException {
    return getNClob(findColumn(columnLabel));
  }

  @Override
  public SQLXML getSQLXML(String columnLabel) throws SQLException {
    return getSQLXML(findColumn(columnLabel));
  }

  @Override
  public String getNString(String columnLabel) throws SQLException {
    return getNString(findColumn(columnLabel));
  }

  @Override
  public Reader getNCharacterStream(String columnLabel) throws SQLException {
    return getNCharacterStream(findColumn(columnLabel));
  }

  @Override
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return getObject(findColumn(columnLabel), type);
  }

  @Override
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    // Unsupported even for text cells; getAsciiStream and getCharacterStream are the readable
    // alternatives.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public String getCursorName() throws SQLException {
    // There is no named cursor; this always throws.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public boolean rowUpdated() throws SQLException {
    // Row-change detection is unsupported, matching the read-only concurrency reported by
    // getConcurrency.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public boolean rowInserted() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNull(int columnIndex) throws SQLException {
    // Every update method, by index or by label and with or without a length, throws
    // SQLFeatureNotSupportedException; rows can only be read.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateByte(int columnIndex, byte x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateShort(int columnIndex, short x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateInt(int columnIndex, int x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateLong(int columnIndex, long x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateFloat(int columnIndex, float x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateDouble(int columnIndex, double x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateString(int columnIndex, String x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBytes(int columnIndex, byte x[]) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateDate(int columnIndex, Date x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateTime(int columnIndex, Time x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateObject(int columnIndex, Object x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNull(String columnLabel) throws SQLException {
    // Label-based updates throw directly, without calling findColumn, so even an unknown label
    // gives the unsupported error.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBoolean(String columnLabel, boolean x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateByte(String columnLabel, byte x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateShort(String columnLabel, short x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateInt(String columnLabel, int x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateLong(String columnLabel, long x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateFloat(String columnLabel, float x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateDouble(String columnLabel, double x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateString(String columnLabel, String x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBytes(String columnLabel, byte x[]) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateDate(String columnLabel, Date x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateTime(String columnLabel, Time x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateObject(String columnLabel, Object x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void insertRow() throws SQLException {
    // Insert, update, delete, refresh and the insert-row moves all throw; there is no insert row,
    // and getConcurrency reports CONCUR_READ_ONLY.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateRow() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void deleteRow() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void refreshRow() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void cancelRowUpdates() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void moveToInsertRow() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public Ref getRef(int columnIndex) throws SQLException {
    // Ref, Blob, Clob, Array and URL values cannot be read by index; a client must use getString,
    // getBytes or the stream getters instead.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public Blob getBlob(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public Clob getClob(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public Array getArray(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public URL getURL(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateRef(int columnIndex, Ref x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateRef(String columnLabel, Ref x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBlob(int columnIndex, Blob x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBlob(String columnLabel, Blob x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateClob(int columnIndex, Clob x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateClob(String columnLabel, Clob x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateArray(int columnIndex, Array x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateArray(String columnLabel, Array x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public RowId getRowId(int columnIndex) throws SQLException {
    // RowId is not supported; rows are addressed here only by cursor position.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateRowId(int columnIndex, RowId x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateRowId(String columnLabel, RowId x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNString(int columnIndex, String nString) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNString(String columnLabel, String nString) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public NClob getNClob(int columnIndex) throws SQLException {
    // NClob and SQLXML reads are unsupported; getNString and getNCharacterStream give the text
    // instead.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public SQLXML getSQLXML(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    // The long-length stream updates below throw like the int-length ones above.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
    // The length-less update forms below, through updateNClob by label at the end, also throw.
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateClob(int columnIndex, Reader reader) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateClob(String columnLabel, Reader reader) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNClob(int columnIndex, Reader reader) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void updateNClob(String columnLabel, Reader reader) throws SQLException {
    // Like every updater here, this leaves the row list untouched and throws.
    throw new SQLFeatureNotSupportedException();
  }
}
