package ZentaVan;

/**
 * Rewrites expressions and FROM items: replaces what a matcher picks, combines conditions, and
 * joins or re-joins table references (which are immutable, so each change builds new ones).
 */
public final class ExpressionRewriter {
  private ExpressionRewriter() {
  }

  /** A step applied to each operand of an expression. */
  public interface Step {
    Expression apply(Expression operand) throws Exception;
  }

  /**
   * The expression with what the matcher picks replaced, searched from the top down; lookAhead is
   * the expression e stands in. The same object comes back when nothing changed.
   */
  public static Expression rewrite(Expression e, Expression lookAhead, ExpressionMatcher matcher) {
    if (e == null) {
      return null;
    }
    // A match is replaced whole; its operands are not visited, and the replacement is not searched
    // again.
    if (matcher.matches(e, lookAhead)) {
      return matcher.replace(e, lookAhead);
    }
    try {
      // Each operand gets e as its lookAhead.
      return rebuild(e, operand -> rewrite(operand, e, matcher));
    } catch (RuntimeException error) {
      throw error;
    } catch (Exception error) {
      throw new IllegalStateException(error);
    }
  }

  /** True when the expression or one of its operands, at any depth, passes the test. */
  public static boolean contains(Expression e, java.util.function.Predicate<Expression> test) {
    boolean[] found = { false };
    rewrite(e, null, new ExpressionMatcher() {
      @Override
      public boolean matches(Expression operand, Expression lookAhead) {
        // The matcher never matches, so every node is visited and tested, with no early stop.
        found[0] |= test.test(operand);
        return false;
      }

      @Override
      public Expression replace(Expression operand, Expression lookAhead) {
        return operand;
      }
    });
    return found[0];
  }

  /** The expression with the step applied to each operand; the same object when none changed. */
  public static Expression rebuild(Expression e, Step step) throws Exception {
    // Operands here are compared by identity, so a step must return the same object to leave e
    // unchanged.
    if (e instanceof BinaryPredicate) {
      BinaryPredicate p = (BinaryPredicate) e;
      Expression left = step.apply(p.getLeft());
      Expression right = step.apply(p.getRight());
      return left == p.getLeft() && right == p.getRight() ? e : new BinaryPredicate(left, p.getOperator(), right);
    }
    if (e instanceof NotPredicate) {
      Expression operand = step.apply(((NotPredicate) e).getOperand());
      return operand == ((NotPredicate) e).getOperand() ? e : new NotPredicate(operand);
    }
    if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      Expression left = step.apply(c.getLeft());
      Expression right = step.apply(c.getRight());
      return left == c.getLeft() && right == c.getRight() ? e : new ComparisonExpression(left, c.getComparator(), right);
    }
    if (e instanceof BinaryExpression) {
      BinaryExpression b = (BinaryExpression) e;
      Expression left = step.apply(b.getLeft());
      Expression right = step.apply(b.getRight());
      return left == b.getLeft() && right == b.getRight() ? e : new BinaryExpression(left, b.getOperator(), right);
    }
    if (e instanceof CompositeExpression) {
      Expression[] operands = ((CompositeExpression) e).getOperands();
      Expression[] changed = operands.clone();
      for (int i = 0; i < operands.length; i++) {
        changed[i] = step.apply(operands[i]);
      }
      // Arrays.equals compares with equals, not identity: an equal but new operand keeps the
      // original composite.
      return java.util.Arrays.equals(operands, changed) ? e : new CompositeExpression(changed);
    }
    if (e instanceof FunctionCall) {
      ItemList<Expression> arguments = new ItemList<Expression>();
      for (Expression argument : ((FunctionCall) e).getArguments()) {
        arguments.add(step.apply(argument));
      }
      // List equals is used too, so equal arguments keep the original call.
      return arguments.equals(((FunctionCall) e).getArguments()) ? e : ((FunctionCall) e).with(arguments);
    }
    if (e instanceof CaseExpression) {
      CaseExpression c = (CaseExpression) e;
      java.util.List<Expression> whens = new java.util.ArrayList<Expression>();
      java.util.List<Expression> thens = new java.util.ArrayList<Expression>();
      // The step runs on each WHEN then its THEN, then on the operand, then on ELSE; a step with
      // side effects sees that order.
      for (int i = 0; i < c.getWhens().size(); i++) {
        whens.add(step.apply(c.getWhens().get(i)));
        thens.add(step.apply(c.getThens().get(i)));
      }
      Expression operand = c.getOperand() == null ? null : step.apply(c.getOperand());
      Expression otherwise = c.getElse() == null ? null : step.apply(c.getElse());
      // Operand and ELSE are compared by identity, the WHEN and THEN lists by equals.
      return operand == c.getOperand() && otherwise == c.getElse() && whens.equals(c.getWhens()) && thens.equals(c.getThens())
          ? e : new CaseExpression(operand, whens, thens, otherwise);
    }
    if (e instanceof ExpressionColumn) {
      Expression inner = step.apply(((ExpressionColumn) e).getExpression());
      return inner == ((ExpressionColumn) e).getExpression() ? e : ((ExpressionColumn) e).with(inner);
    }
    // Any other node, such as a literal or a subquery expression, comes back as it is without
    // visiting its parts.
    return e;
  }

  /** Both conditions joined by AND; either alone when the other is null. */
  public static Expression combine(Expression a, Expression b) {
    // No flattening: combine(combine(a, b), c) formats as ((a AND b) AND c).
    return a == null ? b : b == null ? a : new BinaryPredicate(a, LogicalOperator.And, b);
  }

  /** left joined to right. */
  public static TableReference rewriteTable(TableReference left, TableReference right, JoinType type, boolean natural,
      ItemList<String> using, Predicate condition) {
    return builder(left).join(new Join(type, right, condition, using, natural)).build();
  }

  /** The FROM item with one join of its chain replaced. */
  public static TableReference replaceJoin(TableReference root, Join old, Join replacement) {
    // A null reference or one with no join comes back unchanged.
    Join join = root == null ? null : root.getJoin();
    if (join == null) {
      return root;
    }
    // Joins are matched by identity, not equals.
    if (join == old) {
      return builder(root).join(replacement).build();
    }
    TableReference right = replaceJoin(join.getRight(), old, replacement);
    // Only the references on the path to the replaced join are rebuilt; when old is not in the
    // chain the root itself comes back.
    return right == join.getRight() ? root : builder(root).join(new Join(join.getType(), right, join.getCondition(),
        join.getUsing(), join.isNatural())).build();
  }

  private static TableReference.Builder builder(TableReference t) {
    // Copies every property so the result differs from t only in what the caller sets afterwards.
    return TableReference.of(t.getCatalog(), t.getSchema(), t.getName()).alias(t.getAlias()).join(t.getJoin())
        .withBracketed(t.getBracketed()).withQuery(t.getQuery()).withUnnest(t.getUnnest())
        .withGroupingSpec(t.getGroupingSpec()).withLateral(t.getLateralSource());
  }
}
