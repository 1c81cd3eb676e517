/*
 * MySQL dialect settings: backtick identifier quoting, upsert through INSERT ... SELECT with ON
 * DUPLICATE KEY UPDATE, MERGE unsupported, and a fixed version string.
 */
package ZentaVan;

import java.util.List;

class MySqlDialect extends BaseDialect
{
  /**
   * One shared parse context for every instance, including those made by newInstance.
   */
  public static final ParseContext PARSE_CONTEXT = new DefaultParseContext();

  @Override
  public String getDriverClassName() {
    return "com.mysql.jdbc.Driver";
  }

  @Override
  public ParseContext getParseContext()
  {
    return PARSE_CONTEXT;
  }

  @Override
  public String getQuotePattern()
  {
    return "`%s`";
  }

  @Override
  public BaseDialect newInstance()
  {
    return new MySqlDialect();
  }

  @Override
  public boolean supportsUpsert()
  {
    return true;
  }

  @Override
  public boolean supportsMerge()
  {
    return false;
  }

  @Override
  public boolean supportsInsertSelect()
  {
    return true;
  }

  @Override
  public String buildUpsertSql(String targetTable, String sourceTable, List<String> columns, int[] columnTypes) throws Exception
  {
    StringBuilder assignments = new StringBuilder();

    for (int i = 0; i < columns.size(); i++) {
      String column = columns.get(i);

      if (assignments.length() > 0) {
        assignments.append(",");
      }

      // Each column becomes its quoted name set to the same quoted name on B, joined by commas; B
      // is the alias the source table gets in the statement below.
      assignments.append(quoteColumn(column)).append("=").append("B.").append(quoteColumn(column));
    }

    // SELECT * supplies the source columns in table order, not in the order of the columns list.
    return "INSERT INTO " + targetTable + " SELECT * FROM " + sourceTable + " AS B ON DUPLICATE KEY UPDATE " + assignments.toString();
  }

  @Override
  public String getVersion()
    throws Exception
  {
    return "4.1.0";
  }

  @Override
  public String quoteIdentifier(String identifier)
  {
    // Embedded backticks are doubled before wrapping; example: a`b becomes `a``b`.
    if ((!StringUtils.isEmpty(identifier)) && (identifier.indexOf('`') != -1)) {
      identifier = StringUtils.replace(identifier, "`", "``");
    }

    return String.format(getQuotePattern(), new Object[] { identifier });
  }
}
