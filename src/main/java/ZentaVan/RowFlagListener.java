package ZentaVan;

/**
 * A listener that receives flags for a range of rows.
 */
public interface RowFlagListener extends DataListener
{
    /**
     * Receives the flags for the rows from startRow to endRow.
     * @param startRow Row start number.
     * @param endRow Row end number.
     * @param rowFlags The flags for the rows.
     */
    public void onRowFlags(int startRow, int endRow, boolean[] rowFlags);
}
