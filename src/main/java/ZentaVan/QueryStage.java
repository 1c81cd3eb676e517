package ZentaVan;

/**
 * One step of the pipeline a query passes before it runs; each stage hands the statement on to
 * the next.
 */
abstract class QueryStage {
  private final QueryStage next;
  protected QueryListener listener;
  protected String name;

  protected QueryStage(QueryStage next) {
    this.next = next;
  }

  /**
   * Set it once on the head; it reaches every later stage.
   */
  public void setListener(QueryListener listener) {
    this.listener = listener;
    if (next != null) {
      next.setListener(listener);
    }
  }

  public void setName(String name) {
    this.name = name;
    if (next != null) {
      next.setName(name);
    }
  }

  /**
   * Runs this stage before the rest of the chain; an exception from apply stops the later stages.
   */
  public void process(SelectStatement statement) throws Exception {
    apply(statement);
    if (next != null) {
      next.process(statement);
    }
  }

  /** This stage's work on the statement; none by default. */
  protected void apply(SelectStatement statement) throws Exception {
  }
}
