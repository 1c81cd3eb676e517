package ZentaVan;

import java.util.Hashtable;

/**
 * A connection whose tables are served in memory by a DataProvider rather than by QuickBase.
 */
final class EmbeddedStatement extends ConnectionInfo {
  private DataProvider provider;

  public EmbeddedStatement(String dialect) {
    // Starts with empty property tables.
    super(dialect, "", new Hashtable(), new Hashtable());
  }

  public void setProvider(DataProvider provider) {
    this.provider = provider;
  }

  /** The engine that runs queries on the provider's tables. */
  public DataProvider getEngine() {
    // Null until setProvider is called.
    return provider;
  }

  @Override
  public FieldInfo[] getColumns(String catalog, String schema, String table) throws DriverException {
    // Calling this before setProvider throws NullPointerException.
    return provider.describe(TableReference.of(catalog, schema, table).build());
  }

  @Override
  public void setOption(ConnectionOption option) {
    setProperty(option.name, option.value);
  }
}
