package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A stored procedure call: EXEC Name @Input = value, ... or {call Name(value, ...)}. A named
 * argument gives the input of that name; a positional one the procedure's parameter at its place
 * (the inputs, then the outputs, as the script lists them).
 */
public class ProcedureCall extends BaseSqlNode {
  private final String name;
  /**
   * Parallel to values; a null name marks a positional argument.
   */
  private final List<String> names = new ArrayList<String>();
  private final List<Expression> values = new ArrayList<Expression>();

  public ProcedureCall(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void addArgument(String input, Expression value) {
    names.add(input);
    values.add(value);
  }

  /** The parameter an argument stands for: its own name, or the parameter at its place. */
  private String argumentName(int argument, FieldInfo[] parameters) throws DriverException {
    // A named argument keeps its name even when it stands at a position that has a parameter.
    if (names.get(argument) != null) {
      return names.get(argument);
    }
    // A positional argument past the last parameter is an error, not ignored.
    if (argument >= parameters.length) {
      throw ErrorMessages.error("The procedure " + name + " takes " + parameters.length + " parameters.");
    }
    // Positions count the inputs first, then the outputs, so argument 0 is the first input.
    return parameters[argument].getName();
  }

  /** The name of the parameter the index-th ? stands for, or null when no argument is that ?. */
  public String parameterName(int index, FieldInfo[] parameters) throws DriverException {
    // The first argument that is this ? wins; a later one using the same index is never reached.
    for (int i = 0; i < values.size(); i++) {
      if (values.get(i) instanceof ParameterExpression && ((ParameterExpression) values.get(i)).getIndex() == index) {
        return argumentName(i, parameters);
      }
    }
    return null;
  }

  /** The input values: literals, a bare name as its text, a ? as its bound value (an unbound ? gives none). */
  public Map<String, Object> getInputs(FieldInfo[] parameters, ParameterList params) throws DriverException {
    // Hashtable takes no null values, so arguments that give nothing are skipped below.
    Map<String, Object> inputs = new Hashtable<String, Object>();
    for (int i = 0; i < values.size(); i++) {
      Expression value = values.get(i);
      // An expression of any other kind gives null and adds no input.
      Object given = value instanceof ParameterExpression ? params.get(((ParameterExpression) value).getIndex())
          : value instanceof ColumnExpression ? ((ColumnExpression) value).getName()
          : value instanceof LiteralExpression ? ((LiteralExpression) value).getText() : null;
      if (given != null) {
        // Two arguments naming the same parameter leave the later value in the map.
        inputs.put(argumentName(i, parameters), given);
      }
    }
    return inputs;
  }
}
