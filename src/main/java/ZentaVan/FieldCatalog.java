package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of one table, in order, found by name without regard to case.
 */
public class FieldCatalog {
  private final List<FieldInfo> fields = new ArrayList<FieldInfo>();

  public FieldCatalog() {
  }

  public FieldCatalog(FieldInfo[] fields) {
    for (FieldInfo field : fields) {
      this.fields.add(field);
    }
  }

  public void add(FieldInfo field) {
    fields.add(field);
  }

  public FieldInfo[] getFields() {
    // A new array on each call; changing it does not change the catalog, but its FieldInfo objects
    // are shared.
    return fields.toArray(new FieldInfo[0]);
  }

  /** The field of that name (without regard to case), or null. */
  public FieldInfo getField(String name) throws DriverException {
    return find(name);
  }

  private FieldInfo find(String name) {
    for (FieldInfo field : fields) {
      // Matched without case, so "id" finds "ID"; with duplicate names the first one added wins.
      if (field.getName().equalsIgnoreCase(name)) {
        return field;
      }
    }
    return null;
  }

  public FieldInfo getField(int index) {
    // An out-of-range index throws IndexOutOfBoundsException.
    return fields.get(index);
  }

  public boolean contains(String name) {
    return find(name) != null;
  }

  public String getName(int index) {
    return fields.get(index).getName();
  }

  public String getAttribute(int index, String name) {
    return fields.get(index).getProperty(name);
  }

  public int count() {
    return fields.size();
  }
}
