/*
 * Describes an in-memory table: each column name becomes a FieldInfo typed INTEGER for
 * ORDINAL_POSITION and VARCHAR for every other name.
 */
package ZentaVan;

/**
 * A table held in memory: its name and columns.
 */
final class VirtualTable {
  public final String name;
  public final FieldInfo[] columns;

  public VirtualTable(String name, String... columnNames) {
    this.name = name;
    this.columns = new FieldInfo[columnNames.length];
    for (int i = 0; i < columnNames.length; i++) {
      columns[i] = new FieldInfo(columnNames[i]);
      columns[i].setDataType(columnNames[i].equals("ORDINAL_POSITION") ? "INTEGER" : "VARCHAR");
    }
  }
}
