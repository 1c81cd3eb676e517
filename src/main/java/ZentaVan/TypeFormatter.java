package ZentaVan;

/**
 * A parsed data type: its name and the arguments in parentheses, e.g. decimal(10,2).
 */
public class TypeFormatter {
  private final String typeName;
  private final String[] arguments;

  public TypeFormatter(String typeName, String[] arguments) {
    this.typeName = typeName;
    // The array is kept as given, and getArguments returns that same array.
    this.arguments = arguments;
  }

  public String getTypeName() {
    return typeName;
  }

  public String[] getArguments() {
    return arguments;
  }
}
