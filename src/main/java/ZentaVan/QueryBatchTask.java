/*
 * Runs one batch request built from the columns of a request record and turns the service's answer
 * into a single result record. The constructor stores the factory, the request, the batch's rows
 * and its name. run sends the request and merges every response row into one record tagged with
 * the batch name. It keeps that record as the task result, along with the deleted-record count
 * that getAffectedRows returns afterwards.
 */
package ZentaVan;

import java.util.Map;
import java.util.Vector;

/**
 * Sends one batch's request (the url, requesttype, postdata and repeatelementxpath of its record)
 * and counts the records the service reports as deleted.
 */
public class QueryBatchTask extends Task {
  private final RecordFactory recordFactory;
  private final DataRecord request;
  private final Vector<DataRecord> rows;
  private final String name;
  private int affectedRows;

  public QueryBatchTask(RecordFactory recordFactory, DataRecord request, Vector<DataRecord> rows, String name) {
    this.recordFactory = recordFactory;
    this.request = request;
    this.rows = rows;
    this.name = name;
  }

  @Override
  public void run() throws Exception {
    ConnectionProperties settings = new ConnectionProperties();
    for (String column : request.getColumns(null, false)) {
      settings.set(column, request.get(column));
    }
    BatchOperation operation = new BatchOperation();
    operation.add(settings, new QuickbaseResponseParser());
    operation.execute(1);
    DataRecord answer = recordFactory.createRecord();
    answer.set("Batch", name);
    for (ResponseRow row : operation.getRows()) {
      // When several response rows carry the same key, the later row overwrites the earlier one,
      // and only the first value of each key is kept.
      for (Map.Entry<String, java.util.List<String>> value : row.getValues().entrySet()) {
        answer.set(value.getKey(), value.getValue().get(0));
      }
    }
    affectedRows = StringUtils.toInt(answer.get("num_recs_deleted"), 0);
    result = answer;
  }

  public int getAffectedRows() {
    return affectedRows;
  }

  public Vector<DataRecord> getRows() {
    return rows;
  }
}
