package ZentaVan;

import java.util.ArrayList;

abstract class SchemaLoadingStatement extends BaseSqlNode {
    protected ReaderClause reader;
    protected ArrayList<String> columnNames;
    protected ArrayList<String> tableNames;
    protected DataLocation dataType;

    protected SchemaLoadingStatement() {
        super(null);
        this.columnNames = new ArrayList<String>();
        // Lists start empty so callers can add without null checks; reader and dataType stay null.
        this.tableNames = new ArrayList<String>();
    }

    /**
     * Parses column names, then ON, a reader clause and a data location, in that order; ON missing
     * makes expect throw.
     */
    protected SchemaLoadingStatement(TokenStream tokens) throws Exception {
        super(null);
        this.columnNames = new ArrayList<String>();
        this.tableNames = new ArrayList<String>();
        IdentifierListParser identifierListTaker = new IdentifierListParser(tokens, this.columnNames);
        identifierListTaker.parse();
        tokens.expect("ON");
        ReaderClauseParser readerTaker = new ReaderClauseParser(tokens);
        readerTaker.parse();
        this.reader = readerTaker.getResult();
        DataLocationParser dataLocationTaker = new DataLocationParser(tokens);
        dataLocationTaker.parse();
        this.dataType = dataLocationTaker.getResult();
    }

    @Override
    public void accept(SqlVisitor visitor) throws Exception {
    }
}
