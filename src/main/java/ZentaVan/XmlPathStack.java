/*
 * A stack of PathEntry objects backed by a Vector, where top is the index of the last entry and -1
 * means empty. Besides push and pop, it can set, replace or remove text in one entry by position
 * or in every entry from bottom to top. Each new entry receives the strict flag, which nothing
 * here changes from true.
 */
package ZentaVan;

import java.util.Vector;

public class XmlPathStack {
    private Vector<PathEntry> stack;
    /**
     * Always equal to the number of entries minus one.
     */
    private int top = -1;
    private boolean strict =  true;

    public XmlPathStack() {
        stack = new Vector<PathEntry>();
        top = -1;
    }

    public boolean isEmpty() {
        return top < 0;
    }

    public int size() {
        return top + 1;
    }

    public void push(String path) {
        stack.add(new PathEntry(path, strict));
        top++;
    }

    /**
     * finish runs on the top entry before it is removed. The stack must not be empty, since
     * get(-1) throws ArrayIndexOutOfBoundsException.
     */
    public void pop() throws DriverException {
        stack.get(top).finish();
        stack.remove(top);
        top--;
    }

    /**
     * Returns false on an empty stack, whereas currentValue and currentString would throw.
     */
    public boolean currentHasNext() {
        if (top < 0) return false;
        return stack.get(top).hasNext();
    }

    /**
     * Compares from the bottom with equals against each entry's value.
     */
    public boolean contains(String value) {
        for (int i=0; i <= top; i++) {
            if (stack.get(i).getValue().equals(value)) return true;
        }
        return false;
    }

    public String currentValue() {
        return stack.get(top).getValue();
    }

    public String currentString() {
        return stack.get(top).toString();
    }

    /**
     * pos is a zero-based index from the bottom, so 0 is the first entry pushed.
     */
    public void setAt(String data, int pos) throws DriverException {
        stack.get(pos).setValue(data);
    }

    public void applyToAll(String data) throws DriverException {
        for (int i=0; i <= top; i++) {
            stack.get(i).setValue(data);
        }
    }

    public void completeAll() throws DriverException {
        for (int i=0; i <= top; i++) {
            stack.get(i).complete();
        }
    }

    public void replaceAll(String find, String replace) throws DriverException {
        for (int i=0; i <= top; i++) {
            stack.get(i).replaceAll(find, replace);
        }
    }

    public void replaceAt(String find, String replace, int pos) throws DriverException {
        stack.get(pos).replaceAll(find, replace);
    }

    public void removeFromAll(String expr) throws DriverException {
        for (int i=0; i <= top; i++) {
            stack.get(i).remove(expr);
        }
    }
}
