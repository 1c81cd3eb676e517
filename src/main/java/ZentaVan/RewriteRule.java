package ZentaVan;

/**
 * A rewrite of one select item, applied when it can rewrite the item.
 */
interface RewriteRule {
  Expression rewrite(SelectItem item) throws Exception;

  /**
   * Tells whether rewrite applies to the item; rewrite runs only when it does.
   */
  boolean canRewrite(SelectItem item);
}
