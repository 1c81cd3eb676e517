package ZentaVan;

/**
 * Makes operations that run a statement directly: as a plain JDBC statement on the connection's
 * JDBC connection.
 */
final class DirectOperationFactory extends OperationFactory {
  public DirectOperationFactory() {
    super(null);
  }

  @Override
  public BaseOperation create(ConnectionInfo info, SelectStatement statement) {
    // The SQL is passed as text. The JDBC connection comes from the info's own factory, not from
    // this one, which was built with null.
    return new JdbcOperation(info.getOperationFactory().connection, info, statement.getSql(), false);
  }
}
