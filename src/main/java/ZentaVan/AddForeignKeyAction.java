/*
 * Syntax-tree node for adding a foreign key: it holds the constrained columns, the referenced
 * table and the referenced columns, and its getters return the stored lists themselves, not
 * copies.
 */
package ZentaVan;

public class AddForeignKeyAction extends AbstractSqlExpression {
    private final TableReference referenceTable;
    private final ItemList<SelectItem> columns;
    private final ItemList<SelectItem> referencedColumns;

    public AddForeignKeyAction(ItemList<SelectItem> columns,
                               TableReference referenceTable,
                               ItemList<SelectItem> referencedColumns) {
        // Registers as an ADD_FOREIGN_KEY node with an empty argument list; the key's parts live
        // only in this class's own fields, not in the base arguments.
        super(TokenType.ADD_FOREIGN_KEY, new ItemList<ExpressionArgument>(), false, false, false);
        this.columns = columns;
        this.referenceTable = referenceTable;
        this.referencedColumns = referencedColumns;
    }

    public ItemList<SelectItem> getColumns() {
        return this.columns;
    }

    public TableReference getReferenceTable() {
        return this.referenceTable;
    }

    public ItemList<SelectItem> getReferencedColumns() {
        return this.referencedColumns;
    }
}
