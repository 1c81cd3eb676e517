package ZentaVan;

/**
 * A column of CREATE TABLE or ALTER TABLE: name, type with length and scale, and constraints.
 */
public class ColumnDefinition implements ExpressionArgument {
  public String name;
  public String dataType;
  /**
   * Length and scale are kept as text. nullable defaults to true, so NULL is allowed unless it is
   * cleared.
   */
  public String length;
  public String scale;
  public String defaultValue;
  public String autoIncrement;
  public String collation;
  public boolean nullable = true;
  public boolean unique;
  public boolean primaryKey;
}
