package ZentaVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs a statement on a table served by the REST API: a saved report through PagedReportHandler,
 * an Information table through QueryExecutionHandler. Each page the listener reads is handed on
 * by its drainIterator until it names no further page.
 */
public class ProviderOperationCaller implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws SQLException2 {
    SelectStatement statement = ((ResultHandle) context.getAttribute("statement")).getStatement().getSelectStatement();
    ReportMetadata table = MetadataHelper.findTable(context.getConnection(), statement.getQuery().getTable());
    if (context.getString("Table") == null) {
      context.putValue("Table", table.getName());
    }
    ExecutionListener listener = QuickbaseHelper.isReport(table) ? new PagedReportHandler() : new QueryExecutionHandler();
    ExecutionContext execution = new ExecutionContext(context);
    List<Map<String, String>> output = context.getOutput().getRows();
    do {
      int start = output.size();
      listener.handleRequest(context.getConnection(), statement, execution);
      List<Map<String, String>> page = output.subList(start, output.size());
      RowIterator rows = new RowIterator(new ArrayList<Map<String, String>>(page));
      page.clear();
      do {
        execution.getResponse().setNextToken(null);
        listener.drainIterator(rows, execution);
      } while (StringUtils.startsWith(execution.getResponse().getNextToken(), "virtual-", false));
      execution.setNextToken(execution.getResponse().getNextToken());
    } while (!StringUtils.isEmpty(execution.getNextToken()));
  }
}
