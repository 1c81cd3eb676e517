package ZentaVan;

import java.util.Hashtable;

/**
 * The prepared statements of one client, by statement id.
 */
final class StatementStore {
  /**
   * Hashtable locks each get, put and remove by itself, so find and remove need no method lock.
   */
  private final Hashtable<Long, PreparedMetadata> statements = new Hashtable<Long, PreparedMetadata>();
  private long lastId;

  public PreparedMetadata find(long id) {
    return statements.get(id);
  }

  /** The statement of that id; an unknown id is the client's error 1243. */
  public PreparedMetadata require(long id) throws MySqlProtocolException {
    PreparedMetadata statement = find(id);
    if (statement == null) {
      throw new MySqlProtocolException(1243, "Unknown prepared statement handler (" + id + ").");
    }
    return statement;
  }

  /**
   * Synchronized so that two adds never hand out the same id. Ids start at 1 and are never reused,
   * because remove leaves lastId alone.
   */
  public synchronized PreparedMetadata add(String sql, ColumnInfo[] columns, int parameterCount) {
    PreparedMetadata statement = new PreparedMetadata(++lastId, sql, columns, parameterCount);
    statements.put(lastId, statement);
    return statement;
  }

  public void remove(long id) {
    statements.remove(id);
  }
}
