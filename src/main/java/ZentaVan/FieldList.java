package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a stored procedure script, in order.
 */
public class FieldList {
  private final List<FieldInfo> fields = new ArrayList<FieldInfo>();

  public void add(FieldInfo field) {
    fields.add(field);
  }

  public FieldInfo[] getFields() {
    return fields.toArray(new FieldInfo[0]);
  }

  public String getDataType(int index) {
    // Indexes follow the order of add; an out-of-range index throws IndexOutOfBoundsException.
    return fields.get(index).getDataType();
  }
}
