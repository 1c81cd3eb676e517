/*
 * Adapts a java.util.Iterator to ValueIterator. moveNext caches the next element for current,
 * which keeps the last element once the end is reached.
 */
package ZentaVan;

import java.util.Iterator;

class IteratorAdapter implements ValueIterator {
	private Iterator iterator = null;
	private Object current = null;
	
	IteratorAdapter(Iterator iterator) {
		this.iterator = iterator;
	}
	
	@Override
	public boolean moveNext() {
		if (iterator.hasNext() == false) {
			return false;
		}
		current = iterator.next();
		return true;
	}
	
	@Override
	public Object current() {
		return current;
	}

	
}
