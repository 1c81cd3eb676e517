package ZentaVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Writes rows the server makes itself (database and table lists) as a text result set.
 */
final class ResultSetStep extends ProtocolStep {
  private final ColumnInfo[] columns;
  private final List<Object[]> rows;

  public ResultSetStep(ProtocolSession session, ColumnInfo[] columns, Vector rows) {
    super(session);
    this.columns = columns;
    // Copies the caller's Vector so later changes to it don't alter what is written. The Object[]
    // rows themselves are shared, not copied. A null Vector throws NullPointerException here.
    this.rows = new ArrayList<Object[]>(rows);
  }

  @Override
  public void run() throws RuntimeException {
    // Runs the writer on the calling thread, so the whole result set is sent before this step
    // returns.
    new RecordStreamWriter(null, session, new BufferedRows("", columns, rows, false), false).run();
  }
}
