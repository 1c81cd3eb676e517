package ZentaVan;

/**
 * What a parse runs with: the options a statement's root starts from (null for the defaults).
 */
public interface ParseContext {
  ParseOptions getOptions();
}
