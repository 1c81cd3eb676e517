/*
 * Builds one MySQL column definition per driver field, in field order, from its java.sql.Types
 * value. Integer and floating kinds get binary collation 63, which ColumnInfo reports as the
 * binary flag.
 */
package ZentaVan;

import java.sql.Types;

/**
 * Turns the driver's result columns into MySQL column definitions.
 */
final class ColumnInfoFactory {
  private ColumnInfoFactory() {
  }

  public static ColumnInfo[] fromMetaData(FieldInfo[] fields) {
    ColumnInfo[] columns = new ColumnInfo[fields.length];
    for (int i = 0; i < fields.length; i++) {
      columns[i] = fromSqlType(fields[i].getName(), fields[i].getSqlType());
    }
    return columns;
  }

  /** The MySQL type of a java.sql.Types value; text for anything not numeric. */
  public static ColumnInfo fromSqlType(String name, int sqlType) {
    switch (sqlType) {
      case Types.BOOLEAN: case Types.BIT: case Types.TINYINT:
        return new ColumnInfo("", name, 1, 4, 63);
      case Types.SMALLINT:
        return new ColumnInfo("", name, 2, 6, 63);
      case Types.INTEGER:
        return new ColumnInfo("", name, 3, 11, 63);
      case Types.BIGINT:
        return new ColumnInfo("", name, 8, 20, 63);
      // DECIMAL and NUMERIC share type 5, so ColumnInfo.getDecimals gives them 31 as well.
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
        return new ColumnInfo("", name, 5, 22, 63);
      default:
        // Every unlisted type, dates included, becomes a text column of length 65535 in the
        // protocol's collation.
        return new ColumnInfo("", name, 253, 65535, ProtocolConstants.COLLATION);
    }
  }
}
