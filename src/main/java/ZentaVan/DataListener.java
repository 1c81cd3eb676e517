package ZentaVan;

/**
 * Base of the listeners that receive data as it is read, such as RowFlagListener.
 */
public interface DataListener {
}
