package ZentaVan;

import java.util.Hashtable;

/**
 * The prepared statements of one client, by statement id.
 */
final class StatementStore {
  private final Hashtable<Long, PreparedMetadata> statements = new Hashtable<Long, PreparedMetadata>();
  private long lastId;

  public PreparedMetadata find(long id) {
    return statements.get(id);
  }

  public synchronized PreparedMetadata add(String sql, ColumnInfo[] columns, int parameterCount) {
    PreparedMetadata statement = new PreparedMetadata(++lastId, sql, columns, parameterCount);
    statements.put(lastId, statement);
    return statement;
  }

  public void remove(long id) {
    statements.remove(id);
  }
}
