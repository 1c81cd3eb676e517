/*
 * Immutable holder of a column's name, value, value list, operator and field, filled from a
 * Builder whose setters chain.
 */
package ZentaVan;

import java.util.List;

/**
 * A column condition or value kept by a record source for its request.
 */
public class FilterColumn {
  private final String name;
  private final String value;
  private final List<String> values;
  private final ComparisonOperator operator;
  private final FieldInfo column;

  /**
   * Fields left unset on the builder stay null, and the values list is kept by reference, so later
   * changes to it show through.
   */
  public FilterColumn(Builder builder) {
    name = builder.name;
    value = builder.value;
    values = builder.values;
    operator = builder.operator;
    column = builder.column;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public List<String> getValues() {
    return values;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public FieldInfo getColumn() {
    return column;
  }

  /**
   * Has no build method: pass the builder to the FilterColumn constructor, which reads its current
   * state.
   */
  public static class Builder {
    private String name;
    private String value;
    private List<String> values;
    private ComparisonOperator operator;
    private FieldInfo column;

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder value(String value) {
      this.value = value;
      return this;
    }

    public Builder values(List<String> values) {
      this.values = values;
      return this;
    }

    public Builder operator(ComparisonOperator operator) {
      this.operator = operator;
      return this;
    }

    public Builder column(FieldInfo column) {
      this.column = column;
      return this;
    }
  }
}
