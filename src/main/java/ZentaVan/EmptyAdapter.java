/*
 * Adapter that adds nothing to AdapterBase and inherits all of its behavior.
 */
package ZentaVan;

class EmptyAdapter extends AdapterBase {}
