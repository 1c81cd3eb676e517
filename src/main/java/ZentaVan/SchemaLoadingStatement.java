/*
 * Base node for statements that name columns, a reader clause and a data location. The parsing
 * constructor reads them in a fixed order from the token stream: an identifier list into
 * columnNames, the required keyword ON, a reader clause, then a data location.
 */
package ZentaVan;

import java.util.ArrayList;

abstract class SchemaLoadingStatement extends BaseSqlNode {
    protected ReaderClause reader;
    protected ArrayList<String> columnNames;
    protected ArrayList<String> tableNames;
    protected DataLocation dataLocation;

    protected SchemaLoadingStatement() {
        super(null);
        this.columnNames = new ArrayList<String>();
        // Lists start empty so callers can add without null checks; reader and dataLocation stay null.
        this.tableNames = new ArrayList<String>();
    }

    /**
     * Any part missing or out of order makes a parser or tokens.expect fail, so the node is never
     * built half-filled; tableNames stays empty here.
     */
    protected SchemaLoadingStatement(TokenStream tokens) throws Exception {
        super(null);
        this.columnNames = new ArrayList<String>();
        this.tableNames = new ArrayList<String>();
        IdentifierListParser identifierListParser = new IdentifierListParser(tokens, this.columnNames);
        identifierListParser.parse();
        tokens.expect("ON");
        ReaderClauseParser readerParser = new ReaderClauseParser(tokens);
        readerParser.parse();
        this.reader = readerParser.getResult();
        DataLocationParser dataLocationParser = new DataLocationParser(tokens);
        dataLocationParser.parse();
        this.dataLocation = dataLocationParser.getResult();
    }

    /**
     * Empty, so visitors do not descend into these statements.
     */
    @Override
    public void accept(SqlVisitor visitor) throws Exception {
    }
}
