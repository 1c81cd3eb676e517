package ZentaVan;

import java.util.Hashtable;

/**
 * Holds named attributes in a table that is only created on the first set, so it may be null.
 */
public abstract class AttributeHolder
{
    protected boolean dirty;
    protected Hashtable<String, Object> attributes;
    protected Hashtable<String, Object> cachedAttributes;

    /**
     * Retrieves the value for a named attribute.
     */
    public Object getAttribute(String name)
    {
        // Before any attribute has been set, every lookup gives null.
        if (attributes == null) {
            return null;
        } // if

        return attributes.get(name);
    } // getAttribute()


    /**
     * Adds a named value to the attribute list.
     */
    public void setAttribute(String name, Object value)
    {
        if (attributes == null) {
            attributes = new Hashtable<>();
        } // if

        // Setting null removes the name, as Hashtable takes no null values.
        if (value == null) {
            attributes.remove(name);
        } // if
        else {
            attributes.put(name, value);
        } // else
    } // setAttribute()

    public void clearAttributes()
    {
        if (attributes != null) {
            attributes.clear();
        } // if
    } // clearAttributes()

    public abstract CatalogSource getCatalogSource();

    public abstract NameScope getScope();

    public abstract NameScope getOuterScope();

    public abstract QueryInfo getQueryInfo();

    public abstract ResultInfo getResultInfo();

    public abstract FieldInfo getFieldInfo(SelectItem item)
        throws Exception;

    public abstract FunctionInfo getFunctionInfo(FunctionCall call)
        throws Exception;

    public abstract boolean isValid();

    public abstract Hashtable<String, Object> getOptions();
} // abstract class AttributeHolder
