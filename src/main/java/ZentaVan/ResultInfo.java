package ZentaVan;

/**
 * What the engine knows of a result being built.
 */
public class ResultInfo {
}
