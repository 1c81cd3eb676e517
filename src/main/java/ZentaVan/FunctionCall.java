package ZentaVan;

/**
 * A function call such as COUNT(*), with its arguments and an optional alias.
 */
public class FunctionCall extends SelectItem {
  private final ItemList<Expression> arguments;

  public FunctionCall(String name, String alias, ItemList<Expression> arguments) {
    super(name.toUpperCase(), alias);
    this.arguments = arguments;
  }

  public ItemList<Expression> getArguments() {
    return arguments;
  }

  @Override
  public String getColumnName() {
    return hasAlias() ? alias : name + "(" + (arguments.size() == 1 && arguments.get(0) instanceof AsteriskColumn ? "*" : "") + ")";
  }
}
