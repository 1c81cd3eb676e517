/*
 * Holds a constraint to add, tagged as ADD_CONSTRAINT, and optionally the table it applies to; the
 * one-argument constructor leaves the table null, so getTable may return null.
 */
package ZentaVan;

public final class AddConstraintAction extends AbstractSqlExpression {
  private final TableReference constraintTable;
  private final TableConstraint constraint;

  public AddConstraintAction(TableReference constraintTable, TableConstraint constraint)
  {
    super(TokenType.ADD_CONSTRAINT);

    this.constraintTable = constraintTable;
    this.constraint = constraint;
  }

  public AddConstraintAction(TableConstraint constraint) {
    this(null, constraint);
  }

  public TableConstraint getConstraint() {
    return this.constraint;
  }

  public TableReference getTable() {
    return this.constraintTable;
  }
}
