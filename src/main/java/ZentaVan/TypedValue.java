/*
 * Pairs a value with its ValueType; only the value is read back, through getValue.
 */
package ZentaVan;

/**
 * A value with its type.
 */
public class TypedValue {
  private final ValueType type;
  private final Object value;

  public TypedValue(ValueType type, Object value) {
    this.type = type;
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}
