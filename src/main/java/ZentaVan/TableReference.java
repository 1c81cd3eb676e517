/*
 * Describes one FROM item whose fields are fixed once it is built. The Builder collects the
 * fields: catalog, schema and name are set when it is created, and every other part is set by
 * chainable setters. build hands the builder to the private constructor. The four factories start
 * a builder for a named table, a derived table or a bracketed item. The is and has tests each
 * check only their own field for null.
 */
package ZentaVan;

/**
 * A FROM item of a statement: a table [catalog.][schema.]name, a derived table (a query), a
 * bracketed join, or an unnest source; with an optional alias and the join to the next item.
 */
public class TableReference extends BaseSqlNode {
  private final String catalog;
  private final String schema;
  private final String name;
  private final String alias;
  private final Join join;
  private final TableReference bracketed;
  private final Query query;
  private final UnnestClause unnest;
  private final GroupingSpec groupingSpec;
  private final TableReference lateral;

  /**
   * Each builder field is copied as it stands; referenced objects such as the join or the query
   * are shared, not copied.
   */
  private TableReference(Builder b) {
    this.catalog = b.catalog;
    this.schema = b.schema;
    this.name = b.name;
    this.alias = b.alias;
    this.join = b.join;
    this.bracketed = b.bracketed;
    this.query = b.query;
    this.unnest = b.unnest;
    this.groupingSpec = b.groupingSpec;
    this.lateral = b.lateral;
  }

  public static Builder of(String catalog, String schema, String name) {
    return new Builder(catalog, schema, name);
  }

  /**
   * A table with no catalog or schema.
   */
  public static Builder of(String name) {
    return new Builder(null, null, name);
  }

  /** A derived table: the query in FROM. */
  public static Builder builderFor(Query query) {
    // Name, catalog and schema stay null; only the query is set.
    return new Builder(null, null, null).withQuery(query);
  }

  /** A bracketed FROM item, e.g. (a JOIN b ON ...). */
  public static Builder bracketed(TableReference inner) {
    return new Builder(null, null, null).withBracketed(inner);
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

  public Join getJoin() {
    return join;
  }

  public TableReference getBracketed() {
    return bracketed;
  }

  public Query getQuery() {
    return query;
  }

  public UnnestClause getUnnest() {
    return unnest;
  }

  public GroupingSpec getGroupingSpec() {
    return groupingSpec;
  }

  public TableReference getLateralSource() {
    return lateral;
  }

  /**
   * A derived table is recognised by its query alone, whatever name is set.
   */
  public boolean isSubquery() {
    return query != null;
  }

  public boolean isBracketed() {
    return bracketed != null;
  }

  public boolean isUnnest() {
    return unnest != null;
  }

  public boolean hasJoin() {
    return join != null;
  }

  /** SELECT * FROM this table. */
  public Query toQuery() {
    // The new query gets only this reference as its table, and the reference is used, not copied.
    SelectQuery query = new SelectQuery();
    query.setTable(this);
    return query;
  }

  @Override
  public String toString() {
    // The text comes from the shared ExpressionFormatter instance.
    return ExpressionFormatter.getInstance().format(this);
  }

  /**
   * A builder can be used again after build. Each build makes a new reference from the current
   * values, and a setter called twice keeps the last value.
   */
  public static class Builder {
    private final String catalog;
    private final String schema;
    private final String name;
    private String alias;
    private Join join;
    private TableReference bracketed;
    private Query query;
    private UnnestClause unnest;
    private GroupingSpec groupingSpec;
    private TableReference lateral;

    private Builder(String catalog, String schema, String name) {
      this.catalog = catalog;
      this.schema = schema;
      this.name = name;
    }

    public Builder alias(String alias) {
      this.alias = alias;
      return this;
    }

    public Builder join(Join join) {
      this.join = join;
      return this;
    }

    public Builder withBracketed(TableReference bracketed) {
      this.bracketed = bracketed;
      return this;
    }

    public Builder withQuery(Query query) {
      this.query = query;
      return this;
    }

    public Builder withUnnest(UnnestClause unnest) {
      this.unnest = unnest;
      return this;
    }

    public Builder withGroupingSpec(GroupingSpec groupingSpec) {
      this.groupingSpec = groupingSpec;
      return this;
    }

    public Builder withLateral(TableReference lateral) {
      this.lateral = lateral;
      return this;
    }

    public TableReference build() {
      return new TableReference(this);
    }
  }
}
