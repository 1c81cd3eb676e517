package ZentaVan;

/**
 * A table named in a statement: [catalog.][schema.]name with an optional alias.
 */
public class TableReference extends BaseSqlNode {
  private final String catalog;
  private final String schema;
  private final String name;
  private final String alias;

  private TableReference(String catalog, String schema, String name, String alias) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.alias = alias;
  }

  public static Builder of(String catalog, String schema, String name) {
    return new Builder(catalog, schema, name);
  }

  public static Builder of(String name) {
    return new Builder(null, null, name);
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  /** SELECT * FROM this table. */
  public Query toQuery() {
    SelectQuery query = new SelectQuery();
    query.setTable(this);
    return query;
  }

  public static class Builder {
    private final String catalog;
    private final String schema;
    private final String name;
    private String alias;

    private Builder(String catalog, String schema, String name) {
      this.catalog = catalog;
      this.schema = schema;
      this.name = name;
    }

    public Builder alias(String alias) {
      this.alias = alias;
      return this;
    }

    public TableReference build() {
      return new TableReference(catalog, schema, name, alias);
    }
  }
}
