/*
 * Implements java.sql.ResultSet by calling the same method on the ResultSet given to the
 * constructor, with the caller's arguments unchanged, and returning that object's result or
 * letting its SQLException pass up. Only unwrap and isWrapperFor look at the wrapper itself first.
 * Cursor position, pending row updates, warnings and the closed state all live in the inner result
 * set. The wrapper adds no calls of its own between a caller's calls, so JDBC call orders still
 * hold exactly as the caller makes them, for example next before reading, or a getter before
 * wasNull.
 */
package ZentaVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The ResultSet handed to JDBC callers: it passes every call to the driver's own object.
 */
public class ResultSetWrapper implements ResultSet {
  /**
   * The only state of the wrapper, set once and never replaced. Each method reads it, so a null
   * given to the constructor only surfaces as a NullPointerException on the first call.
   */
  private final ResultSet resultSet;

  /**
   * The wrapper keeps the reference it is given. Closing it or moving its cursor elsewhere affects
   * this wrapper too.
   */
  public ResultSetWrapper(ResultSet resultSet) {
    this.resultSet = resultSet;
  }

  /**
   * Moves the inner cursor one row forward. In JDBC it starts before the first row, so a caller
   * needs one call here before any getter; false means the rows are used up.
   */
  @Override
  public boolean next() throws SQLException {
    return resultSet.next();
  }

  /**
   * Closes the inner result set. The wrapper keeps no closed flag of its own, so later calls reach
   * the closed object, and isClosed reports its state.
   */
  @Override
  public void close() throws SQLException {
    resultSet.close();
  }

  /**
   * Tells whether the column last read by a getter held SQL NULL. That column may differ from the
   * one a primitive getter turned into 0 or false. This works only because the wrapper makes no
   * calls of its own on the inner object between the caller's getter and this one.
   */
  @Override
  public boolean wasNull() throws SQLException {
    return resultSet.wasNull();
  }

  /**
   * JDBC column indexes start at 1: getString(1) reads the first column, and 0 or more than the
   * column count is an error of the inner result set.
   */
  @Override
  public String getString(int columnIndex) throws SQLException {
    return resultSet.getString(columnIndex);
  }

  @Override
  public boolean getBoolean(int columnIndex) throws SQLException {
    return resultSet.getBoolean(columnIndex);
  }

  @Override
  public byte getByte(int columnIndex) throws SQLException {
    return resultSet.getByte(columnIndex);
  }

  @Override
  public short getShort(int columnIndex) throws SQLException {
    return resultSet.getShort(columnIndex);
  }

  @Override
  public int getInt(int columnIndex) throws SQLException {
    return resultSet.getInt(columnIndex);
  }

  @Override
  public long getLong(int columnIndex) throws SQLException {
    return resultSet.getLong(columnIndex);
  }

  @Override
  public float getFloat(int columnIndex) throws SQLException {
    return resultSet.getFloat(columnIndex);
  }

  @Override
  public double getDouble(int columnIndex) throws SQLException {
    return resultSet.getDouble(columnIndex);
  }

