package ZentaVan;

import java.util.Vector;

/**
 * <p><code>JsonElement</code> represents an abstraction of a JSON object,
 * array or name/value pair.</p>
 */
public abstract class JsonElement<T> {
	// Static fields.
	public static int NODE_MIN	 	 	= JsonTypes.NODE_MIN;
	/**
	 * These copy the JsonTypes constants; the type validation below reads these fields.
	 */
	public static int NODE_OBJECT	 	= JsonTypes.NODE_OBJECT;
	public static int NODE_ARRAY 	 	= JsonTypes.NODE_ARRAY;
	public static int NODE_LIMIT	 	= JsonTypes.NODE_LIMIT;
	public static int NODE_STRING 	 	= JsonTypes.NODE_STRING;
	public static int VALUE_STRING	 	= JsonTypes.VALUE_STRING;
	public static int VALUE_NUMBER	 	= JsonTypes.VALUE_NUMBER;
	public static int NODE_MAX		 	= JsonTypes.NODE_MAX;
	public static int VALUE_BOOLEAN	 	= JsonTypes.VALUE_BOOLEAN;
	public static int VALUE_NULL	 	= JsonTypes.VALUE_NULL;
	public static int NODE_RESERVED 	= JsonTypes.NODE_RESERVED;
	// Private fields.
	private int nodeType;
	private String name;
	private String value;
	private int valueType;
	private Vector<T> children;
	private T owner;
	protected char quoteChar = '"';
	/**
	 * <p><code>JsonElement</code> constructor.</p>
	 * @param nodeType The type of json node served by the node.
	 * @param name The name of json object member, if present.
	 * @param value The value of json object member, if present.
	 * @param valueType The value type of json object member, if present.
	 * @param children The children of this node.
	 * @throws  DriverException If a SQL exception occurs.
	 */
	public JsonElement(int nodeType, String name, String value, int valueType,
		Vector<T> children) throws DriverException {
		// The setters validate in this order, so an invalid node or value type throws before any
		// child is copied.
		setNodeType(nodeType);
		setName(name);
		setValue(value);
		setValueType(valueType);
		if (children != null) {
		    // Each child goes through convertChild into a new vector, so later changes to the
		    // caller's vector do not reach this node.
		    this.children = new Vector<T>(children.size());
		    for (int i = 0; i < children.size(); i++) {
		        T child = convertChild(children.get(i));
			    this.children.add(child);    
		    }
		} else {
			// A null children argument becomes an empty vector, so getChildren never returns null.
			this.children = new Vector<T>();
		}
	}
	/**
	 * <p>Generates a subclass matching the given element.</p>
	 * <p>Child classes will override this method.</p>
	 * @param element The json element.
     * @throws  DriverException If a SQL exception occurs.
	 * @return The matching subclass.
	 */
	abstract public T convertChild(T element) throws DriverException;
	/**
	 * <p>Gets the children of this json object.</p>
	 * @return The children of this json object.
	 */
	public Vector<T> getChildren() {
		// Returns the live vector; changes made through it change this node.
		return children;
	}
	public T getChild(int index) {
		return children.get(index);
	}	
	/**
	 * <p>Adds a child to this node.</p>
	 * @param jsonChild The child to add.
	 * @throws  DriverException If a SQL exception occurs.
	 */
	public void addChild(T jsonChild) throws DriverException {
		// The child is added as given, without convertChild and without setting its owner.
		getChildren().add(jsonChild);
	}
	/**
	 * <p>Removes the children from this node.</p>
     * @throws  DriverException If a SQL exception occurs.
	 */
	public void clearChildren() throws DriverException {
		getChildren().clear();
	}
	
	public void setOwner(T jsonObject) throws DriverException { 
		this.owner = jsonObject;
	}
	
	public T getOwner() {
		return owner;
	}
	/**
	 * <p>Gets the node type.</p>
	 * @return The node type.
	 */
	public int getNodeType() {
		return nodeType;
	}
	/**
	 * <p>Sets the node type.</p>
	 * @param nodeType The node type.
     * @throws  DriverException If a SQL exception occurs.
	 */
	public void setNodeType(int nodeType) throws DriverException {
	    // Validate the type.
	    if (!((nodeType >= 0 && nodeType <= NODE_MAX
	        && nodeType != NODE_RESERVED)
	        || (nodeType >= NODE_MIN && nodeType < NODE_LIMIT))) {
	        // Valid types are 0 to NODE_MAX except NODE_RESERVED, or NODE_MIN inclusive to
	        // NODE_LIMIT exclusive.
	        throw ErrorMessages.create(new ErrorMessage(
                ErrorCategory.DATA_SOURCE,
                327685,
                "Invalid JsonElement node type.")
            );
	    }
		this.nodeType = nodeType;
	}
	/**
	 * <p>Gets the name.</p>
	 * @return The name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * <p>Sets the name.</p>
	 * @param name The name.
     * @throws  DriverException If a SQL exception occurs.
	 */
	public void setName(String name) throws DriverException {
		// Check for null.
		if (StringUtils.isEmpty(name)) {
			// Null and empty names are both stored as "", so getName never returns null.
			this.name = "";
		} else {
			this.name = name;	
		}
	}
	/**
	 * <p>Gets the value.</p>
	 * @return The value.
	 */
	public String getValue() {
		return value;
	}
	public void appendTo(StringBuilder sb) {
		// A null value prints JSON null whatever the value type.
		if (valueType == VALUE_NULL || value == null) {
			sb.append("null");
		} else {
			// Only non-empty strings are escaped and wrapped in quoteChar.
			if (valueType == VALUE_STRING && !StringUtils.isEmpty(value)) {
				sb.append(quoteChar);
				StringUtils.appendEscaped(value, false, sb);
				sb.append(quoteChar);					
			} else {
				// An empty value prints as two quote characters when it is a string or the node
				// type is NODE_MIN; otherwise it prints nothing. Other values print unquoted.
				if (!(valueType == VALUE_STRING || nodeType == NODE_MIN)
				    || !"".equals(value)) {
					// Booleans are lowercased, so "TRUE" prints as true.
					if (valueType == VALUE_BOOLEAN)
						sb.append(value.toLowerCase());
					else
						sb.append(value);						
				} else {
					sb.append(quoteChar).append(quoteChar);
				}		
			}
		}
	}
	/**
	 * <p>Sets the value.</p>
	 * @param value The value.
	 */
	public void setValue(String value) {
		// No validation; a null value is allowed and renders as null.
		this.value = value;
	}
	/**
	 * <p>Gets the value type.</p>
	 * @return The value type.
	 */
	public int getValueType() {
		return valueType;
	}
	/**
	 * <p>Sets the value type.</p>
	 * @param valueType The value type.
     * @throws  DriverException If a SQL exception occurs.
	 */
	public void setValueType(int valueType) throws DriverException {
	    // Validate the value type.
	    if (!((valueType >= 0 && valueType <= NODE_MAX
	        && valueType != NODE_RESERVED)
	        || (valueType >= NODE_MIN && valueType < NODE_LIMIT))) {
	        // Value types follow the same range rule as node types.
	        throw ErrorMessages.create(new ErrorMessage(
                ErrorCategory.DATA_SOURCE,
                327685,
                "Invalid JsonElement value type.")
            );
	    }
	    this.valueType = valueType;
	}
    public void setQuoteChar(char quoteChar) {
        // The quote character only affects output from appendTo.
        this.quoteChar = quoteChar;
    }
}
