package ZentaVan;

/**
 * What a session knows about itself.
 */
public class SessionInfo {
}
