/*
 * Holds a named parameter whose data type can change after creation and whose value stays null
 * until it is set.
 */
package ZentaVan;

/**
 * A statement parameter: its name, data type and value.
 */
final class Parameter {
  private final String name;
  /**
   * Not final, because setDataType may replace the type given at construction.
   */
  private String dataType;
  /**
   * Stays null until setValue is called.
   */
  private Object value;

  public Parameter(String name, String dataType) {
    this.name = name;
    this.dataType = dataType;
  }

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
