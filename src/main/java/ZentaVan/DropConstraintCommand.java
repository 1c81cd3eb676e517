/*
 * Holds the table named by a DROP CONSTRAINT command, tagged with the DROP_CONSTRAINT token type.
 */
package ZentaVan;

public class DropConstraintCommand extends AbstractSqlExpression {

	private final TableReference table;
	
	public DropConstraintCommand(TableReference table) {
		
		super(TokenType.DROP_CONSTRAINT);
		
		this.table = table;
	}

	public TableReference getTable() {
		return table;
	}
}
