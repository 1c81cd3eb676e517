package ZentaVan;

/**
 * A grouping specification attached to a FROM table. The parser makes none yet.
 */
public class GroupingSpec {
}
