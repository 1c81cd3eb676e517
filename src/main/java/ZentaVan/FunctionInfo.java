package ZentaVan;

/**
 * What the engine knows of a function being called.
 */
public class FunctionInfo {
}
