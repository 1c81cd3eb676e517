package ZentaVan;

import java.util.Vector;

/**
 * Base of the typed lists; subclasses read the stored items with their own element type.
 */
abstract class ObjectListBase {
    /**
     * Stored untyped; each subclass casts items to its own element type on read.
     */
    protected final Vector<Object> items = new Vector<Object>();
}
