package ZentaVan;

import java.sql.Types;
import java.util.Hashtable;

/**
 * A column of a table or a result: its name, the name of the source column, its JDBC type and
 * QuickBase type, and named attributes such as the QuickBase field properties.
 */
public class FieldInfo implements FieldMetadata {
  private String name;
  private String columnName;
  /**
   * A new column is text (string, VARCHAR) and nullable until set otherwise.
   */
  private String dataType = "string";
  private int sqlType = Types.VARCHAR;
  private boolean key;
  private boolean nullable = true;
  private final Hashtable<String, String> attributes = new Hashtable<String, String>();
  /** The choices of a multiple-choice field, joined with commas. */
  public String choices;

  public FieldInfo(String name) {
    // The source column name defaults to the column's own name.
    this(name, name);
  }

  public FieldInfo(String name, String columnName) {
    this.name = name;
    this.columnName = columnName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getColumnName() {
    return columnName;
  }

  public boolean isKey() {
    return key;
  }

  public void setKey(boolean key) {
    this.key = key;
  }

  public boolean isNullable() {
    return nullable;
  }

  public void setNullable(boolean nullable) {
    this.nullable = nullable;
  }

  public int getSqlType() {
    return sqlType;
  }

  public String getDataType() {
    return dataType;
  }

  /** Sets the type by its name (string, int, long, double, decimal, bool, date, datetime, time). */
  public void setDataType(String dataType) {
    // The name is kept as given: "Int64" stays "Int64" while the JDBC type becomes BIGINT.
    this.dataType = dataType;
    this.sqlType = toSqlType(dataType);
  }

  /** Sets the type by its JDBC code. */
  public void setSqlType(int sqlType) {
    this.sqlType = sqlType;
    // JDBCType.valueOf throws IllegalArgumentException for an unknown code; known codes give names
    // toSqlType maps back, e.g. Types.BIGINT gives "bigint".
    this.dataType = java.sql.JDBCType.valueOf(sqlType).getName().toLowerCase();
  }

  public String getProperty(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, String value) {
    // Hashtable refuses null values, so null removes the attribute instead.
    if (value == null) {
      attributes.remove(name);
    } else {
      attributes.put(name, value);
    }
  }

  public Hashtable<String, String> getAttributes() {
    return attributes;
  }

  /** The JDBC type of a type name; an unknown name is text. */
  public static int toSqlType(String dataType) {
    // A null name counts as empty and so maps to VARCHAR.
    switch (dataType == null ? "" : dataType.toLowerCase()) {
      case "int":
      case "integer":
      case "int32":
        return Types.INTEGER;
      case "long":
      case "int64":
      case "bigint":
        return Types.BIGINT;
      case "double":
      case "float":
        return Types.DOUBLE;
      case "decimal":
      case "numeric":
        return Types.DECIMAL;
      case "bool":
      case "boolean":
        return Types.BOOLEAN;
      case "date":
        return Types.DATE;
      case "datetime":
      case "timestamp":
        return Types.TIMESTAMP;
      case "time":
        return Types.TIME;
      default:
        return Types.VARCHAR;
    }
  }

  public void setHelp(String help) {
    setAttribute("Description", help);
  }

  public void setCategory(String category) {
    setAttribute("Category", category);
  }

  /** The row an operation writes for this column. */
  public java.util.Map<String, String> toRow() {
    // Attributes go in first, so the fixed keys below overwrite any attribute of the same name.
    java.util.Map<String, String> row = new java.util.LinkedHashMap<String, String>(attributes);
    row.put("ColumnName", name);
    row.put("SystemDataType", dataType);
    // IsReadOnly is written as the inverse of the IsUpdateable attribute.
    row.put("IsReadOnly", StringUtils.toText(!StringUtils.toBoolean(attributes.get("IsUpdateable"), false)));
    row.put("IsKey", StringUtils.toText(key));
    // A column marked IsRequired is written as not nullable even when nullable is set.
    row.put("IsNullable", StringUtils.toText(nullable && !StringUtils.toBoolean(attributes.get("IsRequired"), false)));
    if (choices != null) {
      row.put("Choices", choices);
    }
    return row;
  }

  public static FieldInfo fromRow(java.util.Map<String, String> row) {
    FieldInfo field = new FieldInfo(row.get("ColumnName"));
    for (java.util.Map.Entry<String, String> entry : row.entrySet()) {
      // Every entry, ColumnName and SystemDataType included, also becomes an attribute; entries
      // with null values are dropped.
      field.setAttribute(entry.getKey(), entry.getValue());
    }
    field.setDataType(row.get("SystemDataType"));
    field.setKey(StringUtils.toBoolean(row.get("IsKey"), false));
    // A row without IsNullable gives a nullable column.
    field.setNullable(StringUtils.toBoolean(row.get("IsNullable"), true));
    field.choices = row.get("Choices");
    return field;
  }

  /** As a script parameter: 1 for an input, 3 for an output. */
  @Override
  public int getType() {
    // Without an IsInput attribute the parameter counts as an output.
    return StringUtils.toBoolean(getProperty("IsInput"), false) ? 1 : 3;
  }

  @Override
  public String getAttribute(String name) {
    return getProperty(name);
  }

  /** A plain value can be grouped on; an aggregate (a JSON structure) cannot. */
  public boolean isGroupable() {
    return !StringUtils.toBoolean(getProperty("other:aggregate"), false);
  }
}
