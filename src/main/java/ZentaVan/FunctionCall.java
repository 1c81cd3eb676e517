package ZentaVan;

/**
 * A function call such as COUNT(*), with its arguments and an optional alias.
 */
public class FunctionCall extends SelectItem {
  private final ItemList<Expression> arguments;
  private final OverClause window;

  public FunctionCall(String name, String alias, ItemList<Expression> arguments) {
    this(name, alias, arguments, null);
  }

  public FunctionCall(String name, ItemList<Expression> arguments) {
    this(name, null, arguments, null);
  }

  public FunctionCall(String name, String alias, ItemList<Expression> arguments, OverClause window) {
    super(name.toUpperCase(), alias);
    this.arguments = arguments;
    this.window = window;
  }

  /** The OVER clause, or null. */
  public OverClause getWindow() {
    return window;
  }

  /** A copy with its own argument list. */
  @Override
  public FunctionCall clone() {
    ItemList<Expression> copy = new ItemList<Expression>();
    copy.addAll(arguments);
    return new FunctionCall(name, alias, copy, window);
  }

  public ItemList<Expression> getArguments() {
    return arguments;
  }

  @Override
  public String getColumnName() {
    return hasAlias() ? alias : name + "(" + (arguments.size() == 1 && arguments.get(0) instanceof AsteriskColumn ? "*" : "") + ")";
  }
}
