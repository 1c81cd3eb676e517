package ZentaVan;

/**
 * A function call such as COUNT(*), with its arguments and an optional alias.
 */
public class FunctionCall extends SelectItem {
  private ItemList<Expression> arguments;

  public FunctionCall(String name, String alias, ItemList<Expression> arguments) {
    super(name.toUpperCase(), alias);
    this.arguments = arguments;
  }

  public FunctionCall(String name, ItemList<Expression> arguments) {
    this(name, null, arguments);
  }

  public ItemList<Expression> getArguments() {
    return arguments;
  }

  /** The window of an OVER clause; none is parsed yet. */
  public OverClause getWindow() {
    return null;
  }

  /** A copy with other arguments. */
  FunctionCall with(ItemList<Expression> arguments) {
    FunctionCall copy = (FunctionCall) copy();
    copy.arguments = arguments;
    return copy;
  }

  @Override
  public String getColumnName() {
    return name + "(" + (arguments.size() == 1 && arguments.get(0) instanceof AsteriskColumn ? "*" : "") + ")";
  }
}
