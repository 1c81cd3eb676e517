package ZentaVan;

/**
 * The catalog a statement is resolved against.
 */
public interface Context {
  FieldInfo[] getColumns(String catalog, String schema, String table) throws SQLException2;
}