  /**
   * Deprecated in JDBC in favor of the overload without scale. The scale is passed on unchanged
   * and the inner result set decides the rounding.
   */
  @Override
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    return resultSet.getBigDecimal(columnIndex, scale);
  }

  @Override
  public byte[] getBytes(int columnIndex) throws SQLException {
    return resultSet.getBytes(columnIndex);
  }

  @Override
  public Date getDate(int columnIndex) throws SQLException {
    return resultSet.getDate(columnIndex);
  }

  @Override
  public Time getTime(int columnIndex) throws SQLException {
    return resultSet.getTime(columnIndex);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    return resultSet.getTimestamp(columnIndex);
  }

  /**
   * Per JDBC, a returned stream should be read fully before the next getter call on this row. A
   * later getter may close it, and the wrapper does not buffer it.
   */
  @Override
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    return resultSet.getAsciiStream(columnIndex);
  }

  /**
   * Deprecated in JDBC; getCharacterStream is the replacement. It is still forwarded so that old
   * callers keep working.
   */
  @Override
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    return resultSet.getUnicodeStream(columnIndex);
  }

  @Override
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    return resultSet.getBinaryStream(columnIndex);
  }

  /**
   * The label overloads match getters by column label, not by position. JDBC matches labels
   * case-insensitively, and when two columns share a label the first is used.
   */
  @Override
  public String getString(String columnLabel) throws SQLException {
    return resultSet.getString(columnLabel);
  }

  @Override
  public boolean getBoolean(String columnLabel) throws SQLException {
    return resultSet.getBoolean(columnLabel);
  }

  @Override
  public byte getByte(String columnLabel) throws SQLException {
    return resultSet.getByte(columnLabel);
  }

  @Override
  public short getShort(String columnLabel) throws SQLException {
    return resultSet.getShort(columnLabel);
  }

  @Override
  public int getInt(String columnLabel) throws SQLException {
    return resultSet.getInt(columnLabel);
  }

  @Override
  public long getLong(String columnLabel) throws SQLException {
    return resultSet.getLong(columnLabel);
  }

  @Override
  public float getFloat(String columnLabel) throws SQLException {
    return resultSet.getFloat(columnLabel);
  }

  @Override
  public double getDouble(String columnLabel) throws SQLException {
    return resultSet.getDouble(columnLabel);
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    return resultSet.getBigDecimal(columnLabel, scale);
  }

  @Override
  public byte[] getBytes(String columnLabel) throws SQLException {
    return resultSet.getBytes(columnLabel);
  }

  @Override
  public Date getDate(String columnLabel) throws SQLException {
    return resultSet.getDate(columnLabel);
  }

  @Override
  public Time getTime(String columnLabel) throws SQLException {
    return resultSet.getTime(columnLabel);
  }

  @Override
  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return resultSet.getTimestamp(columnLabel);
  }

  @Override
  public InputStream getAsciiStream(String columnLabel) throws SQLException {
    return resultSet.getAsciiStream(columnLabel);
  }

  @Override
  public InputStream getUnicodeStream(String columnLabel) throws SQLException {
    return resultSet.getUnicodeStream(columnLabel);
  }

  @Override
  public InputStream getBinaryStream(String columnLabel) throws SQLException {
    return resultSet.getBinaryStream(columnLabel);
  }

  /**
   * Warnings come from the inner result set and pile up until clearWarnings or the next row is
   * read, as the JDBC contract says.
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    return resultSet.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException {
    resultSet.clearWarnings();
  }

  /**
   * The name a positioned UPDATE or DELETE would use to name this cursor. It is whatever the inner
   * result set gives, which may be null.
   */
  @Override
  public String getCursorName() throws SQLException {
    return resultSet.getCursorName();
  }

  /**
   * Returns the inner object's metadata as it is. It is not wrapped in ResultSetMetaDataWrapper
   * here, so callers get the inner metadata type directly.
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    return resultSet.getMetaData();
  }

  /**
   * The Java type of the returned object is chosen by the inner result set from the column's SQL
   * type. The wrapper does no conversion.
   */
  @Override
  public Object getObject(int columnIndex) throws SQLException {
    return resultSet.getObject(columnIndex);
  }

  @Override
  public Object getObject(String columnLabel) throws SQLException {
    return resultSet.getObject(columnLabel);
  }

  /**
   * Turns a label into the 1-based index that the int overloads take. A caller can look the index
   * up once and then read each row by position.
   */
  @Override
  public int findColumn(String columnLabel) throws SQLException {
    return resultSet.findColumn(columnLabel);
  }

  /**
   * The Reader is the inner result set's own, so the same read-before-next-getter rule as for the
   * byte streams holds.
   */
  @Override
  public Reader getCharacterStream(int columnIndex) throws SQLException {
    return resultSet.getCharacterStream(columnIndex);
  }

  @Override
  public Reader getCharacterStream(String columnLabel) throws SQLException {
    return resultSet.getCharacterStream(columnLabel);
  }

  /**
   * Unlike the deprecated overload above, this one leaves the scale to the column's value.
   */
  @Override
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    return resultSet.getBigDecimal(columnIndex);
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return resultSet.getBigDecimal(columnLabel);
  }

  /**
   * These position tests and the moves below work only on scrollable result sets, as getType
   * reports. On a forward-only one, JDBC lets the inner result set throw SQLException.
   */
  @Override
  public boolean isBeforeFirst() throws SQLException {
    return resultSet.isBeforeFirst();
  }

  @Override
  public boolean isAfterLast() throws SQLException {
    return resultSet.isAfterLast();
  }

  @Override
  public boolean isFirst() throws SQLException {
    return resultSet.isFirst();
  }

  @Override
  public boolean isLast() throws SQLException {
    return resultSet.isLast();
  }

  /**
   * Moves the inner cursor to just before the first row, so the next call to next lands on row 1
   * again.
   */
  @Override
  public void beforeFirst() throws SQLException {
    resultSet.beforeFirst();
  }

  @Override
  public void afterLast() throws SQLException {
    resultSet.afterLast();
  }

  /**
   * Returns false when there are no rows, leaving the cursor where JDBC places it for an empty
   * set.
   */
  @Override
  public boolean first() throws SQLException {
    return resultSet.first();
  }

  @Override
  public boolean last() throws SQLException {
    return resultSet.last();
  }

  @Override
  public int getRow() throws SQLException {
    return resultSet.getRow();
  }

  /**
   * JDBC rows count from 1 and negative values count from the end. absolute(1) is the first row,
   * absolute(-1) the last, and absolute(0) lands before the first row.
   */
  @Override
  public boolean absolute(int row) throws SQLException {
    return resultSet.absolute(row);
  }

  /**
   * Moves by an offset from the current row: relative(-1) equals previous and relative(0) stays
   * put. A move past either end leaves the cursor before the first row or after the last.
   */
  @Override
  public boolean relative(int rows) throws SQLException {
    return resultSet.relative(rows);
  }

  @Override
  public boolean previous() throws SQLException {
    return resultSet.previous();
  }

  /**
   * Only a hint to the inner result set about the order rows will mostly be read in, with
   * FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN.
   */
  @Override
  public void setFetchDirection(int direction) throws SQLException {
    resultSet.setFetchDirection(direction);
  }

  @Override
  public int getFetchDirection() throws SQLException {
    return resultSet.getFetchDirection();
  }

  /**
   * A hint for how many rows to fetch at once; 0 leaves the choice to the inner result set.
   * Nothing here depends on the value.
   */
  @Override
  public void setFetchSize(int rows) throws SQLException {
    resultSet.setFetchSize(rows);
  }

  @Override
  public int getFetchSize() throws SQLException {
    return resultSet.getFetchSize();
  }

  /**
   * Reports TYPE_FORWARD_ONLY or a scrollable type. The scrolling methods above and below rely on
   * it.
   */
  @Override
  public int getType() throws SQLException {
    return resultSet.getType();
  }

  /**
   * CONCUR_READ_ONLY means the update and row methods below are expected to throw SQLException on
   * the inner result set.
   */
  @Override
  public int getConcurrency() throws SQLException {
    return resultSet.getConcurrency();
  }

  /**
   * Whether the current row was seen to change. Per JDBC the answer depends on whether the inner
   * result set can detect such changes at all.
   */
  @Override
  public boolean rowUpdated() throws SQLException {
    return resultSet.rowUpdated();
  }

  @Override
  public boolean rowInserted() throws SQLException {
    return resultSet.rowInserted();
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    return resultSet.rowDeleted();
  }

  /**
   * The update methods change only the current row, or the insert row, in the inner result set.
   * They reach the data only through updateRow or insertRow, and moving the cursor first drops
   * them.
   */
  @Override
  public void updateNull(int columnIndex) throws SQLException {
    resultSet.updateNull(columnIndex);
  }

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    resultSet.updateBoolean(columnIndex, x);
  }

  @Override
  public void updateByte(int columnIndex, byte x) throws SQLException {
    resultSet.updateByte(columnIndex, x);
  }

  @Override
  public void updateShort(int columnIndex, short x) throws SQLException {
    resultSet.updateShort(columnIndex, x);
  }

  @Override
  public void updateInt(int columnIndex, int x) throws SQLException {
    resultSet.updateInt(columnIndex, x);
  }

  @Override
  public void updateLong(int columnIndex, long x) throws SQLException {
    resultSet.updateLong(columnIndex, x);
  }

  @Override
  public void updateFloat(int columnIndex, float x) throws SQLException {
    resultSet.updateFloat(columnIndex, x);
  }

  @Override
  public void updateDouble(int columnIndex, double x) throws SQLException {
    resultSet.updateDouble(columnIndex, x);
  }

  @Override
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    resultSet.updateBigDecimal(columnIndex, x);
  }

  @Override
  public void updateString(int columnIndex, String x) throws SQLException {
    resultSet.updateString(columnIndex, x);
  }

  @Override
  public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    resultSet.updateBytes(columnIndex, x);
  }

  @Override
  public void updateDate(int columnIndex, Date x) throws SQLException {
    resultSet.updateDate(columnIndex, x);
  }

  @Override
  public void updateTime(int columnIndex, Time x) throws SQLException {
    resultSet.updateTime(columnIndex, x);
  }

  @Override
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
    resultSet.updateTimestamp(columnIndex, x);
  }

  /**
   * The int-length overloads are kept from older JDBC. The long-length ones further down do the
   * same for larger values, and both are forwarded as they are.
   */
  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    resultSet.updateAsciiStream(columnIndex, x, length);
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    resultSet.updateBinaryStream(columnIndex, x, length);
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    resultSet.updateCharacterStream(columnIndex, x, length);
  }

  /**
   * For a numeric or decimal value the third argument is the scale; for a stream or reader it is
   * the length.
   */
  @Override
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
    resultSet.updateObject(columnIndex, x, scaleOrLength);
  }

  @Override
  public void updateObject(int columnIndex, Object x) throws SQLException {
    resultSet.updateObject(columnIndex, x);
  }

  @Override
  public void updateNull(String columnLabel) throws SQLException {
    resultSet.updateNull(columnLabel);
  }

  @Override
  public void updateBoolean(String columnLabel, boolean x) throws SQLException {
    resultSet.updateBoolean(columnLabel, x);
  }

  @Override
  public void updateByte(String columnLabel, byte x) throws SQLException {
    resultSet.updateByte(columnLabel, x);
  }

  @Override
  public void updateShort(String columnLabel, short x) throws SQLException {
    resultSet.updateShort(columnLabel, x);
  }

  @Override
  public void updateInt(String columnLabel, int x) throws SQLException {
    resultSet.updateInt(columnLabel, x);
  }

  @Override
  public void updateLong(String columnLabel, long x) throws SQLException {
    resultSet.updateLong(columnLabel, x);
  }

  @Override
  public void updateFloat(String columnLabel, float x) throws SQLException {
    resultSet.updateFloat(columnLabel, x);
  }

  @Override
  public void updateDouble(String columnLabel, double x) throws SQLException {
    resultSet.updateDouble(columnLabel, x);
  }

  @Override
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
    resultSet.updateBigDecimal(columnLabel, x);
  }

  @Override
  public void updateString(String columnLabel, String x) throws SQLException {
    resultSet.updateString(columnLabel, x);
  }

  @Override
  public void updateBytes(String columnLabel, byte[] x) throws SQLException {
    resultSet.updateBytes(columnLabel, x);
  }

  @Override
  public void updateDate(String columnLabel, Date x) throws SQLException {
    resultSet.updateDate(columnLabel, x);
  }

  @Override
  public void updateTime(String columnLabel, Time x) throws SQLException {
    resultSet.updateTime(columnLabel, x);
  }

  @Override
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
    resultSet.updateTimestamp(columnLabel, x);
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
    resultSet.updateAsciiStream(columnLabel, x, length);
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
    resultSet.updateBinaryStream(columnLabel, x, length);
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
    resultSet.updateCharacterStream(columnLabel, reader, length);
  }

  @Override
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
    resultSet.updateObject(columnLabel, x, scaleOrLength);
  }

  @Override
  public void updateObject(String columnLabel, Object x) throws SQLException {
    resultSet.updateObject(columnLabel, x);
  }

  /**
   * Writes the insert row, filled by update calls after moveToInsertRow, into the inner result set
   * and its data.
   */
  @Override
  public void insertRow() throws SQLException {
    resultSet.insertRow();
  }

  /**
   * Sends the current row's pending updates. Without this call, the update calls above have no
   * lasting effect.
   */
  @Override
  public void updateRow() throws SQLException {
    resultSet.updateRow();
  }

  @Override
  public void deleteRow() throws SQLException {
    resultSet.deleteRow();
  }

  /**
   * Reloads the current row from its source. Per JDBC, updates made to that row and not yet sent
   * by updateRow are lost.
   */
  @Override
  public void refreshRow() throws SQLException {
    resultSet.refreshRow();
  }

  /**
   * Drops pending updates to the current row. It must come before updateRow to have any effect.
   */
  @Override
  public void cancelRowUpdates() throws SQLException {
    resultSet.cancelRowUpdates();
  }

  /**
   * Per JDBC the inner result set remembers the current row, and moveToCurrentRow returns to it
   * after the insert row has been built and sent.
   */
  @Override
  public void moveToInsertRow() throws SQLException {
    resultSet.moveToInsertRow();
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    resultSet.moveToCurrentRow();
  }

  /**
   * The statement of the inner result set, returned as it is and not wrapped by this class; it may
   * be null.
   */
  @Override
  public Statement getStatement() throws SQLException {
    return resultSet.getStatement();
  }

  /**
   * The map picks custom Java classes for SQL user-defined types. It is passed on unchanged.
   */
  @Override
  public Object getObject(int columnIndex, Map<String,Class<?>> map) throws SQLException {
    return resultSet.getObject(columnIndex, map);
  }

  @Override
  public Ref getRef(int columnIndex) throws SQLException {
    return resultSet.getRef(columnIndex);
  }

  @Override
  public Blob getBlob(int columnIndex) throws SQLException {
    return resultSet.getBlob(columnIndex);
  }

  @Override
  public Clob getClob(int columnIndex) throws SQLException {
    return resultSet.getClob(columnIndex);
  }

  @Override
  public Array getArray(int columnIndex) throws SQLException {
    return resultSet.getArray(columnIndex);
  }

  @Override
  public Object getObject(String columnLabel, Map<String,Class<?>> map) throws SQLException {
    return resultSet.getObject(columnLabel, map);
  }

  @Override
  public Ref getRef(String columnLabel) throws SQLException {
    return resultSet.getRef(columnLabel);
  }

  @Override
  public Blob getBlob(String columnLabel) throws SQLException {
    return resultSet.getBlob(columnLabel);
  }

  @Override
  public Clob getClob(String columnLabel) throws SQLException {
    return resultSet.getClob(columnLabel);
  }

  @Override
  public Array getArray(String columnLabel) throws SQLException {
    return resultSet.getArray(columnLabel);
  }

  /**
   * The calendar gives the time zone used to build the value when the source stores none. Without
   * it, JDBC uses the JVM default zone.
   */
  @Override
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    return resultSet.getDate(columnIndex, cal);
  }

  @Override
  public Date getDate(String columnLabel, Calendar cal) throws SQLException {
    return resultSet.getDate(columnLabel, cal);
  }

  @Override
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    return resultSet.getTime(columnIndex, cal);
  }

  @Override
  public Time getTime(String columnLabel, Calendar cal) throws SQLException {
    return resultSet.getTime(columnLabel, cal);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    return resultSet.getTimestamp(columnIndex, cal);
  }

  @Override
  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
    return resultSet.getTimestamp(columnLabel, cal);
  }

  /**
   * Per JDBC, a value that is not a well-formed URL makes the inner result set throw SQLException.
   */
  @Override
  public URL getURL(int columnIndex) throws SQLException {
    return resultSet.getURL(columnIndex);
  }

  @Override
  public URL getURL(String columnLabel) throws SQLException {
    return resultSet.getURL(columnLabel);
  }

  @Override
  public void updateRef(int columnIndex, Ref x) throws SQLException {
    resultSet.updateRef(columnIndex, x);
  }

  @Override
  public void updateRef(String columnLabel, Ref x) throws SQLException {
    resultSet.updateRef(columnLabel, x);
  }

  @Override
  public void updateBlob(int columnIndex, Blob x) throws SQLException {
    resultSet.updateBlob(columnIndex, x);
  }

  @Override
  public void updateBlob(String columnLabel, Blob x) throws SQLException {
    resultSet.updateBlob(columnLabel, x);
  }

  @Override
  public void updateClob(int columnIndex, Clob x) throws SQLException {
    resultSet.updateClob(columnIndex, x);
  }

  @Override
  public void updateClob(String columnLabel, Clob x) throws SQLException {
    resultSet.updateClob(columnLabel, x);
  }

  @Override
  public void updateArray(int columnIndex, Array x) throws SQLException {
    resultSet.updateArray(columnIndex, x);
  }

  @Override
  public void updateArray(String columnLabel, Array x) throws SQLException {
    resultSet.updateArray(columnLabel, x);
  }

  /**
   * Row ids come from the inner result set, and JDBC lets it throw when it has no such ids.
   */
  @Override
  public RowId getRowId(int columnIndex) throws SQLException {
    return resultSet.getRowId(columnIndex);
  }

  @Override
  public RowId getRowId(String columnLabel) throws SQLException {
    return resultSet.getRowId(columnLabel);
  }

  @Override
  public void updateRowId(int columnIndex, RowId x) throws SQLException {
    resultSet.updateRowId(columnIndex, x);
  }

  @Override
  public void updateRowId(String columnLabel, RowId x) throws SQLException {
    resultSet.updateRowId(columnLabel, x);
  }

  /**
   * Either HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT, telling whether a commit closes
   * the inner result set.
   */
  @Override
  public int getHoldability() throws SQLException {
    return resultSet.getHoldability();
  }

  /**
   * Reflects the inner result set, since close is forwarded and the wrapper tracks nothing itself.
   */
  @Override
  public boolean isClosed() throws SQLException {
    return resultSet.isClosed();
  }

  /**
   * The N methods are the national-character versions of the string and reader methods above,
   * forwarded the same way.
   */
  @Override
  public void updateNString(int columnIndex, String nString) throws SQLException {
    resultSet.updateNString(columnIndex, nString);
  }

  @Override
  public void updateNString(String columnLabel, String nString) throws SQLException {
    resultSet.updateNString(columnLabel, nString);
  }

  @Override
  public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
    resultSet.updateNClob(columnIndex, nClob);
  }

  @Override
  public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
    resultSet.updateNClob(columnLabel, nClob);
  }

  @Override
  public NClob getNClob(int columnIndex) throws SQLException {
    return resultSet.getNClob(columnIndex);
  }

  @Override
  public NClob getNClob(String columnLabel) throws SQLException {
    return resultSet.getNClob(columnLabel);
  }

  @Override
  public SQLXML getSQLXML(int columnIndex) throws SQLException {
    return resultSet.getSQLXML(columnIndex);
  }

  @Override
  public SQLXML getSQLXML(String columnLabel) throws SQLException {
    return resultSet.getSQLXML(columnLabel);
  }

  @Override
  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
    resultSet.updateSQLXML(columnIndex, xmlObject);
  }

  @Override
  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
    resultSet.updateSQLXML(columnLabel, xmlObject);
  }

  @Override
  public String getNString(int columnIndex) throws SQLException {
    return resultSet.getNString(columnIndex);
  }

  @Override
  public String getNString(String columnLabel) throws SQLException {
    return resultSet.getNString(columnLabel);
  }

  @Override
  public Reader getNCharacterStream(int columnIndex) throws SQLException {
    return resultSet.getNCharacterStream(columnIndex);
  }

  @Override
  public Reader getNCharacterStream(String columnLabel) throws SQLException {
    return resultSet.getNCharacterStream(columnLabel);
  }

  /**
   * The long-length overloads follow, from JDBC 4. The length is passed on unchanged, and the
   * inner result set decides how a short stream is handled.
   */
  @Override
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    resultSet.updateNCharacterStream(columnIndex, x, length);
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
    resultSet.updateNCharacterStream(columnLabel, reader, length);
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
    resultSet.updateAsciiStream(columnIndex, x, length);
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
    resultSet.updateBinaryStream(columnIndex, x, length);
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    resultSet.updateCharacterStream(columnIndex, x, length);
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
    resultSet.updateAsciiStream(columnLabel, x, length);
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
    resultSet.updateBinaryStream(columnLabel, x, length);
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
    resultSet.updateCharacterStream(columnLabel, reader, length);
  }

  @Override
  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
    resultSet.updateBlob(columnIndex, inputStream, length);
  }

  @Override
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
    resultSet.updateBlob(columnLabel, inputStream, length);
  }

  @Override
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
    resultSet.updateClob(columnIndex, reader, length);
  }

  @Override
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
    resultSet.updateClob(columnLabel, reader, length);
  }

  @Override
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
    resultSet.updateNClob(columnIndex, reader, length);
  }

  @Override
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
    resultSet.updateNClob(columnLabel, reader, length);
  }

  /**
   * The overloads with no length read the stream or reader to its end. The caller must not close
   * it before updateRow or insertRow.
   */
  @Override
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
    resultSet.updateNCharacterStream(columnIndex, x);
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
    resultSet.updateNCharacterStream(columnLabel, reader);
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
    resultSet.updateAsciiStream(columnIndex, x);
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
    resultSet.updateBinaryStream(columnIndex, x);
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
    resultSet.updateCharacterStream(columnIndex, x);
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
    resultSet.updateAsciiStream(columnLabel, x);
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
    resultSet.updateBinaryStream(columnLabel, x);
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
    resultSet.updateCharacterStream(columnLabel, reader);
  }

  @Override
  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
    resultSet.updateBlob(columnIndex, inputStream);
  }

  @Override
  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
    resultSet.updateBlob(columnLabel, inputStream);
  }

  @Override
  public void updateClob(int columnIndex, Reader reader) throws SQLException {
    resultSet.updateClob(columnIndex, reader);
  }

  @Override
  public void updateClob(String columnLabel, Reader reader) throws SQLException {
    resultSet.updateClob(columnLabel, reader);
  }

  @Override
  public void updateNClob(int columnIndex, Reader reader) throws SQLException {
    resultSet.updateNClob(columnIndex, reader);
  }

  @Override
  public void updateNClob(String columnLabel, Reader reader) throws SQLException {
    resultSet.updateNClob(columnLabel, reader);
  }

  /**
   * Converts the column to the given Java class, a JDBC 4.1 method. A type the inner result set
   * cannot convert to makes it throw SQLException.
   */
  @Override
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    return resultSet.getObject(columnIndex, type);
  }

  @Override
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return resultSet.getObject(columnLabel, type);
  }

  /**
   * The wrapper is tested first, so unwrap(ResultSet.class) returns this wrapper and never the
   * inner result set. Only a type the wrapper does not implement is asked of the inner object.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    return resultSet.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Agrees with unwrap: true for any type this wrapper is an instance of, otherwise the inner
    // result set's answer.
    return iface.isInstance(this) || resultSet.isWrapperFor(iface);
  }
}
