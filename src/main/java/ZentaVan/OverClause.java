package ZentaVan;

/**
 * The OVER clause of a window function call. The parser makes none yet.
 */
public class OverClause {
}
