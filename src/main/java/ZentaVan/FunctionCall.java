package ZentaVan;

/**
 * A function call such as COUNT(*), with its arguments, an optional alias and an optional window.
 */
public class FunctionCall extends SelectItem {
  private ItemList<Expression> arguments;
  private final OverClause window;

  public FunctionCall(String name, String alias, ItemList<Expression> arguments) {
    this(name, alias, arguments, null);
  }

  public FunctionCall(String name, ItemList<Expression> arguments) {
    this(name, null, arguments, null);
  }

  public FunctionCall(String name, String alias, ItemList<Expression> arguments, OverClause window) {
    // The name is stored upper case, so "count" is kept and shown as "COUNT".
    super(name.toUpperCase(), alias);
    this.arguments = arguments;
    this.window = window;
  }

  public ItemList<Expression> getArguments() {
    return arguments;
  }

  /** The OVER clause, or null. */
  public OverClause getWindow() {
    return window;
  }

  /** A copy with its own argument list. */
  @Override
  public FunctionCall clone() {
    // Only the list is new. The argument nodes and the window are shared with the original.
    ItemList<Expression> copy = new ItemList<Expression>();
    copy.addAll(arguments);
    return new FunctionCall(name, alias, copy, window);
  }

  /** A copy with other arguments. */
  FunctionCall with(ItemList<Expression> arguments) {
    // The arguments are swapped on the copy only, and the list passed in is used as is.
    FunctionCall copy = (FunctionCall) copy();
    copy.arguments = arguments;
    return copy;
  }

  @Override
  public String getColumnName() {
    // Only a lone * argument is shown: COUNT(*) gives "COUNT(*)", while SUM(Amount) gives "SUM()".
    return name + "(" + (arguments.size() == 1 && arguments.get(0) instanceof AsteriskColumn ? "*" : "") + ")";
  }
}
