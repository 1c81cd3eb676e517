/*
 * Typed accessor over ObjectListBase items that casts the requested entry to ElementValue.
 */
package ZentaVan;

class ElementList extends ObjectListBase {
    public ElementValue getItem(int index) {
        return (ElementValue) items.get(index);
    }
}
