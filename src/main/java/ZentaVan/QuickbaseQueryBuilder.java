package ZentaVan;

/**
 * Builds QuickBase XML API requests: the action a statement's operation takes.
 */
public class QuickbaseQueryBuilder extends QueryBuilder {
  private boolean useDefaultOrderBy = true;

  public void setUseDefaultOrderBy(boolean useDefaultOrderBy) {
    this.useDefaultOrderBy = useDefaultOrderBy;
  }

  public String getAction() {
    // Inserts and updates send their rows as records_csv with a clist.
    return operation == Operation.INSERT || operation == Operation.UPDATE ? "API_ImportFromCSV" : "API_DoQuery";
  }
}
