package ZentaVan;

/**
 * A MySQL column definition: table and column names, collation, length, type, flags, decimals.
 */
class ColumnInfo {
  private final String table;
  private final String name;
  private final int type;
  private final int length;
  private final int charsetNumber;

  public ColumnInfo(String table, String name, int type, int length, int charsetNumber) {
    this.table = table;
    this.name = name;
    this.type = type;
    this.length = length;
    this.charsetNumber = charsetNumber;
  }

  public String getTable() {
    return table;
  }

  /**
   * Same value as getTable, because no original name is kept apart from an alias.
   */
  public String getOriginalTable() {
    return table;
  }

  public String getName() {
    return name;
  }

  /**
   * Same value as getName, for the same reason.
   */
  public String getOriginalName() {
    return name;
  }

  public int getCharsetNumber() {
    return charsetNumber;
  }

  public int getLength() {
    return length;
  }

  public int getType() {
    return type;
  }

  /** BINARY_FLAG (128) for the numeric types, whose collation is binary. */
  public int getFlags() {
    // The factory gives charset 63 to numeric columns only, so only they get the flag.
    return charsetNumber == 63 ? 128 : 0;
  }

  /** 31 (not fixed) for floating-point columns, 0 otherwise. */
  public int getDecimals() {
    return type == 4 || type == 5 ? 31 : 0;
  }
}
