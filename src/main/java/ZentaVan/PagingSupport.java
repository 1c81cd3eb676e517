package ZentaVan;

/**
 * Marks a connector whose operations read their results page by page.
 */
public class PagingSupport {
}
