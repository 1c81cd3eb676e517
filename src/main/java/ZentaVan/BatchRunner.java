/*
 * Runs a BatchOperation's pending requests one at a time and keeps a processed count. The count
 * starts from setProcessedCount and grows by the batch size on each runNext call.
 */
package ZentaVan;

/**
 * Runs what a batch operation still has pending, counting from its start index.
 */
public class BatchRunner {
  private final BatchOperation operation;
  private int startIndex;
  private int batchSize;
  private int processedCount;

  public BatchRunner(BatchOperation operation) {
    this.operation = operation;
  }

  public void setStartIndex(int startIndex) {
    this.startIndex = startIndex;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  public void setProcessedCount(int processedCount) {
    this.processedCount = processedCount;
  }

  public boolean hasPending() {
    return operation.hasPending();
  }

  public void runNext(ConnectionInfo connection) throws DriverException {
    operation.runNext();
    // Adds batchSize on each call, not the number of rows the request returned.
    processedCount += batchSize;
  }
}
