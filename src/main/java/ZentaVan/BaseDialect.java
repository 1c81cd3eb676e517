package ZentaVan;

import java.util.List;

/**
 * The SQL dialect of a cache database (CacheDriver/CacheConnection): its JDBC driver class, how it
 * quotes names, and the statement that moves a staging table's rows into a cache table.
 */
public abstract class BaseDialect {
  public abstract String getDriverClassName();

  public abstract ParseContext getParseContext();

  /** The format pattern that wraps a name in the dialect's quotes, e.g. "`%s`". */
  public abstract String getQuotePattern();

  public abstract BaseDialect newInstance();

  /**
   * Each of the three ways to move staging rows is asked about separately; a dialect may have any
   * mix of them.
   */
  public abstract boolean supportsUpsert();

  public abstract boolean supportsMerge();

  public abstract boolean supportsInsertSelect();

  /**
   * The statement that inserts the rows of sourceTable into targetTable, overwriting the listed
   * columns of a row whose key is already there. Both tables are given quoted.
   */
  public abstract String buildUpsertSql(String targetTable, String sourceTable, List<String> columns, int[] columnTypes) throws Exception;

  public abstract String getVersion() throws Exception;

  public abstract String quoteIdentifier(String identifier);

  /**
   * Columns are quoted the same way as any other name unless a dialect overrides this.
   */
  public String quoteColumn(String column) {
    return quoteIdentifier(column);
  }
}
