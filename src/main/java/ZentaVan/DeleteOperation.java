package ZentaVan;

/**
 * The DELETE operation of QuickBase tables (SYS_DATA.RSD); the engine runs only queries so far.
 */
public class DeleteOperation implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws SQLException2 {
    throw ErrorMessages.error("DELETE is not supported yet.");
  }
}
