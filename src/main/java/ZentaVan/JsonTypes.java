package ZentaVan;

/**
 * Node and value types of a JsonElement, in one numbering. Valid types are 0 to NODE_MAX except
 * NODE_RESERVED, and NODE_MIN up to (not including) NODE_LIMIT: NODE_MIN marks a bare value, such
 * as an array item, which has no name.
 */
public final class JsonTypes {
    private JsonTypes() {
    }

    /**
     * The bare value range, from NODE_MIN up to NODE_LIMIT, holds only -1.
     */
    public static final int NODE_MIN = -1;
    public static final int NODE_LIMIT = 0;
    /**
     * 0 is both the object type and the end of the bare value range.
     */
    public static final int NODE_OBJECT = 0;
    public static final int NODE_ARRAY = 1;
    /** A name/value member of an object. */
    public static final int NODE_STRING = 2;
    /**
     * This value is not a valid type.
     */
    public static final int NODE_RESERVED = 3;
    public static final int VALUE_STRING = 4;
    public static final int VALUE_NUMBER = 5;
    public static final int VALUE_BOOLEAN = 6;
    public static final int VALUE_NULL = 7;
    /**
     * NODE_MAX equals VALUE_NULL, so the last valid type is VALUE_NULL.
     */
    public static final int NODE_MAX = 7;
}
