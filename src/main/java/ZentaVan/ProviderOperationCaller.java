package ZentaVan;

/**
 * Runs the REST operations of Information tables and saved reports; not available yet.
 */
public class ProviderOperationCaller implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws SQLException2 {
    throw ErrorMessages.error("Reading saved reports and Information tables is not supported yet.");
  }
}
