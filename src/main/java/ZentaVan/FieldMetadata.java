package ZentaVan;

/**
 * A parameter of a stored procedure script: getType() is 3 for an output, 1 for an input.
 */
public interface FieldMetadata {
  int getType();

  /**
   * FieldInfo answers from its attribute table; an unset name gives null.
   */
  String getAttribute(String name);

  String getName();
}
