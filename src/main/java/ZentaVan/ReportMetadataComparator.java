/*
 * Sorts tables by schema, then by name, with StringUtils.compare for both, so tables with equal
 * schemas fall back to name order.
 */
package ZentaVan;

import java.util.Comparator;

/**
 * Orders tables by schema, then name.
 */
public class ReportMetadataComparator implements Comparator<ReportMetadata> {
  @Override
  public int compare(ReportMetadata first, ReportMetadata second) {
    int result = StringUtils.compare(first.getSchema(), second.getSchema());
    return result != 0 ? result : StringUtils.compare(first.getName(), second.getName());
  }
}
