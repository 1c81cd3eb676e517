/*
 * Executes through the inherited prepared-statement path; callResult copies the first result row
 * into a case-insensitive name map that every output getter reads. Outputs exist only after
 * callResult has run; before that, each getter throws as if there were no such output. Index
 * getters parse the SQL again to turn a ? position into a procedure parameter name using the
 * procedure's declared parameters, while name getters look the name up directly. wasNull reports
 * the last successful read. registerOutParameter only checks that the statement is open, and the
 * refused getters and every named setter throw SQLFeatureNotSupportedException.
 */
package ZentaVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * The driver's callable statement: {call Name(?, ...)} or EXEC Name @Input = ?, ... runs a
 * procedure script. A ? that stands for one of the script's outputs reads that output's value
 * (the first row's) after the call, as text, object, boolean or number; the other output types
 * and the named setters are refused.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement {
  /**
   * Passes NO_GENERATED_KEYS, so a call never asks for generated keys; type, concurrency and
   * holdability go to the prepared statement as given.
   */
  public BaseCallableStatement(String sql, ConnectionHandle connection, int resultSetType,
      int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    super(sql, connection, resultSetType, resultSetConcurrency, resultSetHoldability,
        NO_GENERATED_KEYS);
  }

  /**
   * Output values of the last call, keyed by result column name; CASE_INSENSITIVE_ORDER lets
   * getObject("amount") find a column named Amount.
   */
  private final Map<String, Object> outValues = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  /**
   * Whether the last value read through out() was null; it keeps its old value when a read throws
   * and is false before any read.
   */
  private boolean lastNull;

  /** Keeps the first row's values as the call's output values. */
  @Override
  protected ResultSet callResult(Result result) throws SQLException {
    // Cleared first, so a call that returns no rows leaves no outputs and a getter then throws
    // rather than returning the previous call's value.
    outValues.clear();
    // Stops at once when there are no rows. Example: columns Id, Name with rows [7, "a"] and [8,
    // "b"] give Id=7 and Name="a", and the second row is never looked at.
    for (int i = 0; !result.getRows().isEmpty() && i < result.getMetaData().length; i++) {
      // Two columns whose names match without case end with the later column's value.
      outValues.put(result.getMetaData()[i].getName(), result.getRows().get(0)[i]);
    }
    // The result still goes back as a ResultSet, so all of its rows stay readable besides the
    // outputs.
    return super.callResult(result);
  }

  /** The value of the named output after the call. */
  private Object out(String name) throws SQLException {
    // Checked before the lookup, so a closed statement reports that instead of a missing output.
    checkOpen();
    // A null name, or one the result had no column for, fails with the name in the message;
    // testing null first keeps it away from the case-insensitive comparator.
    if (name == null || !outValues.containsKey(name)) {
      throw new DriverException("The call returned no output " + name + ".");
    }
    Object value = outValues.get(name);
    // Set only after the lookup succeeds, so wasNull describes this read; an output that holds
    // null is found and returns null.
    lastNull = value == null;
    return value;
  }

  /** The value of the output the parameterIndex-th ? of the call stands for. */
  private Object out(int parameterIndex) throws SQLException {
    // The SQL is parsed again on each indexed read; text that is not a procedure call gives null.
    ProcedureCall call = QueryParser.parse(sql).getCall();
    if (call == null) {
      throw new DriverException("The statement is no procedure call.");
    }
    // The index is a position among the ? markers, as in getParameterMetaData; the call turns it
    // into a parameter name, which is then read like a named output.
    return out(call.parameterName(parameterIndex, ScriptDispatcher.getProcedureParameters(call.getName())));
  }

  /** The procedure parameters the call's ? markers stand for, in their order. */
  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    // Parsed the same way as out(int), so the metadata and indexed reads map each marker to the
    // same name.
    ProcedureCall call = QueryParser.parse(sql).getCall();
    if (call == null) {
      // Statements that are not calls get the plain prepared-statement metadata.
      return super.getParameterMetaData();
    }
    FieldInfo[] parameters = ScriptDispatcher.getProcedureParameters(call.getName());
    FieldList marked = new FieldList();
    // One entry per ? marker, counted from 1 like JDBC indexes, so entry i describes parameter i.
    for (int i = 1; i <= countParameters(); i++) {
      String name = call.parameterName(i, parameters);
      // The first declared parameter whose name matches without case supplies the details; a
      // marker that names nothing declared gets a FieldInfo carrying only its name.
      marked.add(java.util.Arrays.stream(parameters).filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(new FieldInfo(name)));
    }
    // The connection's class factory builds the metadata object from the list in marker order.
    return connection.getClassFactory().createCallableParameterMetaData(marked);
  }

  /**
   * One exception and message are shared by every refused getter and named setter; as a
   * SQLFeatureNotSupportedException, it can be told apart from a failed call.
   */
  private static SQLFeatureNotSupportedException notSupported() {
    return new SQLFeatureNotSupportedException(
        "This kind of output or named parameter is not supported.");
  }

  /**
   * Nothing is recorded: outputs are found by name in the first result row whatever sqlType says,
   * so registering is optional but still fails on a closed statement.
   */
  @Override
  public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
    checkOpen();
  }

  @Override
  public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
    checkOpen();
  }

  @Override
  public boolean wasNull() throws SQLException {
    // Reports the last out() read, not a result set column; false until a read has happened.
    return lastNull;
  }

  @Override
  public String getString(int parameterIndex) throws SQLException {
    Object value = out(parameterIndex);
    // Any output type comes back through toString, so a number 7 reads as "7".
    return value == null ? null : value.toString();
  }

  @Override
  public boolean getBoolean(int parameterIndex) throws SQLException {
    Object value = out(parameterIndex);
    // A Boolean is returned as is; anything else, null included, goes to StringUtils.toBoolean as
    // text, with false as its second argument.
    return value instanceof Boolean ? (Boolean) value : StringUtils.toBoolean(value == null ? null : value.toString(), false);
  }

  @Override
  public byte getByte(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public short getShort(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public int getInt(int parameterIndex) throws SQLException {
    // Narrows the long with a cast, so 4294967297 (2^32 + 1) reads as 1 with no error.
    return (int) getLong(parameterIndex);
  }

  @Override
  public long getLong(int parameterIndex) throws SQLException {
    Object value = out(parameterIndex);
    // A Number is truncated by longValue (12.9 gives 12), null gives 0 with wasNull true, and text
    // is trimmed before parsing (" 42 " gives 42); text such as "4.5" throws
    // NumberFormatException.
    return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString().trim());
  }

  @Override
  public float getFloat(int parameterIndex) throws SQLException {
    // Fractional outputs are refused here; getObject returns them unconverted.
    throw notSupported();
  }

  @Override
  public double getDouble(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
    throw notSupported();
  }

  @Override
  public byte[] getBytes(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Date getDate(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Time getTime(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Timestamp getTimestamp(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Object getObject(int parameterIndex) throws SQLException {
    // Returns the raw value with no conversion; this is the way to read types that the typed
    // getters refuse.
    return out(parameterIndex);
  }

  @Override
  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Object getObject(int parameterIndex, java.util.Map<String,Class<?>> map) throws SQLException {
    // Type maps are not applied, for either index or name.
    throw notSupported();
  }

  @Override
  public Ref getRef(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Blob getBlob(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Clob getClob(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Array getArray(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
    throw notSupported();
  }

  /**
   * Like the other overloads, this only checks that the statement is open; typeName is not kept.
   */
  @Override
  public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
    checkOpen();
  }

  /**
   * Named registration also checks only that the statement is open, though the named setters are
   * refused.
   */
  @Override
  public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
    checkOpen();
  }

  @Override
  public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
    checkOpen();
  }

  @Override
  public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
    checkOpen();
  }

  @Override
  public URL getURL(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setURL(String parameterName, URL val) throws SQLException {
    throw notSupported();
  }

  /**
   * Every named setter throws, so inputs can go in only by ? index through the PreparedStatement
   * setters.
   */
  @Override
  public void setNull(String parameterName, int sqlType) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBoolean(String parameterName, boolean x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setByte(String parameterName, byte x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setShort(String parameterName, short x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setInt(String parameterName, int x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setLong(String parameterName, long x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setFloat(String parameterName, float x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setDouble(String parameterName, double x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setString(String parameterName, String x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBytes(String parameterName, byte[] x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setDate(String parameterName, Date x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setTime(String parameterName, Time x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setObject(String parameterName, Object x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
    throw notSupported();
  }

  /**
   * Named getters skip the SQL parse and look the name up directly, so the name must be a result
   * column name, matched without regard to case.
   */
  @Override
  public String getString(String parameterName) throws SQLException {
    Object value = out(parameterName);
    return value == null ? null : value.toString();
  }

  @Override
  public boolean getBoolean(String parameterName) throws SQLException {
    Object value = out(parameterName);
    // Converts the same way as getBoolean(int); only the lookup differs.
    return value instanceof Boolean ? (Boolean) value : StringUtils.toBoolean(value == null ? null : value.toString(), false);
  }

  @Override
  public byte getByte(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public short getShort(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public int getInt(String parameterName) throws SQLException {
    // Casts the same way as getInt(int): values outside the int range wrap around.
    return (int) getLong(parameterName);
  }

  @Override
  public long getLong(String parameterName) throws SQLException {
    Object value = out(parameterName);
    // Text is trimmed and parsed as in getLong(int), and null yields 0.
    return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString().trim());
  }

  @Override
  public float getFloat(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public double getDouble(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public byte[] getBytes(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Date getDate(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Time getTime(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Timestamp getTimestamp(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Object getObject(String parameterName) throws SQLException {
    // Returns the stored first-row value just as the result held it.
    return out(parameterName);
  }

  @Override
  public BigDecimal getBigDecimal(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Object getObject(String parameterName, java.util.Map<String,Class<?>> map) throws SQLException {
    throw notSupported();
  }

  @Override
  public Ref getRef(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Blob getBlob(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Clob getClob(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Array getArray(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Date getDate(String parameterName, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public Time getTime(String parameterName, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
    throw notSupported();
  }

  @Override
  public URL getURL(String parameterName) throws SQLException {
    throw notSupported();
  }

  /**
   * Row ids are not offered for outputs, so both the index and the name form throw.
   */
  @Override
  public RowId getRowId(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public RowId getRowId(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setRowId(String parameterName, RowId x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNString(String parameterName, String value) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNClob(String parameterName, NClob value) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setClob(String parameterName, Reader reader, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public NClob getNClob(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public NClob getNClob(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
    throw notSupported();
  }

  @Override
  public SQLXML getSQLXML(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public SQLXML getSQLXML(String parameterName) throws SQLException {
    throw notSupported();
  }

  /**
   * National-character getters are refused even though getString reads the same stored values.
   */
  @Override
  public String getNString(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public String getNString(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Reader getNCharacterStream(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Reader getNCharacterStream(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public Reader getCharacterStream(int parameterIndex) throws SQLException {
    throw notSupported();
  }

  @Override
  public Reader getCharacterStream(String parameterName) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBlob(String parameterName, Blob x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setClob(String parameterName, Clob x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setClob(String parameterName, Reader reader) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
    throw notSupported();
  }

  @Override
  public void setNClob(String parameterName, Reader reader) throws SQLException {
    throw notSupported();
  }

  /**
   * Typed getObject is refused for both index and name; call getObject without a class and convert
   * the value.
   */
  @Override
  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
    throw notSupported();
  }

  @Override
  public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
    throw notSupported();
  }
}
